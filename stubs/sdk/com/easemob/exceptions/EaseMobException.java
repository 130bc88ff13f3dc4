/*
 * Stand-in for the Easemob SDK checked exception (missing attribute, unknown group).
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}

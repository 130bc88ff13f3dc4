/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvedor.doctor.bean;

public class DynamicArticleComment {
}

/*
 * Immutable pair of a large emoji's display name and its identity code, both set once through the
 * constructor.
 */
package com.lanvedor.doctor.bean;

/**
 * 大表情: 名称和表情码
 */
public class EaseEmojicon {

    private String name;
    private String identityCode;

    public EaseEmojicon(String name, String identityCode) {
        this.name = name;
        this.identityCode = identityCode;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}

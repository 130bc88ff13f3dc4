package com.studio.jframework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordAndMobileRulesTest {

    @Test
    public void loginHashIsUpperCaseDoubleMd5WithTwoCharsCutAtEachEnd() {
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", MD5Utils.get32bitsMD5("123456", 1));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.get32bitsMD5("123456", 0));
        // the chain LoginActivity runs on the password
        String hash = MD5Utils.get32bitsMD5(MD5Utils.get32bitsMD5("123456", 1) + "salt", 1);
        String sent = hash.substring(0, hash.length() - 2).substring(2);
        assertEquals(28, sent.length());
        assertEquals(hash.substring(2, 30), sent);
    }

    @Test
    public void mobileMustBeElevenDigitsStartingWithOne() {
        assertTrue(RegularExpUtils.checkMobile("13800138000"));
        assertFalse(RegularExpUtils.checkMobile("1380013800"));
        assertFalse(RegularExpUtils.checkMobile("23800138000"));
        assertFalse(RegularExpUtils.checkMobile("1380013800a"));
        assertFalse(RegularExpUtils.checkMobile(null));
    }
}

/*
 * Builds fixed-width account names by putting a prefix before the account and zero-padding the
 * account part to ten characters. The three methods share this rule and differ only in the prefix:
 * doctor, section or user.
 */
package com.lanvedor.doctor.tools;

public class HuanXinRegister {

	/**
	 * An account of 1 to 9 characters is zero-padded to 10, so "42" becomes "doctor0000000042". An
	 * empty string, or one of 10 or more characters, is returned unchanged and gets no prefix.
	 */
	public static String registerRule(String account) {
		if (account.length() == 1) {
			account = "doctor000000000" + account;
		} else if (account.length() == 2) {
			account = "doctor00000000" + account;
		} else if (account.length() == 3) {
			account = "doctor0000000" + account;
		} else if (account.length() == 4) {
			account = "doctor000000" + account;
		} else if (account.length() == 5) {
			account = "doctor00000" + account;
		} else if (account.length() == 6) {
			account = "doctor0000" + account;
		} else if (account.length() == 7) {
			account = "doctor000" + account;
		} else if (account.length() == 8) {
			account = "doctor00" + account;
		} else if (account.length() == 9) {
			account = "doctor0" + account;
		}

		return account;
	}
	
	/**
	 * Same padding with the section prefix, so "7" becomes "section0000000007".
	 */
	public static String registerSectionRule(String account) {
		if (account.length() == 1) {
			account = "section000000000" + account;
		} else if (account.length() == 2) {
			account = "section00000000" + account;
		} else if (account.length() == 3) {
			account = "section0000000" + account;
		} else if (account.length() == 4) {
			account = "section000000" + account;
		} else if (account.length() == 5) {
			account = "section00000" + account;
		} else if (account.length() == 6) {
			account = "section0000" + account;
		} else if (account.length() == 7) {
			account = "section000" + account;
		} else if (account.length() == 8) {
			account = "section00" + account;
		} else if (account.length() == 9) {
			account = "section0" + account;
		}

		return account;
	}
	
	/**
	 * Same padding with the user prefix, so "12345" becomes "user0000012345".
	 */
	public static String registerUserRule(String account) {
		if (account.length() == 1) {
			account = "user000000000" + account;
		} else if (account.length() == 2) {
			account = "user00000000" + account;
		} else if (account.length() == 3) {
			account = "user0000000" + account;
		} else if (account.length() == 4) {
			account = "user000000" + account;
		} else if (account.length() == 5) {
			account = "user00000" + account;
		} else if (account.length() == 6) {
			account = "user0000" + account;
		} else if (account.length() == 7) {
			account = "user000" + account;
		} else if (account.length() == 8) {
			account = "user00" + account;
		} else if (account.length() == 9) {
			account = "user0" + account;
		}

		return account;
	}
}

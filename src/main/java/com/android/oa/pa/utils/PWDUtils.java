package com.android.oa.pa.utils;

public class PWDUtils {

    /**
     * Placeholder salt: the real one is not in the sources.
     */
    private static final String SALT = "PASSWORD_SALT_PLACEHOLDER";

    /**
     * One-way salted hash of the password, as sent to the server at login and password change.
     */
    public static String saltPlease(String password) {
        return Md5Utils.encrypt(password + SALT);
    }
}

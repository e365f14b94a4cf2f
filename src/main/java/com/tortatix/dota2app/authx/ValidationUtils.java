/*
 * Static helpers for hex conversion, the one-layer trimming that the JSON parser uses, and format
 * checks for username, password, real name, identity card, e-mail and phone.
 */
package com.tortatix.dota2app.authx;

import java.io.UnsupportedEncodingException;

public final class ValidationUtils {
    private final static String HEX_DIGITS = "0123456789abcdef";

    /**
     * Removes value at most once from the start and once from the end. For example, "\"ab\"" with
     * a quote gives ab, and a lone "\"" becomes empty.
     */
    static String trimAround(String source, String value) {
        String result = source;
        if (result.startsWith(value)) {
            result = result.substring(value.length());
        }
        if (result.endsWith(value)) {
            result = result.substring(0, result.length() - value.length());
        }
        return result;
    }

    static String toHex(byte[] bytes) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The unsigned shift and the mask take the high nibble, so byte 0x3A gives "3a" and a
            // negative byte such as 0xFF gives "ff".
            buff.append(HEX_DIGITS.charAt((bytes[i] >>> 4) & 0xF));
            buff.append(HEX_DIGITS.charAt(bytes[i] & 0xF));
        }

        return buff.toString();
    }

    static byte[] fromHex(String s) {
        // Reads two hex digits per byte; with an odd length the last character is ignored, and a
        // non-hex pair throws NumberFormatException.
        byte[] buff = new byte[s.length() / 2];
        for (int i = 0; i < buff.length; i++) {
            buff[i] = (byte) (Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16) & 0xFF);
        }

        return buff;
    }

    public static boolean isValidUsername(String username) {
        // A letter followed by 2 to 15 letters or digits, so 3 to 16 characters in total.
        return null != username && username.matches("^[A-Za-z][A-Za-z0-9]{2,15}$");
    }

    public static boolean isValidPasswordLength(String password) {
        return null != password && password.length() >= 6 && password.length() <= 16;
    }

    public static boolean isValidGbkLength(String truename) {
        try {
            byte[] name = truename.getBytes("GBK");
            // Counts GBK bytes, where common Chinese characters take two each. One such character
            // (2 bytes) fails, and sixteen (32 bytes) pass.
            return name != null && name.length > 2 && name.length <= 32;
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    public static boolean isRecognized(String idcard) {
        return IdCardUtil.normalizeId(idcard) != null;
    }

    public static boolean isValidEmail(String email) {
        return null != email && email.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isValidPhone(String phone) {
        // Eleven characters: a 1, one character from the bracketed set, then nine digits.
        return null != phone && phone.matches("^1[3,4,5,8]{1}\\d{9}$");
    }
}

package com.ralmezo.tools;

/**
 * Checks of what the user types: a screen's IP address and a user's email address.
 */
public class StringChecker {

    // a dotted IPv4 address: four numbers 0-255
    public static boolean isIP(String s) {
        // The -1 keeps trailing empty parts, so "1.2.3.4." gives five parts and is refused.
        String[] parts = s.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // The 1-3 digit match comes first, so parseInt never sees signs, blanks or overflowing
            // input.
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    // name@domain, the domain of two or more dotted labels
    public static boolean isEmail(String s) {
        // The whole string must match, so "ann@" and "a@b" are both refused.
        return s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}

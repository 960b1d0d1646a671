/*
 * Checks whether a region of one character sequence matches a region of another, with optional
 * case folding. When both are Strings it hands off to String.regionMatches.
 */
package com.dalvetro.sdksecurity.codec.apache;

public class CharSequenceUtils {

    static boolean regionMatches(CharSequence thisSeq, boolean ignoreCase, int lcv, CharSequence substring, int start, int substringLength) {
        if ((thisSeq instanceof String) && (substring instanceof String)) {
            return ((String) thisSeq).regionMatches(ignoreCase, lcv, (String) substring, start, substringLength);
        }
        // Unlike the String path, which returns false for an out-of-range region, charAt here
        // throws IndexOutOfBoundsException.
        while (substringLength-- > 0) {
            char ch1 = thisSeq.charAt(lcv++);
            char ch2 = substring.charAt(start++);
            if (ch1 == ch2) {
                continue;
            }
            if (!ignoreCase) {
                return false;
            }
            // A pair matches if either the upper-case or the lower-case forms agree. For example,
            // 'a' and 'A' both upper-case to 'A'.
            if (Character.toUpperCase(ch1) != Character.toUpperCase(ch2) && (Character.toLowerCase(ch1) != Character.toLowerCase(ch2))) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Turns bytes into Base64 text using Apache Commons Codec.
 */
package com.dalvetro.sdksecurity.codec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

public class Base64Encoder {

    public static String encodeToString(byte[] bytesToEncode) {
        // Passing false for chunking yields one unbroken line with no line separators.
        return StringUtils.newStringUtf8(Base64.encodeBase64(bytesToEncode, false));
    }
}

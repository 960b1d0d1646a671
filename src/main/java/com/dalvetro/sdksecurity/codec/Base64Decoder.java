/*
 * Turns Base64 text into bytes by delegating to Apache Commons Codec.
 */
package com.dalvetro.sdksecurity.codec;

import org.apache.commons.codec.binary.Base64;

public class Base64Decoder {

    public static byte[] decode(String stringToDecode) {
        return Base64.decodeBase64(stringToDecode);
    }
}

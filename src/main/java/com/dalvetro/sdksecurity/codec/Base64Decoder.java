package com.dalvetro.sdksecurity.codec;

import com.dalvetro.sdksecurity.codec.apache.Base64;

public class Base64Decoder {

    public static byte[] decode(String stringToDecode) {
        return Base64.decodeBase64(stringToDecode);
    }
}

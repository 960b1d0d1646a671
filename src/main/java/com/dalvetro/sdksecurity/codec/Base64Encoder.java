package com.dalvetro.sdksecurity.codec;

import com.dalvetro.sdksecurity.codec.apache.Base64;
import com.dalvetro.sdksecurity.codec.apache.StringUtils;

public class Base64Encoder {

    public static String encodeToString(byte[] bytesToEncode) {
        return StringUtils.newStringUtf8(Base64.encodeBase64(bytesToEncode, false));
    }
}

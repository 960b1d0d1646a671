package com.dalvetro.sdksecurity.codec.apache;

public class StringUtils extends org.apache.commons.codec.binary.StringUtils {
}

package com.dalvetro.sdksecurity.codec.apache;

public class Base64 extends org.apache.commons.codec.binary.Base64 {
}

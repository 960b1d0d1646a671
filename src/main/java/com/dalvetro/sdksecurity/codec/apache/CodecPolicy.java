/*
 * Declares two codec policy constants, STRICT and LENIENT.
 */
package com.dalvetro.sdksecurity.codec.apache;

public enum CodecPolicy {
    STRICT,
    LENIENT
}

/*
 * Subclass of the Apache Commons Codec DecoderException that adds no members.
 */
package com.dalvetro.sdksecurity.codec.apache;

public class DecoderException extends org.apache.commons.codec.DecoderException {
}

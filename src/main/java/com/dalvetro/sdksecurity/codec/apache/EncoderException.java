/*
 * Subclass of the Apache Commons Codec EncoderException that adds no members.
 */
package com.dalvetro.sdksecurity.codec.apache;

public class EncoderException extends org.apache.commons.codec.EncoderException {
}

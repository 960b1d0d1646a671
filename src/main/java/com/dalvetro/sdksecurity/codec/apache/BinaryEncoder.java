/*
 * Narrows Encoder to a byte-array-in, byte-array-out encode that signals failure with
 * EncoderException.
 */
package com.dalvetro.sdksecurity.codec.apache;

public interface BinaryEncoder extends Encoder {

    byte[] encode(byte[] source) throws EncoderException;
}

/*
 * Narrows Decoder to a byte-array-in, byte-array-out decode that signals failure with
 * DecoderException.
 */
package com.dalvetro.sdksecurity.codec.apache;

public interface BinaryDecoder extends Decoder {

    byte[] decode(byte[] source) throws DecoderException;
}

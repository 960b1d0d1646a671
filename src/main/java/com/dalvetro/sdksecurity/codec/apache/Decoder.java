/*
 * Generic decoding contract on Object values. Failure is reported as DecoderException.
 */
package com.dalvetro.sdksecurity.codec.apache;

public interface Decoder {

    Object decode(Object source) throws DecoderException;
}

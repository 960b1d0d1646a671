/*
 * Generic encoding contract on Object values. Failure is reported as EncoderException.
 */
package com.dalvetro.sdksecurity.codec.apache;

public interface Encoder {

    Object encode(Object source) throws EncoderException;
}

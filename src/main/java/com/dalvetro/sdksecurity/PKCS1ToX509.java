/*
 * decodePKCS1PublicKey wraps the key bytes in a DER BIT STRING, puts the fixed RSA algorithm
 * identifier before it inside an outer SEQUENCE, and hands the result to the platform RSA
 * KeyFactory. writeLength encodes each of the two lengths in DER form.
 */
package com.dalvetro.sdksecurity;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Wraps a PKCS#1 RSAPublicKey (DER) in the X.509 SubjectPublicKeyInfo structure that
 * X509EncodedKeySpec reads.
 */
public class PKCS1ToX509 {

    private static final byte[] RSA_ALGORITHM_ID = {
            0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00
    };

    public static PublicKey decodePKCS1PublicKey(byte[] pkcs1) throws Exception {
        ByteArrayOutputStream bitString = new ByteArrayOutputStream();
        bitString.write(0x03);
        // The length counts the unused-bits byte written next as well as every key byte.
        writeLength(bitString, pkcs1.length + 1);
        bitString.write(0x00);
        bitString.write(pkcs1);

        ByteArrayOutputStream x509 = new ByteArrayOutputStream();
        x509.write(0x30);
        writeLength(x509, RSA_ALGORITHM_ID.length + bitString.size());
        x509.write(RSA_ALGORITHM_ID);
        x509.write(bitString.toByteArray());

        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509.toByteArray()));
    }

    private static void writeLength(ByteArrayOutputStream out, int length) {
        // Uses the short form below 128, else 0x81 plus one byte, else 0x82 plus two bytes; e.g. a
        // length of 271 is written as 0x82 0x01 0x0F.
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length & 0xff);
        }
    }
}

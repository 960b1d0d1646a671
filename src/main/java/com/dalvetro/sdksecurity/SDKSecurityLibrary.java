/*
 * Encrypts a string for sending to a service and decrypts the reply with the same key. encrypt
 * makes a new Triple-DES key, pads the text with 'F' characters to a multiple of 8 bytes, encrypts
 * it in ECB mode without cipher padding and Base64-encodes the result. It then builds a SHA-256
 * checksum over token, timestamp and ciphertext, and wraps the key with the caller's RSA public
 * key. The key lives in a per-thread slot, so decrypt has to run on the same thread after encrypt.
 * decrypt overwrites that key with zeros once it has used it.
 */
package com.dalvetro.sdksecurity;

import com.dalvetro.sdksecurity.codec.Base64Decoder;
import com.dalvetro.sdksecurity.codec.Base64Encoder;
import com.dalvetro.sdksecurity.models.EncryptionResult;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SDKSecurityLibrary {

    /**
     * Lazily created shared instance. It is returned by getInstance.
     */
    private static SDKSecurityLibrary securityLibrary;
    // Each thread keeps its own key, so a response is decrypted with the key of its own request.
    private final ThreadLocal<byte[]> key = new ThreadLocal<>();

    public static SDKSecurityLibrary getInstance() {
        if (SDKSecurityLibrary.securityLibrary == null)
            synchronized (SDKSecurityLibrary.class) {
                // Checked again inside the lock so that two threads that both passed the first
                // check still create only one instance.
                if (SDKSecurityLibrary.securityLibrary == null)
                    SDKSecurityLibrary.securityLibrary = new SDKSecurityLibrary();
            }

        return SDKSecurityLibrary.securityLibrary;
    }

    /**
     * publicKey is Base64 text handed to PKCS1ToX509.decodePKCS1PublicKey. timeStamp must not be
     * null because its toString is called. The returned data key is the RSA-wrapped Triple-DES
     * key.
     */
    public EncryptionResult encrypt(String companyToken, String encryptionData, String publicKey, Long timeStamp) throws Exception {
        // Replaces any key this thread held before, so a later decrypt on this thread uses this
        // call's key.
        this.key.set(createEphemeralKey());
        EncryptionResult result = new EncryptionResult();

        // NoPadding makes doFinal reject input that is not a multiple of 8 bytes. For example,
        // "abc" (3 bytes) gets 5 'F's and becomes "abcFFFFF" (8 bytes).
        String dataToBeEncrypted = this.adjustPadding(encryptionData, 8);
        String dataEncrypted = this.encryptTripleDES(dataToBeEncrypted);

        // The checksum covers the Base64 ciphertext, not the plaintext.
        String checkSum = this.createCheckSum(companyToken, timeStamp, dataEncrypted);

        byte[] publicKeyBytes = Base64Decoder.decode(publicKey);
        PublicKey pubKey = this.loadPublicKey(publicKeyBytes);
        String dataKeyEncryptedWithRSA = Base64Encoder.encodeToString(encryptEphemeralKeyWithPublicKey(key.get(), pubKey));

        result.setDataKey(dataKeyEncryptedWithRSA);
        result.setEncryptedData(dataEncrypted);
        result.setCheckSum(checkSum);

        return result;
    }

    /**
     * Uses the key from this thread's last encrypt. With no earlier encrypt the slot is null, and
     * SecretKeySpec throws IllegalArgumentException.
     */
    public String decrypt(String encryptedDataString) throws Exception {
        String decryptedData = this.decryptTripleDES(encryptedDataString);

        // get returns the array held in the slot, so zeroing it here also clears the stored key.
        byte[] usedKey = this.key.get();
        for (int i = 0; i < usedKey.length; i++) {
            usedKey[i] = 0;
        }

        // For example, "abcFFFFF" becomes "abc".
        String validDecryptedData = this.removePadding(decryptedData);

        return validDecryptedData;
    }

    private String encryptTripleDES(String dataToBeEncrypted) throws Exception {
        SecretKey key = new SecretKeySpec(this.key.get(), "DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // getBytes uses the platform default charset. adjustPadding counted bytes with the same
        // charset.
        byte[] plainTextBytes = dataToBeEncrypted.getBytes();
        byte[] cipherBytes = cipher.doFinal(plainTextBytes);
        String encryptedDataString = Base64Encoder.encodeToString(cipherBytes);

        return encryptedDataString;
    }

    private String decryptTripleDES(String dataToBeDecrypted) throws Exception {
        byte[] raw_key = key.get();

        SecretKey skeySpec = new SecretKeySpec(raw_key, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(Base64Decoder.decode(dataToBeDecrypted));

        String decryptedData = new String(decrypted);
        return decryptedData;
    }


    private byte[] performASN1(byte[] originalBytes) throws Exception {
        int finalLength = originalBytes.length + 16;
        byte[] finalSequence = new byte[finalLength];
        Random random = new Random();

        for (int i = 0; i < 8; i++) {
            finalSequence[i] = (byte) random.nextInt(256);
        }

        for (int i = 8; i < originalBytes.length + 8; i++) {
            finalSequence[i] = originalBytes[i - 8];
        }

        for (int i = originalBytes.length + 8; i < finalLength; i++) {
            finalSequence[i] = (byte) random.nextInt(256);
        }

        return finalSequence;
    }

    /**
     * Returns the string unchanged when its byte length is already a multiple of blockSize.
     * Otherwise it appends one 'F' per missing byte.
     */
    private String adjustPadding(String stringToEncrypt, int blockSize) {
        int byteLength = stringToEncrypt.getBytes().length;
        int numElements = blockSize - (byteLength % blockSize);
        // Without this check, an exact multiple would get a whole extra block of blockSize 'F's.
        if (byteLength % blockSize == 0)
            numElements = 0;

        for (int i = 0; i < numElements; i++) {
            stringToEncrypt += "F";
        }

        return stringToEncrypt;
    }

    /**
     * An empty input makes substring(-1) throw StringIndexOutOfBoundsException. The loop then
     * strips every trailing 'F'.
     */
    private String removePadding(String decryptedTextBeforePadRemoval) {
        String lastChar = decryptedTextBeforePadRemoval.substring(decryptedTextBeforePadRemoval.length() - 1);
        System.out.println(lastChar);

        String decryptedData = decryptedTextBeforePadRemoval;
        while (decryptedData.endsWith("F")) {
            decryptedData = decryptedData.substring(0, decryptedData.length() - 1);
        }
        return decryptedData;
    }

    private byte[] createEphemeralKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("DESede");
        // Asks for a 112-bit (two-key) Triple-DES key.
        keyGen.init(112);
        SecretKey secretKey = keyGen.generateKey();
        byte[] keyBytes = secretKey.getEncoded();

        return keyBytes;
    }

    private String createCheckSum(String companyToken, Long timeStamp, String dataEncrypted) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The parts are joined with no separator. For example, "tok", 123 and "abc" give
        // "tok123abc".
        String checkSumComputed = companyToken + timeStamp.toString() + dataEncrypted;
        byte[] array = md.digest(checkSumComputed.getBytes(StandardCharsets.UTF_8));

        return Base64Encoder.encodeToString(array);
    }

    private static byte[] encryptEphemeralKeyWithPublicKey(byte[] aesKey, PublicKey publicKey) throws Exception {
        // The key bytes are wrapped with RSA and PKCS#1 v1.5 padding, so the key must fit within
        // the public key's size limit.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        return cipher.doFinal(aesKey);
    }


    private PublicKey loadPublicKey(byte[] data) throws Exception {
        return PKCS1ToX509.decodePKCS1PublicKey(data);
    }
}

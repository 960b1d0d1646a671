/*
 * Holds three strings, the encrypted data, a data key and a checksum, each set and read through
 * plain accessors with no checks.
 */
package com.dalvetro.sdksecurity.models;

public class EncryptionResult {

    private String encryptedData;
    private String dataKey;
    private String checkSum;

    public String getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }
}

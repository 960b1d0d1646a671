/*
 * Holds one transaction record as fourteen string fields that Gson can fill from JSON and that
 * Android can pass between components as a Parcelable. Lombok generates accessors, equality and
 * both plain constructors. The hand-written Parcel constructor and writeToParcel must handle the
 * fields in the same order, and CREATOR is the hook Android uses to call that constructor.
 */
package com.norlenix.dpo_sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TransactionHistoryDetail implements Parcelable {
    @Expose
    private String purchaseDate;

    @Expose
    private String providerName;

    @Expose
    private String transAccRef;

    @Expose
    private String transBookingRef;

    @Expose
    private String transPtl;

    @Expose
    private String transEmail;

    @Expose
    private String firstName;

    @Expose
    private String lastName;

    /**
     * The amount is kept as a string, so no numeric parsing or rounding happens here and the value
     * round-trips as received.
     */
    @Expose
    private String transAmount;

    @Expose
    private String transCurrency;

    @Expose
    private String transStatus;

    @Expose
    private String transId;

    @Expose
    private String transRef;

    @Expose
    private String transResult;

    /**
     * A Parcel stores values by position, not by name, so this order must match writeToParcel
     * exactly, or each later field lands in the wrong slot. A string written as null is read back
     * as null.
     */
    protected TransactionHistoryDetail(Parcel in) {
        purchaseDate = in.readString();
        providerName = in.readString();
        transAccRef = in.readString();
        transBookingRef = in.readString();
        transPtl = in.readString();
        transEmail = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        transAmount = in.readString();
        transCurrency = in.readString();
        transStatus = in.readString();
        transId = in.readString();
        transRef = in.readString();
        transResult = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means inserting it at the same position here and in the Parcel
        // constructor.
        dest.writeString(purchaseDate);
        dest.writeString(providerName);
        dest.writeString(transAccRef);
        dest.writeString(transBookingRef);
        dest.writeString(transPtl);
        dest.writeString(transEmail);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(transAmount);
        dest.writeString(transCurrency);
        dest.writeString(transStatus);
        dest.writeString(transId);
        dest.writeString(transRef);
        dest.writeString(transResult);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which fits because only strings are
        // written.
        return 0;
    }

    /**
     * Android finds this static field by name when unparcelling, so renaming or removing it fails
     * at runtime.
     */
    public static final Creator<TransactionHistoryDetail> CREATOR = new Creator<TransactionHistoryDetail>() {
        @Override
        public TransactionHistoryDetail createFromParcel(Parcel in) {
            return new TransactionHistoryDetail(in);
        }

        @Override
        public TransactionHistoryDetail[] newArray(int size) {
            return new TransactionHistoryDetail[size];
        }
    };
}

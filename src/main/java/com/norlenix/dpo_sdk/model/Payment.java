package com.norlenix.dpo_sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 *
 *  Payment class to model a Payment that will be processed by the SDK.
 *  The payment object provides the amount that is going to be charged to
 *  the user
 */
@ToString
@EqualsAndHashCode
@Setter
public class Payment implements Parcelable {


    public Payment() {
    }

    public Payment(Long amount, String currency, String description, String purchaseDate, String transactionId) {
        this.amount = amount;
        this.currency = currency;
        this.description = description;
        this.purchaseDate = purchaseDate;
        this.transactionId = transactionId;
    }

    // Total Amount to be charged to Customer
    @Expose
    @Getter
    private Long amount;

    // Transaction Currency
    @Expose
    @Getter
    private String currency;

    // Description
    // Transaction Description
    @Expose
    @Getter
    private String description;

    // Purchase Date
    // Provide Purchase Date of Transaction
    @Expose
    @Getter
    private String purchaseDate;

    // Transaction ID
    // Provide a Unique Transaction ID of the Transaction
    @Expose
    @Getter
    private String transactionId;


    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change on one side
     * must be made on the other too.
     */
    protected Payment(Parcel in) {
        // A zero flag byte means the amount was null; otherwise a long follows. Parcel has no null
        // for a primitive long, so this flag is what lets the Long round-trip.
        if (in.readByte() == 0) {
            amount = null;
        } else {
            amount = in.readLong();
        }
        currency = in.readString();
        description = in.readString();
        purchaseDate = in.readString();
        transactionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(amount);
        }
        // These strings need no flag, since writeString accepts null and readString gives it back.
        dest.writeString(currency);
        dest.writeString(description);
        dest.writeString(purchaseDate);
        dest.writeString(transactionId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}

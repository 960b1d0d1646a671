/*
 * Holds the details of a transaction as sixteen string fields that can be filled by Gson, by the
 * Lombok builder or by setters, and passed between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two lists must stay aligned. Lombok supplies
 * the getters, setters, equals, hashCode and toString from the fields.
 */
package com.norlenix.dpo_sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 *
 *  Transaction Detail captures key information about the Transaction
 *  which a customer has subscribed for and indicates if Transaction was
 *  successful or not using a code
 */

@ToString
@EqualsAndHashCode
@Setter
public class TransactionDetail implements Parcelable {

    public TransactionDetail() {
    }

    /**
     * Lombok generates a static builder() with one method per parameter, and any value not set on
     * the builder reaches this constructor as null.
     */
    @Builder
    public TransactionDetail(String firstName, String lastName, String providerName, String result, String transAccRef, String transAmount, String transBookingRef, String transCurrency, String transEmail, String transId, String transToken, String transPtl, String transRef, String transStatus, String fraudCode, String purchaseDate) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.providerName = providerName;
        this.result = result;
        this.transAccRef = transAccRef;
        this.transAmount = transAmount;
        this.transBookingRef = transBookingRef;
        this.transCurrency = transCurrency;
        this.transEmail = transEmail;
        this.transId = transId;
        this.transToken = transToken;
        this.transPtl = transPtl;
        this.transRef = transRef;
        this.transStatus = transStatus;
        this.fraudCode = fraudCode;
        this.purchaseDate = purchaseDate;
    }

    @Expose
    @Getter
    private String firstName;

    @Expose
    @Getter
    private String lastName;

    // Payment Provider
    @Expose
    @Getter
    private String providerName;

    @Getter
    @SerializedName("Result")
    private String result;

    @Expose
    @Getter
    private String transAccRef;

    /**
     * The amount is kept as a String, so callers must parse it themselves before any arithmetic.
     */
    @Expose
    @Getter
    private String transAmount;

    @Expose
    @Getter
    private String transBookingRef;


    @Expose
    @Getter
    private String transCurrency;

    @Expose
    @Getter
    private String transEmail;

    @Expose
    @Getter
    private String transId;

    @Expose
    @Getter
    private String transToken;

    @Expose
    @Getter
    private String transPtl;

    @Expose
    @Getter
    private String transRef;

    @Expose
    @Getter
    private String transStatus;

    @Expose
    @Getter
    private String fraudCode;

    @Expose
    @Getter
    private String purchaseDate;


    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so a swapped or missing line shifts every later value into the wrong field.
     */
    protected TransactionDetail(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        providerName = in.readString();
        result = in.readString();
        transAccRef = in.readString();
        transAmount = in.readString();
        transBookingRef = in.readString();
        transCurrency = in.readString();
        transEmail = in.readString();
        transId = in.readString();
        transToken = in.readString();
        transPtl = in.readString();
        transRef = in.readString();
        transStatus = in.readString();
        fraudCode = in.readString();
        purchaseDate = in.readString();
    }

    /**
     * readString gives back the nulls written here, so null fields survive the round trip without
     * the presence byte that Payment needs for its Long amount.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(providerName);
        dest.writeString(result);
        dest.writeString(transAccRef);
        dest.writeString(transAmount);
        dest.writeString(transBookingRef);
        dest.writeString(transCurrency);
        dest.writeString(transEmail);
        dest.writeString(transId);
        dest.writeString(transToken);
        dest.writeString(transPtl);
        dest.writeString(transRef);
        dest.writeString(transStatus);
        dest.writeString(fraudCode);
        dest.writeString(purchaseDate);
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<TransactionDetail> CREATOR = new Creator<TransactionDetail>() {
        @Override
        public TransactionDetail createFromParcel(Parcel in) {
            return new TransactionDetail(in);
        }

        @Override
        public TransactionDetail[] newArray(int size) {
            return new TransactionDetail[size];
        }
    };
}

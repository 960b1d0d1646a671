/*
 * Carries seven payment fields marked with Gson's Expose annotation, and can also be passed
 * between Android components as a Parcelable. writeToParcel flattens the fields in a fixed order,
 * and CREATOR rebuilds an instance through the private Parcel constructor, which must read them
 * back in that same order.
 */
package com.norlenix.dpo_sdk.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import lombok.Builder;
import lombok.Data;

@Data
public class InitiateMobilePaymentRequest implements Parcelable {
    @Expose
    private Double amount;
    @Expose
    private String currency;
    @Expose
    private String reference;
    @Expose
    private String serviceDesc;
    @Expose
    private String serviceId;
    @Expose
    private String walletId;
    @Expose
    private String companyToken;

    /**
     * Lombok generates a builder from this constructor, so builder calls may set any subset of the
     * seven fields and leave the rest null.
     */
    @Builder
    public InitiateMobilePaymentRequest(Double amount, String currency, String reference, String serviceDesc, String serviceId, String walletId, String companyToken) {
        this.amount = amount;
        this.currency = currency;
        this.reference = reference;
        this.serviceDesc = serviceDesc;
        this.serviceId = serviceId;
        this.walletId = walletId;
        this.companyToken = companyToken;
    }

    public InitiateMobilePaymentRequest() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping two readString calls
     * would silently exchange their values.
     */
    private InitiateMobilePaymentRequest(Parcel in) {
        amount = in.readDouble();
        currency = in.readString();
        reference = in.readString();
        serviceDesc = in.readString();
        serviceId = in.readString();
        walletId = in.readString();
        companyToken = in.readString();
    }

    /**
     * Android looks up this public static field by name to unparcel the class.
     */
    public static final Creator<InitiateMobilePaymentRequest> CREATOR = new Creator<InitiateMobilePaymentRequest>() {
        @Override
        public InitiateMobilePaymentRequest createFromParcel(Parcel in) {
            return new InitiateMobilePaymentRequest(in);
        }

        @Override
        public InitiateMobilePaymentRequest[] newArray(int size) {
            return new InitiateMobilePaymentRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // amount must be non-null here, because writeDouble takes a primitive double and the boxed
        // Double is unboxed.
        dest.writeDouble(amount);
        dest.writeString(currency);
        dest.writeString(reference);
        dest.writeString(serviceDesc);
        dest.writeString(serviceId);
        dest.writeString(walletId);
        dest.writeString(companyToken);
    }
}

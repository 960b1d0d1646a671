/*
 * Models an OTP verification reply: a message, a nullable verified flag and a MobileSDKWallet.
 * Parcelling writes the message, then the flag byte, then the wallet, and the protected
 * constructor reached through CREATOR reads them back in that same order.
 */
package com.norlenix.dpo_sdk.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlenix.dpo_sdk.model.MobileSDKWallet;
import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class OTPVerificationResponse implements Parcelable {
    @Expose
    private String message;

    @Expose
    private Boolean verified;

    @Expose
    private MobileSDKWallet wallet;

    protected OTPVerificationResponse(Parcel in) {
        message = in.readString();
        byte tmpVerified = in.readByte();
        // Uses the same three-state byte as writeToParcel: 0 restores null, 1 true and 2 false.
        verified = tmpVerified == 0 ? null : tmpVerified == 1;
        // Passes MobileSDKWallet's class loader so the nested Parcelable's class can be resolved;
        // a null wallet written by writeParcelable reads back as null.
        wallet = in.readParcelable(MobileSDKWallet.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeByte((byte) (verified == null ? 0 : verified ? 1 : 2));
        dest.writeParcelable(wallet, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OTPVerificationResponse> CREATOR = new Creator<OTPVerificationResponse>() {
        @Override
        public OTPVerificationResponse createFromParcel(Parcel in) {
            return new OTPVerificationResponse(in);
        }

        @Override
        public OTPVerificationResponse[] newArray(int size) {
            return new OTPVerificationResponse[size];
        }
    };
}

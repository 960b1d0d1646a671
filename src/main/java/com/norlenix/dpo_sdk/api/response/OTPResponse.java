/*
 * Carries the result of an OTP request (expiry, refresh token, sent flag) and makes it Parcelable;
 * the builder and constructors come from Lombok.
 */
package com.norlenix.dpo_sdk.api.response;

import android.os.Parcel;
import android.os.Parcelable;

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
public class OTPResponse implements Parcelable {
    @Expose
    private String expires;

    @Expose
    private String refreshToken;

    @Expose
    private Boolean sent;

    protected OTPResponse(Parcel in) {
        expires = in.readString();
        refreshToken = in.readString();
        byte tmpSent = in.readByte();
        // Decodes the flag byte: 0 gives null, 1 gives true, and any other value, such as 2, gives
        // false.
        sent = tmpSent == 0 ? null : tmpSent == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expires);
        dest.writeString(refreshToken);
        // Encodes the nullable Boolean as one byte, 0 for null, 1 for true and 2 for false, so a
        // null flag survives the round trip.
        dest.writeByte((byte) (sent == null ? 0 : sent ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OTPResponse> CREATOR = new Creator<OTPResponse>() {
        @Override
        public OTPResponse createFromParcel(Parcel in) {
            return new OTPResponse(in);
        }

        @Override
        public OTPResponse[] newArray(int size) {
            return new OTPResponse[size];
        }
    };
}

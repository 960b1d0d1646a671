/*
 * Holds an API key and secret and makes them Parcelable so they can pass between Android
 * components; Lombok generates the accessors, equals, hashCode, toString, and both constructors.
 */
package com.norlenix.dpo_sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AuthCreds implements Parcelable {

    private String apiKey;
    private String apiSecret;

    /**
     * Reads the two strings in the order writeToParcel writes them; changing one order without the
     * other would swap key and secret.
     */
    protected AuthCreds(Parcel in){
        apiKey = in.readString();
        apiSecret = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apiKey);
        dest.writeString(apiSecret);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthCreds> CREATOR = new Creator<AuthCreds>() {
        @Override
        public AuthCreds createFromParcel(Parcel in) {
            return new AuthCreds(in);
        }

        @Override
        public AuthCreds[] newArray(int size) {
            return new AuthCreds[size];
        }
    };
}

/*
 * Parcelable holder for a country, a logo string and a fee, with accessors generated by Lombok.
 * The constructor reads the fields in exactly the order writeToParcel writes them, so any added
 * field has to change in both methods together.
 */
package com.norlenix.dpo_sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import lombok.Data;

@Data
public class MnoProviders implements Parcelable {
    String country;
    String logo;
    double fee;

    protected MnoProviders(Parcel in) {
        country = in.readString();
        logo = in.readString();
        // The fee is a primitive double, so unlike a boxed field it needs no null marker byte.
        fee = in.readDouble();
    }

    public static final Creator<MnoProviders> CREATOR = new Creator<MnoProviders>() {
        @Override
        public MnoProviders createFromParcel(Parcel in) {
            return new MnoProviders(in);
        }

        @Override
        public MnoProviders[] newArray(int size) {
            return new MnoProviders[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(logo);
        dest.writeDouble(fee);
    }
}

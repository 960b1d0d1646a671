/*
 * Holds a payment option as seven string fields and one int resource id, with a Lombok builder and
 * accessors, and makes it Parcelable for passing between Android components. The Parcel
 * constructor and writeToParcel share one field order, and CREATOR relies on that order to rebuild
 * instances.
 */
package com.norlenix.dpo_sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserPaymentOption implements Parcelable {
    /**
     * These fields are package-private, so code outside the package reaches them through the
     * Lombok getters and setters.
     */
    String type;
    String title;
    String alternativeTitle;
    String subtitle;
    String imageUrl;
    int iconRes;
    String id;
    String subToken;

    protected UserPaymentOption(Parcel in) {
        type = in.readString();
        title = in.readString();
        alternativeTitle = in.readString();
        subtitle = in.readString();
        imageUrl = in.readString();
        // iconRes is the only int and is read between imageUrl and id; if the int read did not
        // match the int write in position, id and subToken would be read wrong.
        iconRes = in.readInt();
        id = in.readString();
        subToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(alternativeTitle);
        dest.writeString(subtitle);
        dest.writeString(imageUrl);
        // This sits between imageUrl and id to mirror the read order in the Parcel constructor.
        dest.writeInt(iconRes);
        dest.writeString(id);
        dest.writeString(subToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<UserPaymentOption> CREATOR = new Creator<UserPaymentOption>() {
        @Override
        public UserPaymentOption createFromParcel(Parcel in) {
            return new UserPaymentOption(in);
        }

        @Override
        public UserPaymentOption[] newArray(int size) {
            return new UserPaymentOption[size];
        }
    };
}

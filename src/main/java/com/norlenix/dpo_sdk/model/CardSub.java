/*
 * Subscription details of a card, read from JSON by Gson and parceled for Android; the nullable
 * Boolean active is packed into one byte so that null survives the round trip.
 */
package com.norlenix.dpo_sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CardSub implements Parcelable {
    @Expose
    @SerializedName("CUSTSUBtoken")
    private String subscriptionToken;

    @Expose
    @SerializedName("CUSTSUBactive")
    private Boolean active;

    protected CardSub(Parcel in){
        subscriptionToken = in.readString();
        byte active = in.readByte();
        this.active = active == 0 ? null : active == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subscriptionToken);
        // Encodes null as 0, true as 1 and false as 2; the constructor decodes 0 as null, 1 as
        // true, and any other byte, including 2, as false.
        dest.writeByte((byte) (this.active == null ? 0 : this.active ? 1:2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardSub> CREATOR = new Creator<CardSub>() {
        @Override
        public CardSub createFromParcel(Parcel in) {
            return new CardSub(in);
        }

        @Override
        public CardSub[] newArray(int size) {
            return new CardSub[size];
        }
    };

}

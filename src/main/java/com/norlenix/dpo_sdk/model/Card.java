/*
 * Maps a stored card from JSON through Gson into its last four digits, card type, subscription and
 * token, and parcels it so it can pass between Android components; CardType and CardSub are nested
 * Parcelables written after the two strings.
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
public class Card implements Parcelable {
    @Expose
    @SerializedName("CUSTTOKENlast4numbers")
    private String paymentLast4;

    @Expose
    @SerializedName("Type")
    private CardType type;

    @Expose
    @SerializedName("Sub")
    private CardSub sub;

    @Expose
    @SerializedName("CUSTTOKENtoken")
    private String subscriptionToken;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Card(Parcel in){
        paymentLast4 = in.readString();
        subscriptionToken = in.readString();
        // Passing the nested types' class loaders lets readParcelable find their CREATOR fields; a
        // null type or sub written by writeParcelable reads back as null.
        type = in.readParcelable(CardType.class.getClassLoader());
        sub = in.readParcelable(CardSub.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentLast4);
        dest.writeString(subscriptionToken);
        dest.writeParcelable(type, flags);
        dest.writeParcelable(sub, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

}

/*
 * Carries a customer record between JSON, using Gson's SerializedName keys, and Android Parcels.
 * The Parcel constructor and writeToParcel must handle the fields in one order (active flag, id,
 * unique string, mobile numbers, cards), because a Parcel stores no field names and a mismatch
 * shifts every later read.
 */
package com.norlenix.dpo_sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Customer implements Parcelable {

    @SerializedName("CustActive")
    private Boolean custActive;
    @SerializedName("CustId")
    private Long custId;
    @SerializedName("CustUNQ")
    private String custUNQ;

    @SerializedName("MobileNumbers")
    private List<MobileNumber> mobileNumbers;

    @SerializedName("Cards")
    private List<Card> cards;

    public List<Card> getCards() {
        return cards;
    }

    protected Customer(Parcel in) {
        // The Boolean is a three-state byte: 0 is null, 1 is true and 2 is false.
        byte tmpCustActive = in.readByte();
        custActive = tmpCustActive == 0 ? null : tmpCustActive == 1;
        // A marker byte comes before the id, and after a 0 no long follows, so a null id survives
        // the round trip.
        if (in.readByte() == 0) {
            custId = null;
        } else {
            custId = in.readLong();
        }
        custUNQ = in.readString();
        // writeTypedList writes a null list as length -1, and createTypedArrayList reads that back
        // as null.
        mobileNumbers = in.createTypedArrayList(MobileNumber.CREATOR);
        cards = in.createTypedArrayList(Card.CREATOR);
    }

    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByte((byte) (custActive == null ? 0 : custActive ? 1 : 2));
        if (custId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(custId);
        }
        dest.writeString(custUNQ);
        dest.writeTypedList(mobileNumbers);
        dest.writeTypedList(cards);
    }
}

/*
 * Holds a mobile-money charge as seven strings that Gson serializes via @Expose and that Android
 * passes between components as a Parcelable, with writeToParcel and the private Parcel constructor
 * sharing one field order.
 */
package com.norlenix.dpo_sdk.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ChargeMobileRequest implements Parcelable {

    @Getter
    @Expose
    private String transToken;
    @Getter
    @Expose
    private String phoneNumber;
    @Getter
    @Expose
    private String mno;
    @Getter
    @Expose
    private String mnoCountry;
    @Getter
    @Expose
    private String companyToken;
    @Getter
    @Expose
    private String markupFee;
    @Getter
    @Expose
    private String total;

    /**
     * Reads in exactly writeToParcel's order; changing the order in one without the other shifts
     * later values into the wrong fields.
     */
    private ChargeMobileRequest(Parcel in) {
        transToken = in.readString();
        phoneNumber = in.readString();
        mno = in.readString();
        mnoCountry = in.readString();
        companyToken = in.readString();
        markupFee = in.readString();
        total = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild instances from a Parcel or to
     * allocate typed arrays.
     */
    public static final Creator<ChargeMobileRequest> CREATOR = new Creator<ChargeMobileRequest>() {
        @Override
        public ChargeMobileRequest createFromParcel(Parcel in) {
            return new ChargeMobileRequest(in);
        }

        @Override
        public ChargeMobileRequest[] newArray(int size) {
            return new ChargeMobileRequest[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parceled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transToken);
        dest.writeString(phoneNumber);
        dest.writeString(mno);
        dest.writeString(mnoCountry);
        dest.writeString(companyToken);
        dest.writeString(markupFee);
        dest.writeString(total);
    }
}

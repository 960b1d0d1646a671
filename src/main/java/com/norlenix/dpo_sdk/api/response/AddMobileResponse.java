/*
 * Holds a subscription token and mobile operator phone, country and name, and carries them between
 * Android components as a Parcel. writeToParcel writes the four strings and the Parcel constructor
 * reads them back in the same order, so a field added or moved must change in both places.
 */
package com.norlenix.dpo_sdk.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AddMobileResponse implements Parcelable
{
    @Expose
    private String subscriptionToken;
    @Expose
    private String MnoPhone;
    @Expose
    private String MnoCountry;
    @Expose
    private String Mno;

    protected AddMobileResponse(Parcel in)
    {
        this.subscriptionToken = in.readString();
        this.MnoPhone = in.readString();
        this.MnoCountry = in.readString();
        this.Mno = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel, and newArray only
     * allocates the array, leaving each element null.
     */
    public static final Creator<AddMobileResponse> CREATOR = new Creator<AddMobileResponse>()
    {
        @Override
        public AddMobileResponse createFromParcel(Parcel in) {
            return new AddMobileResponse(in);
        }

        @Override
        public AddMobileResponse[] newArray(int size) {
            return new AddMobileResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subscriptionToken);
        dest.writeString(this.MnoPhone);
        dest.writeString(this.MnoCountry);
        dest.writeString(this.Mno);
    }

}

/*
 * Holds a Result code and its ResultExplanation text, and passes them between Android components
 * as a Parcel. writeToParcel writes Result and then ResultExplanation, and the Parcel constructor
 * reads them in that order, so swapping either side would put each value into the other field.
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
public class DPOGenericResponse implements Parcelable
{
    @Expose
    private String Result;
    @Expose
    private String ResultExplanation;

    /**
     * This constructor is public, so callers can rebuild an instance straight from a Parcel as
     * well as through CREATOR.
     */
    public DPOGenericResponse(Parcel in) {
        this.Result = in.readString();
        this.ResultExplanation = in.readString();
    }

    public static final Creator<DPOGenericResponse> CREATOR = new Creator<DPOGenericResponse>() {
        @Override
        public DPOGenericResponse createFromParcel(Parcel in) {
            return new DPOGenericResponse(in);
        }

        @Override
        public DPOGenericResponse[] newArray(int size) {
            return new DPOGenericResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Result);
        dest.writeString(this.ResultExplanation);
    }
}

/*
 * Holds a nullable deleted flag and a result string, and passes them between Android components as
 * a Parcel. A Boolean can be null, so writeToParcel packs it into one byte. The Parcel constructor
 * decodes that byte before reading the string, which keeps the field order the same on both sides.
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
public class DeleteOptionResponse implements Parcelable
{
    @Expose
    private Boolean deleted;
    @Expose
    private String result;


    protected DeleteOptionResponse(Parcel in) {
        // 0 = null, 1 = true, 2 = false
        byte tmpDeleted = in.readByte();
        deleted = tmpDeleted == 0 ? null : tmpDeleted == 1;
        result = in.readString();
    }

    public static final Creator<DeleteOptionResponse> CREATOR = new Creator<DeleteOptionResponse>() {
        @Override
        public DeleteOptionResponse createFromParcel(Parcel in) {
            return new DeleteOptionResponse(in);
        }

        @Override
        public DeleteOptionResponse[] newArray(int size) {
            return new DeleteOptionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, deleted=false writes 2. On reading, 2 is neither 0 nor 1, so the flag comes
        // back as false rather than null.
        dest.writeByte((byte) (deleted == null ? 0 : deleted ? 1 : 2));
        dest.writeString(result);
    }
}

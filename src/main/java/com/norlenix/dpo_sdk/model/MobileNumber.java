/*
 * Holds one customer mobile-number record whose JSON keys Gson maps through the annotations, with
 * Lombok generating accessors, builder and constructors, and makes it Parcelable so it can be
 * passed between Android components. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Each nullable Long is preceded by a presence byte, and each nullable
 * Boolean is packed into a single byte. CREATOR routes Android's unparceling into that
 * constructor.
 */
package com.norlenix.dpo_sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor @NoArgsConstructor
public class MobileNumber implements Parcelable {
    @SerializedName("CUSTMOBILEactive")
    private Boolean cUSTMOBILEactive;
    @SerializedName("CUSTMOBILEcode")
    private String cUSTMOBILEcode;
    @SerializedName("CUSTMOBILEcompanyid")
    private Long cUSTMOBILEcompanyid;
    @SerializedName("CUSTMOBILEcreatedbyusr")
    private Long cUSTMOBILEcreatedbyusr;
    @SerializedName("CUSTMOBILEcreateddate")
    private String cUSTMOBILEcreateddate;
    @SerializedName("CUSTMOBILEcustid")
    private Long cUSTMOBILEcustid;
    @SerializedName("CUSTMOBILEemailSent")
    private Boolean cUSTMOBILEemailSent;
    @SerializedName("CUSTMOBILEid")
    private Long cUSTMOBILEid;
    @SerializedName("CUSTMOBILEmno")
    private String cUSTMOBILEmno;
    @SerializedName("CUSTMOBILEmodifiedbyusr")
    private Long cUSTMOBILEmodifiedbyusr;
    @SerializedName("CUSTMOBILEmodifieddate")
    private String cUSTMOBILEmodifieddate;
    @SerializedName("CUSTMOBILEmsisdn")
    private String cUSTMOBILEmsisdn;
    @SerializedName("CUSTMOBILEnum")
    private Long cUSTMOBILEnum;
    @SerializedName("CUSTMOBILEtoken")
    private String cUSTMOBILEtoken;

    /**
     * Reads must mirror writeToParcel step for step; reading one value out of order shifts every
     * later read and corrupts the rest of the record.
     */
    protected MobileNumber(Parcel in) {
        // Nullable booleans are stored as 0 = null, 1 = true, 2 = false
        byte tmpCUSTMOBILEactive = in.readByte();
        // A byte of 0 gives null, 1 gives true, and any other value gives false, so the 2 written
        // for false reads back as false.
        cUSTMOBILEactive = tmpCUSTMOBILEactive == 0 ? null : tmpCUSTMOBILEactive == 1;
        // Strings need no marker because Parcel writes and reads a null String itself.
        cUSTMOBILEcode = in.readString();
        // A presence byte of 0 means null and no long follows; otherwise exactly one long follows
        // and is read next.
        if (in.readByte() == 0) {
            cUSTMOBILEcompanyid = null;
        } else {
            cUSTMOBILEcompanyid = in.readLong();
        }
        if (in.readByte() == 0) {
            cUSTMOBILEcreatedbyusr = null;
        } else {
            cUSTMOBILEcreatedbyusr = in.readLong();
        }
        cUSTMOBILEcreateddate = in.readString();
        if (in.readByte() == 0) {
            cUSTMOBILEcustid = null;
        } else {
            cUSTMOBILEcustid = in.readLong();
        }
        byte tmpCUSTMOBILEemailSent = in.readByte();
        cUSTMOBILEemailSent = tmpCUSTMOBILEemailSent == 0 ? null : tmpCUSTMOBILEemailSent == 1;
        if (in.readByte() == 0) {
            cUSTMOBILEid = null;
        } else {
            cUSTMOBILEid = in.readLong();
        }
        cUSTMOBILEmno = in.readString();
        if (in.readByte() == 0) {
            cUSTMOBILEmodifiedbyusr = null;
        } else {
            cUSTMOBILEmodifiedbyusr = in.readLong();
        }
        cUSTMOBILEmodifieddate = in.readString();
        cUSTMOBILEmsisdn = in.readString();
        if (in.readByte() == 0) {
            cUSTMOBILEnum = null;
        } else {
            cUSTMOBILEnum = in.readLong();
        }
        cUSTMOBILEtoken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the nullable Boolean in one byte: null becomes 0, true becomes 1 and false
        // becomes 2.
        dest.writeByte((byte) (cUSTMOBILEactive == null ? 0 : cUSTMOBILEactive ? 1 : 2));
        dest.writeString(cUSTMOBILEcode);
        // Writes the presence byte before the value so the constructor knows whether a long
        // follows.
        if (cUSTMOBILEcompanyid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(cUSTMOBILEcompanyid);
        }
        if (cUSTMOBILEcreatedbyusr == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(cUSTMOBILEcreatedbyusr);
        }
        dest.writeString(cUSTMOBILEcreateddate);
        if (cUSTMOBILEcustid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(cUSTMOBILEcustid);
        }
        dest.writeByte((byte) (cUSTMOBILEemailSent == null ? 0 : cUSTMOBILEemailSent ? 1 : 2));
        if (cUSTMOBILEid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(cUSTMOBILEid);
        }
        dest.writeString(cUSTMOBILEmno);
        if (cUSTMOBILEmodifiedbyusr == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(cUSTMOBILEmodifiedbyusr);
        }
        dest.writeString(cUSTMOBILEmodifieddate);
        dest.writeString(cUSTMOBILEmsisdn);
        if (cUSTMOBILEnum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(cUSTMOBILEnum);
        }
        // Last field in the stream; any field added after it must also be read at the end of the
        // Parcel constructor.
        dest.writeString(cUSTMOBILEtoken);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android locates this factory by its public static field name CREATOR when rebuilding the
     * object from a Parcel.
     */
    public static final Creator<MobileNumber> CREATOR = new Creator<MobileNumber>() {
        @Override
        public MobileNumber createFromParcel(Parcel in) {
            return new MobileNumber(in);
        }

        @Override
        public MobileNumber[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new MobileNumber[size];
        }
    };
}

/*
 * Describes one mobile payment option filled in by Gson, and lets it travel between Android
 * components as a Parcel or through Java serialization. A Parcel round trip runs writeToParcel,
 * then CREATOR.createFromParcel, which calls the protected constructor; both sides walk the ten
 * fields in the same order.
 */
package com.norlenix.dpo_sdk.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class MnoConfig implements Parcelable, Serializable {
    @Expose
    private String amount;

    @Expose
    private String celluarprefix;

    @Expose
    private String country;

    @Expose
    private String countryCode;

    @Expose
    private String currency;

    @Expose
    private String instructions;

    @Expose
    private String logo;

    /**
     * The only primitive field, so it uses writeDouble/readDouble and stays 0.0 rather than null
     * when the JSON omits it.
     */
    @Expose
    private double fee;

    @Expose
    private String paymentname;

    @Expose
    private String total;


    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value, so fee would be read from the wrong bytes.
     */
    protected MnoConfig(Parcel in) {
        this.amount = in.readString();
        this.celluarprefix = in.readString();
        this.country = in.readString();
        this.countryCode = in.readString();
        this.currency = in.readString();
        this.instructions = in.readString();
        this.logo = in.readString();
        this.fee = in.readDouble();
        this.paymentname = in.readString();
        this.total = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(celluarprefix);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeString(currency);
        dest.writeString(instructions);
        dest.writeString(logo);
        dest.writeDouble(fee);
        dest.writeString(paymentname);
        dest.writeString(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray supplies typed arrays
     * when a Parcel holds a list of them.
     */
    public static final Creator<MnoConfig> CREATOR = new Creator<MnoConfig>() {
        @Override
        public MnoConfig createFromParcel(Parcel in) {
            return new MnoConfig(in);
        }

        @Override
        public MnoConfig[] newArray(int size) {
            return new MnoConfig[size];
        }
    };
}

/*
 * Holds a wallet response decoded by Gson and passes it between Android components as a Parcel.
 * getPaymentOptions turns the nested customer's mobile numbers and cards into one list of masked
 * UserPaymentOption entries, with numbers first. getCardFromOption maps a chosen entry back to its
 * Card by subscription token. Both read the shared customer field, and getPaymentOptions replaces
 * a null number or card list on that customer with an empty one. Calling it first therefore means
 * getCardFromOption finds a list whenever the customer exists.
 */
package com.norlenix.dpo_sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.norlenix.dpo_sdk.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MobileSDKWallet implements Parcelable {

    /**
     * This list is parceled with the wallet, but getPaymentOptions does not read it and lists the
     * customer's own numbers instead.
     */
    @SerializedName("MobileNumbers")
    private ArrayList<MobileNumber> numbers;

    @SerializedName("Payments")
    private ArrayList<Payment> payments;

    @SerializedName("Customer")
    private Customer customer;

    /**
     * In a Parcel this is written as 0 for null, 1 for true and 2 for false.
     */
    @SerializedName("SDKWALLETactive")
    private Boolean sDKWALLETactive;

    @SerializedName("SDKWALLETcustomercountry")
    private String sDKWALLETcustomercountry;

    @SerializedName("SDKWALLETcustomeremail")
    private String sDKWALLETcustomeremail;

    @SerializedName("SDKWALLETcustomerfirstname")
    private String sDKWALLETcustomerfirstname;

    @SerializedName("SDKWALLETcustomerlastname")
    private String sDKWALLETcustomerlastname;

    @SerializedName("SDKWALLETcustomerphone")
    private String sDKWALLETcustomerphone;

    @SerializedName("SDKWALLETdialCode")
    private String sDKWALLETdialCode;

    @SerializedName("SDKWALLETtoken")
    private String sDKWALLETtoken;

    /**
     * Order mirrors writeToParcel: the active flag, the seven SDKWALLET strings, then the numbers,
     * payments and customer.
     */
    protected MobileSDKWallet(Parcel in) {
        byte tmpSDKWALLETactive = in.readByte();
        sDKWALLETactive = tmpSDKWALLETactive == 0 ? null : tmpSDKWALLETactive == 1;
        sDKWALLETcustomercountry = in.readString();
        sDKWALLETcustomeremail = in.readString();
        sDKWALLETcustomerfirstname = in.readString();
        sDKWALLETcustomerlastname = in.readString();
        sDKWALLETcustomerphone = in.readString();
        sDKWALLETdialCode = in.readString();
        sDKWALLETtoken = in.readString();
        // readArrayList and readValue restore each element by its stored type, so they need a
        // class loader that can find the model classes; readValue also restores a null customer.
        numbers = in.readArrayList(MobileNumber.class.getClassLoader());
        payments = in.readArrayList(Payment.class.getClassLoader());
        customer = (Customer) in.readValue(Customer.class.getClassLoader());
    }

    public static final Creator<MobileSDKWallet> CREATOR = new Creator<MobileSDKWallet>() {
        @Override
        public MobileSDKWallet createFromParcel(Parcel in) {
            return new MobileSDKWallet(in);
        }

        @Override
        public MobileSDKWallet[] newArray(int size) {
            return new MobileSDKWallet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByte((byte) (sDKWALLETactive == null ? 0 : sDKWALLETactive ? 1 : 2));
        dest.writeString(sDKWALLETcustomercountry);
        dest.writeString(sDKWALLETcustomeremail);
        dest.writeString(sDKWALLETcustomerfirstname);
        dest.writeString(sDKWALLETcustomerlastname);
        dest.writeString(sDKWALLETcustomerphone);
        dest.writeString(sDKWALLETdialCode);
        dest.writeString(sDKWALLETtoken);
        dest.writeList(numbers);
        dest.writeList(payments);
        dest.writeValue(customer);
    }

    public ArrayList<UserPaymentOption> getPaymentOptions() {
        // With no customer the result is an empty list rather than null, so callers can iterate
        // over it directly.
        if (customer == null) return new ArrayList<>();
        ArrayList<UserPaymentOption> items = new ArrayList<>();
        // The empty list is stored back on the customer, not just used locally.
        if (customer.getMobileNumbers() == null) {
            customer.setMobileNumbers(new ArrayList<>());
        }
        for (MobileNumber m : customer.getMobileNumbers()) {
            // The masked titles keep the last four digits: msisdn "255712345678" gives "(+***) **
            // *** 5678" and "*** 5678". A number shorter than four characters makes substring
            // throw.
            items.add(UserPaymentOption.builder()
                    .type("m")
                    .title("(+***) ** *** " + m.getCUSTMOBILEmsisdn().substring(m.getCUSTMOBILEmsisdn().length() - 4))
                    .alternativeTitle("*** " + m.getCUSTMOBILEmsisdn().substring(m.getCUSTMOBILEmsisdn().length() - 4))
                    .id(m.getCUSTMOBILEtoken())
                    .imageUrl(m.getCUSTMOBILEmno())
                    .build());
        }

        if (customer.getCards() == null) {
            customer.setCards(new ArrayList<>());
        }
        for (Card card : customer.getCards()) {
            // Any type name other than amex, visa or discover, in any letter case, keeps the
            // default ic_master_card drawable; "VISA" lower-cases to "visa" and gets ic_new_visa.
            int resId = R.drawable.ic_master_card;
            switch (card.getType().getName().toLowerCase()) {
                case "amex":
                    resId = R.drawable.ic_amex;
                    break;
                case "visa":
                    resId = R.drawable.ic_new_visa;
                    break;
                case "discover":
                    resId = R.drawable.ic_discover;
                    break;
            }
            // The id is the card's own subscription token, which getCardFromOption matches
            // against; the card's type and sub objects must be non-null here.
            items.add(UserPaymentOption.builder()
                    .type("c")
                    .title("**** **** **** " + card.getPaymentLast4())
                    .alternativeTitle("**** " + card.getPaymentLast4())
                    .subtitle(card.getType().getName())
                    .id(card.getSubscriptionToken())
                    .subToken(card.getSub().getSubscriptionToken())
                    .iconRes(resId)
                    .build());
        }
        return items;
    }

    /**
     * Scans the customer's cards and returns the first one whose subscription token equals the
     * option id, or null when none matches. The customer must be non-null.
     */
    public Card getCardFromOption(UserPaymentOption option) {
        Card _card = null;
        for (Card card : customer.getCards()) {
            if (card.getSubscriptionToken().equals(option.id)) {
                _card = card;
                break;
            }
        }
        return _card;
    }
}

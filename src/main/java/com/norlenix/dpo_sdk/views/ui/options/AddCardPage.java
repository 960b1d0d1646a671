/*
 * Collects a card's holder name, number, expiry and CVV for a wallet, then hands them to the host
 * activity as an AddCardRequest. Wallet and credential values arrive as fragment arguments built
 * by newInstance and are read back in onCreate. onCreateView binds the views, wires the click
 * listeners and installs one text watcher per field. Each watcher keeps a validity flag current,
 * and updateContinueButton combines those flags with the terms checkbox to enable the add button.
 * A click on that button checks all fields again through validateInput before the request is sent
 * to the host, which onAttach casts to OptionsListener.
 */
package com.norlenix.dpo_sdk.views.ui.options;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.api.request.AddCardRequest;
import com.norlenix.dpo_sdk.listeners.OptionsListener;
import com.github.pinball83.maskededittext.MaskedEditText;

/**
 * Page where the user enters the details of a card to add to a wallet.
 */
public class AddCardPage extends Fragment {
    /**
     * Log tag used by the onCreate and card-number watcher messages.
     */
    private final String TAG = "AddCardPage";
    private static final String ARG_WALLET = "walletIdArg";
    private static final String ARG_ACTIVE = "walletActive";
    private static final String ARG_KEY = "apiKey";
    private static final String ARG_SECRET = "apiSecret";
    private static final String ARG_IMEI = "imei";
    /**
     * Per-field validity flags, each written only by its field's text watcher and read together by
     * updateContinueButton. They start false, so the add button stays disabled until every field
     * has been edited into a valid state.
     */
    boolean validHolderName, validExpiryDate, validCardNumber;
    int cardNumberCount = 0;
    /**
     * Digit count expected for the detected card brand. The prefix check in the card-number
     * watcher sets it to 16, 15 or 14, and afterTextChanged compares the space-free input length
     * against it. It stays 16 until a brand prefix is matched.
     */
    int cardMaxCount = 16;
    boolean validCVV = false;
    String walletId;
    boolean active;
    // bottom navigation
    Button btnAddCard;
    ImageButton btnBack;
    // data to pass to backend
    EditText txtHolderName, txtCvv;
    MaskedEditText txtCardNumber;
    MaskedEditText txtExpDate;
    String apiKey, apiSecret, imei;
    CheckBox chkTerms;
    ImageView iwCardType, cvvIV;
    /**
     * Host activity callback, set in onAttach and cleared in onDetach. The click handlers call it
     * without a null check, so they rely on the fragment being attached.
     */
    OptionsListener listener;
    TextView txtTerms, lblCount, txtPolicy;

    /**
     * Opens web links in a browser. Used for the privacy policy and terms and conditions
     *
     * @param url url to use
     */
    private void navigateToUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Creates a new instance with args
     *
     * @param walletId  id of wallet to be loaded
     * @param active    active state of the wallet to load
     * @param apiKey    api key field of the business
     * @param apiSecret api secret field of the business
     * @param imei      device's id
     * @return a new instance of this class
     */
    public static AddCardPage newInstance(String walletId, boolean active, String apiKey, String apiSecret, String imei) {
        // The values go into the arguments bundle rather than fields, so the framework can restore
        // them when it recreates the fragment. onCreate reads them back under the same ARG_ keys.
        AddCardPage fragment = new AddCardPage();
        Bundle args = new Bundle();
        args.putString(ARG_WALLET, walletId);
        args.putBoolean(ARG_ACTIVE, active);
        args.putString(ARG_KEY, apiKey);
        args.putString(ARG_SECRET, apiSecret);
        args.putString(ARG_IMEI, imei);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all five fields keep their defaults: null strings and active false.
        // getBoolean also falls back to false when the key is missing.
        if (getArguments() != null) {
            walletId = getArguments().getString(ARG_WALLET);
            active = getArguments().getBoolean(ARG_ACTIVE, false);
            apiKey = getArguments().getString(ARG_KEY);
            apiSecret = getArguments().getString(ARG_SECRET);
            imei = getArguments().getString(ARG_IMEI);
            Log.i(TAG, "onCreate: " + imei);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.add_card_fragment, container, false);
        // The views must be bound before any listener or watcher below runs, because every
        // callback reads these fields directly.
        txtHolderName = rootView.findViewById(R.id.txt_cardholder_name);
        txtCardNumber = rootView.findViewById(R.id.txt_cardnumber);
        txtCvv = rootView.findViewById(R.id.txt_card_cvv);
        txtExpDate = rootView.findViewById(R.id.txt_card_exp);
        btnBack = rootView.findViewById(R.id.btn_back);
        btnAddCard = rootView.findViewById(R.id.btn_add_card_number);
        iwCardType = rootView.findViewById(R.id.card_type_icon);

        cvvIV = rootView.findViewById(R.id.about_cvv);
        chkTerms = rootView.findViewById(R.id.chkTC);
        txtTerms = rootView.findViewById(R.id.txt_terms);
        lblCount = rootView.findViewById(R.id.lbl_card_count);

        txtPolicy = rootView.findViewById(R.id.txt_policy);

        //set event listeners
        chkTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // change button state based on the fields validity
                if (isChecked && validateInput() && updateContinueButton())
                    btnAddCard.setEnabled(true);
                else
                    btnAddCard.setEnabled(false);
            }
        });

        // Terms and Conditions
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToUrl("https://www.payments.example/africa/terms-conditions/");
            }
        });

        // Privacy Policy
        txtPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToUrl("https://www.payments.example/africa/privacy-policy/");
            }
        });

        // add card button
        btnAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button can be enabled from stale watcher flags, so every field is checked
                // again here. The card number and expiry are sent unmasked, meaning without the
                // mask's separator characters.
                if (validateInput()) {
                    AddCardRequest addCardRequest = AddCardRequest.builder()
                            .mCvv(txtCvv.getText().toString())
                            .mExp(txtExpDate.getUnmaskedText())
                            .mCardNo(txtCardNumber.getUnmaskedText())
                            .mHoldername(txtHolderName.getText().toString())
                            .mWalletId(walletId).build();

                    listener.onAddCardInitiated(addCardRequest);
                }
            }
        });

        // back button to load home view
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host to switch to page index 0.
                listener.onChangePage(0);
            }
        });

        // CVV help
        cvvIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShowCvvHelp();
            }
        });

        // setup text watchers for input field
        setupCardNumberTextWatcher();
        return rootView;
    }

    /**
     * Sets up a text watcher for the card number field which handles the checking of card details
     * being input by the user.
     */
    private void setupCardNumberTextWatcher() {
        // onTextChanged picks a card brand from the leading digits and sets the icon, input mask
        // and expected length. afterTextChanged then checks the digit count against that length.
        TextWatcher cardNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, int before, int count) {
                try {
                    // subSequence(0, 4) throws while fewer than four characters are present, and
                    // the catch below turns that into "no change". The first four characters must
                    // contain no spaces before any brand is tried. The branches are tested in
                    // order and the first match wins.
                    if ((s.subSequence(0, 4)).toString().trim().length() == 4) {
                        if (s.subSequence(0, 1).toString().equals("4")) {
                            // VISA
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // First digit 4 selects this branch; for example 4111... gives
                                    // the Visa icon and a 16-digit mask.
                                    iwCardType.setImageResource(R.drawable.ic_visa);
                                    txtCardNumber.setMask("**** **** **** ****");
                                    cardMaxCount = 16;
                                }
                            });
                        } else if (Integer.parseInt(s.subSequence(0, 2).toString()) >= 51 && (Integer.parseInt(s.subSequence(0, 2).toString()) <= 55)) {
                            //MASTERCARD
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reached when the first two digits parse to 51 through 55;
                                    // for example 5212... gives a 16-digit mask here.
                                    // Integer.parseInt throws on non-digit characters, which ends
                                    // the brand check through the catch.
                                    iwCardType.setImageResource(R.drawable.ic_master_card);
                                    txtCardNumber.setMask("**** **** **** ****");
                                    cardMaxCount = 16;
                                }
                            });

                        } else if ((s.subSequence(0, 2).toString()).equals("34") ||
                                (s.subSequence(0, 2).toString()).equals("37")) {
                            // AMERICAN EXPRESS
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prefix 34 or 37 gives a 4-6-5 grouping, 15 digits in all;
                                    // for example 3782... lands here.
                                    iwCardType.setImageResource(R.drawable.ic_amex);
                                    txtCardNumber.setMask("**** ****** *****");
                                    cardMaxCount = 15;
                                }
                            });

                        } else if ((s.subSequence(0, 2).toString()).equals("36") ||
                                (s.subSequence(0, 2).toString()).equals("38") ||
                                (Integer.parseInt(s.subSequence(0, 3).toString()) >= 300 &&
                                        (Integer.parseInt(s.subSequence(0, 3).toString()) <= 305))) {
                            //DINERS CLUB
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prefix 36 or 38, or a first three digits from 300 to 305,
                                    // gives a 14-digit 4-6-4 mask. For example 3012... fails the
                                    // 36 and 38 tests, but its first three digits, 301, fall in
                                    // the range.
                                    iwCardType.setImageResource(R.drawable.ic_diners_club);
                                    txtCardNumber.setMask("**** ****** ****");
                                    cardMaxCount = 14;
                                }
                            });
                        } else if ((s.subSequence(0, 2).toString()).equals("54")) {
                            // DINERS CLUB
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prefix 54 checked after the 51 to 55 range above.
                                    iwCardType.setImageResource(R.drawable.ic_diners_club);
                                    txtCardNumber.setMask("**** **** **** ****");
                                    cardMaxCount = 14;
                                }
                            });
                        } else if ((s.subSequence(0, 2).toString()).equals("65")) {
                            // DISCOVERY CARD
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prefix 65 selects the discover icon with a 16-digit mask.
                                    iwCardType.setImageResource(R.drawable.ic_discover);
                                    txtCardNumber.setMask("**** **** **** ****");
                                    cardMaxCount = 16;
                                }
                            });
                        } else if ((s.subSequence(0, 4).toString()).equals("6011")) {
                            // DISCOVERY CARD
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Exact prefix 6011 is only reached after 65 fails; for
                                    // example 6011... has the first two digits 60, so it passes
                                    // through to here.
                                    iwCardType.setImageResource(R.drawable.ic_discover);
                                    txtCardNumber.setMask("**** **** **** ****");
                                    cardMaxCount = 16;
                                }
                            });
                        } else if ((s.subSequence(0, 4).toString()).equals("2131") ||
                                (s.subSequence(0, 4).toString()).equals("1800")) {
                            // JCB
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prefix 2131 or 1800 selects the jcb icon with a 16-digit
                                    // mask. Any prefix matching no branch leaves the previous
                                    // icon, mask and cardMaxCount in place.
                                    iwCardType.setImageResource(R.drawable.cio_ic_jcb);
                                    txtCardNumber.setMask("**** **** **** ****");
                                    cardMaxCount = 16;
                                }
                            });
                        }

                    }
                } catch (Exception ignored) {
                    // fewer than 4 characters or non-numeric prefix: card type is left unchanged
                } finally {
                    // Runs whether a brand matched, nothing matched or an exception was swallowed,
                    // so the button state always reflects the latest flags after each card-number
                    // edit.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateContinueButton();
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // work out input spaces for more accurate counting
                String input = s.toString().replaceAll(" ", "");
                // Spaces are removed before counting, so "4111 1111 1111 1111" counts as 16 and
                // becomes valid when cardMaxCount is 16. With an Amex prefix, 15 digits are needed
                // instead.
                cardNumberCount = input.length();

                //invalid card, ask user to retry
                try {
                    if (input.length() == cardMaxCount)
                        validCardNumber = true;
                    else {
                        validCardNumber = false;
                        // Every length other than the exact expected count, including a partial
                        // number still being typed, marks the field with an error.
                        txtCardNumber.setError("Invalid Card Number");
                    }

                    updateContinueButton();
                } catch (StackOverflowError soe) {
                    Log.e(TAG, "onPostExecute: ", soe);
                } catch (Exception e) {
                    Log.e(TAG, "onPostExecute: ", e);
                }
            }
        };

        TextWatcher cardHolderNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name is trimmed first, so leading or trailing spaces are accepted.
                String name = s.toString().trim();
                boolean filled = !TextUtils.isEmpty(name);
                if (!filled)
                    txtHolderName.setError("Required");

                // only letters & spaces are allowed
                boolean valid = name.matches("^[a-zA-Z]+([\\s][a-zA-Z]+)*$");
                if (!valid && filled)
                    txtHolderName.setError("No numbers or extra spaces.");

                validHolderName = valid && filled;

                updateContinueButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        TextWatcher cardExpiryTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Slashes are removed before counting, so "12/27" becomes "1227". Only the length,
                // four characters, is checked here; digits-only is enforced later by
                // validateInput.
                String date = s.toString().trim().replace("/", "");
                boolean filled = !TextUtils.isEmpty(date);
                if (!filled)
                    txtExpDate.setError("Required");

                int maxLength = 4;
                boolean valid = date.length() == maxLength;
                if (!valid && filled)
                    txtExpDate.setError("Complete Expiry Date As MM/YY");

                validExpiryDate = valid && filled;

                updateContinueButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        TextWatcher cvvTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String cvv = s.toString().trim();
                boolean filled = !TextUtils.isEmpty(cvv);
                if (!filled)
                    txtCvv.setError("Required");

                int minLength = 3;
                // At least three characters are required, so "12" fails and "123" or "1234" pass.
                // This watcher sets no upper limit and does not check for digits.
                boolean valid = cvv.length() >= minLength;

                if (!valid && filled)
                    txtCvv.setError("Invalid: Enter At least 3 Digits");

                validCVV = valid && filled;
                updateContinueButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // apply watchers
        txtCvv.addTextChangedListener(cvvTextWatcher);
        txtExpDate.addTextChangedListener(cardExpiryTextWatcher);
        txtHolderName.addTextChangedListener(cardHolderNameTextWatcher);
        // Each watcher fires only on edits, so the flags describe only fields the user has changed
        // since the view was created.
        txtCardNumber.addTextChangedListener(cardNumberWatcher);
    }

    /**
     * Helper method to perform input validation
     *
     * @return true if validation passes
     */
    boolean validateInput() {

        // Cardholder name
        if (txtHolderName.getText() == null || txtHolderName.getText().toString().equals("") || TextUtils.isEmpty(txtHolderName.getText())) {
            txtHolderName.setError("Required");
            return false;
        }

        if (txtCardNumber.getText() == null || txtCardNumber.getText().toString().equals("") || TextUtils.isEmpty(txtCardNumber.getText())) {
            txtCardNumber.setError("Required");
            return false;
        }

        if (txtExpDate.getText() == null || txtExpDate.getText().toString().equals("") || TextUtils.isEmpty(txtExpDate.getText())) {
            return false;
        }

        if (txtCvv.getText() == null || txtCvv.getText().toString().equals("") || TextUtils.isEmpty(txtCvv.getText())) {
            txtCvv.setError("Required");
            validCVV = false;
            return false;
        }

        // This only requires at least one ASCII letter somewhere in the name, so it is looser than
        // the holder-name watcher's pattern.
        if (!txtHolderName.getText().toString().matches(".*([a-zA-Z]).*")) {
            txtHolderName.setError("You cannot enter numbers");
            return false;
        }

        //numbers only for exp and cvv
        if (!TextUtils.isDigitsOnly(txtExpDate.getUnmaskedText())) {
            txtExpDate.setError("Invalid Date: Numbers Only");
            return false;
        }

        if (!TextUtils.isDigitsOnly(txtCvv.getText().toString())) {
            txtCvv.setError("Invalid Cvv: Numbers only");
            return false;
        }

        String cardNumber = txtCardNumber.getUnmaskedText();
        if (!TextUtils.isDigitsOnly(cardNumber)) {
            txtCardNumber.setError("Invalid Card Number");
            return false;
        }

        // The number must have at least 14 digits, so 14 or more pass. For example, a 13-digit
        // number is rejected here.
        int minCardLenght = 14;
        // Only a lower bound is applied here; the exact per-brand length is enforced through
        // validCardNumber in the card-number watcher.
        if (cardNumber.length() < minCardLenght) {
            txtCardNumber.setError("Invalid Card Number");
            return false;
        }

        // the terms and conditions must be accepted
        return chkTerms.isChecked();
    }

    /**
     * Helper method to enable/disable the add card button based on the validation result
     *
     * @return true if the validation passes
     */
    private boolean updateContinueButton() {
        // Relies only on the cached watcher flags plus the terms box, without re-reading the
        // fields. It also sets the button state as a side effect, which is why onCheckedChanged
        // and the watchers call it.
        boolean enabled = validHolderName && validExpiryDate && validCardNumber && validCVV;
        enabled = enabled && chkTerms.isChecked();

        if (enabled)
            btnAddCard.setEnabled(true);
        else
            btnAddCard.setEnabled(false);

        return enabled;
    }

    /**
     * Fills the number and expiry fields from scanned card data, with the expiry passed in as MMYY
     * digits.
     */
    public void setCardDetailsFromScan(String cardNumber, int month, int year) {
        this.txtCardNumber.setMaskedText(cardNumber);
        this.txtExpDate.setMaskedText(convertExpiryDate(month, year));
    }

    /**
     * The month is zero-padded to two digits and the year loses its first two characters. So month
     * 3 with a four-digit year ending in 27 gives "0327".
     */
    private String convertExpiryDate(int month, int year) {
        String monthString = String.valueOf(month);
        monthString = ((monthString.length() == 1) ? "0" + monthString : monthString);
        String yearString = String.valueOf(year);
        yearString = yearString.substring(2);
        return monthString + yearString;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OptionsListener. Any other host fails attachment
            // with a ClassCastException naming that activity.
            listener = (OptionsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OptionsListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        listener = null;
    }
}

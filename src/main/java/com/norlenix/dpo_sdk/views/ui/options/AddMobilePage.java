/*
 * A fragment that adds a mobile-money number to a wallet. It restricts a country picker to the
 * countries found in the provider config list passed in its arguments, and shows that country's
 * providers. It checks the typed number, then runs OtpHelper to open a session and request a
 * one-time code, handing the result to the host through OptionsListener.onVerifyNumber. When
 * onVerificationSuccess is later called, MobileNumberHelper opens a new session, registers the
 * number and reports back through onOptionAdded. The picker callback, the provider click handler
 * and both tasks share the chosen country, the chosen provider and the auth fields, and the host
 * activity must implement OptionsListener.
 */
package com.norlenix.dpo_sdk.views.ui.options;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.adapters.HorizontalMnoAdapter;
import com.norlenix.dpo_sdk.adapters.MarginItemDecoration;
import com.norlenix.dpo_sdk.api.core.APIUtils;
import com.norlenix.dpo_sdk.api.core.AuthUtils;
import com.norlenix.dpo_sdk.api.core.ErrorParser;
import com.norlenix.dpo_sdk.api.request.AddMobileNumberRequest;
import com.norlenix.dpo_sdk.api.request.OTPRequest;
import com.norlenix.dpo_sdk.api.response.AddMobileResponse;
import com.norlenix.dpo_sdk.api.response.MnoConfig;
import com.norlenix.dpo_sdk.api.response.OTPResponse;
import com.norlenix.dpo_sdk.api.response.SessionToken;
import com.norlenix.dpo_sdk.exception.DPOSdkException;
import com.norlenix.dpo_sdk.listeners.OnItemClick;
import com.norlenix.dpo_sdk.listeners.OptionsListener;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Response;

/**
 * The fragment listens for the picker's country changes and for clicks on items in the provider
 * list, so both kinds of selection arrive here.
 */
public class AddMobilePage extends Fragment implements CountryCodePicker.OnCountryChangeListener, OnItemClick {
    RecyclerView mnoList;
    HorizontalMnoAdapter adapter;
    TextView title, subtitle;
    OptionsListener listener;


    private String imei;

    CheckBox chkTC;
    ConstraintLayout emptyContainer;
    LinearLayout termsContainer;
    CountryCodePicker ccp;
    Country selectedCountry;
    /**
     * Holds the providers for the country now picked. Each country change replaces it with a new
     * list, and onClick indexes into it with the adapter's positions.
     */
    ArrayList<MnoConfig> countryProviders = new ArrayList<>();
    ProgressBar progressBar;
    EditText txtMobileNumber;
    Button btnSave;
    AuthUtils authUtils;
    APIUtils utils;
    private String walletId;
    private String apiKey;
    private String apiSecret;
    private String refreshToken;
    private String mAppId;
    private String errorMessage;
    /**
     * Set only by MobileNumberHelper, while errorMessage is set only by OtpHelper. Each is shown
     * in a toast when its task returns null.
     */
    String errorMsg;

    /**
     * The provider the user tapped. It is reset to null on every country change, so validate
     * rejects the form until a provider of the new country is tapped.
     */
    MnoConfig selectedMno;

    TextView txtTerms, txtPolicy;
    private static final String ARG_WALLET = "walletIdArg";
    private static final String ARG_KEY = "apiKey";
    private static final String ARG_SECRET = "walletSecret";
    private static final String ARG_MNO = "mnoArg";
    private static final String ARG_IMEI = "argImei";

    private static final String ARG_APP_ID = "appIdArg";
    private final String TAG = "AddMobilePage";

    public AddMobilePage() {
        // Required empty public constructor
    }

    /**
     * Set true in OtpHelper.onPreExecute and false in its onPostExecute. While it is set, taps on
     * the save button are ignored, so a second OTP request cannot start while one is running.
     */
    boolean isBusy = false;

    /**
     * Puts every value into the arguments bundle so it survives re-creation of the fragment. The
     * provider configs go in as a parcelable list.
     */
    public static AddMobilePage newInstance(String walletId, String apiKey, String walletSecret,
                                            String imeiNumber, ArrayList<MnoConfig> mnoConfig,
                                            String appId) {
        AddMobilePage fragment = new AddMobilePage();
        Bundle args = new Bundle();
        args.putString(ARG_WALLET, walletId);
        args.putString(ARG_KEY, apiKey);
        args.putParcelableArrayList(ARG_MNO, mnoConfig);
        args.putString(ARG_SECRET, walletSecret);

        args.putString(ARG_APP_ID, appId);
        args.putString(ARG_IMEI, imeiNumber);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, all strings stay null and config stays an empty list. The picker is
        // then left unrestricted and no providers are shown.
        if (getArguments() != null) {
            walletId = getArguments().getString(ARG_WALLET);
            apiKey = getArguments().getString(ARG_KEY);
            apiSecret = getArguments().getString(ARG_SECRET);
            imei = getArguments().getString(ARG_IMEI);
            mAppId = getArguments().getString(ARG_APP_ID);
            config = getArguments().getParcelableArrayList(ARG_MNO);
        }
    }
    /**
     * Field initializers run at construction, before onCreate, so config is an empty list until
     * the arguments replace it.
     */
    ArrayList<MnoConfig> config = new ArrayList<>();
    ArrayList<String> countryOptions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_mobile_fragment, container, false);
        mnoList = view.findViewById(R.id.provider_list);
        title = view.findViewById(R.id.textView25);
        subtitle = view.findViewById(R.id.textView26);
        mnoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mnoList.addItemDecoration(new MarginItemDecoration());
        // The adapter starts bound to the empty provider list, and onCountrySelected replaces it
        // once a country is known.
        adapter = new HorizontalMnoAdapter(getContext(), this, countryProviders);
        mnoList.setAdapter(adapter);

        progressBar = view.findViewById(R.id.mobi_progress);
        btnSave = view.findViewById(R.id.btn_save_mobile_number);
        txtMobileNumber = view.findViewById(R.id.txt_mobile_number);
        emptyContainer = view.findViewById(R.id.empty_container);
        termsContainer = view.findViewById(R.id.terms_container);
        chkTC = view.findViewById(R.id.chkTC);
        txtPolicy = view.findViewById(R.id.txt_policy);
        txtTerms = view.findViewById(R.id.txt_terms);

        ccp = view.findViewById(R.id.ccp);
        // Every country change goes to onCountrySelected, which rebuilds the provider list and
        // clears the chosen provider.
        ccp.setOnCountryChangeListener(this);
        authUtils = AuthUtils.getInstance(this.apiKey, this.apiSecret);

        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToUrl("https://www.sdk-vendor.example/terms-conditions/");
            }
        });
        txtPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToUrl("https://www.sdk-vendor.example/privacy-policy/");
            }
        });
        // Ticking the box enables saving only if validate passes. That call can also set a field
        // error or show a toast, and unticking always disables the button.
        chkTC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && validate()) {
                    btnSave.setEnabled(true);
                } else {
                    btnSave.setEnabled(false);

                }
            }
        });

        // The Done key only hides the keyboard and submits nothing. Returning false for other
        // actions leaves them to the default handling.
        txtMobileNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    handled = true;
                }
                return handled;
            }
        });

        // Runs after ccp is found, because it configures the picker's country list and its
        // starting country.
        initCountries();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates again on click because the number or provider may have changed since
                // the box was ticked. The value sent joins the picker code and the typed digits,
                // for example "+254" and "712345" give "+254712345".
                if (validate()) {
                    String mobileNum = txtMobileNumber.getText().toString();
                    if (isBusy) {
                        return;
                    } else {
                        new OtpHelper("phone", ccp.getSelectedCountryCodeWithPlus() + mobileNum, walletId).execute();
                    }

                }
            }
        });

        return view;
    }

    /**
     * Runs the checks in order and stops at the first failure: empty, fewer than 6 characters,
     * leading "0", then no provider. For example, "01234567" fails the third check. The length
     * check runs before substring, so the first character always exists.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(txtMobileNumber.getText())) {
            txtMobileNumber.setError("Required");
            return false;
        } else if (txtMobileNumber.getText().toString().length() < 6) {
            txtMobileNumber.setError("Invalid phone number length");
            return false;
        } else if (txtMobileNumber.getText().toString().substring(0, 1).equals("0")) {
            txtMobileNumber.setError("Number cannot start with \"0\"");
            return false;
        } else if (selectedMno == null) {
            Toast.makeText(getContext(), "Select a Provider", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Adds an http scheme when the text has none, so the VIEW intent always gets a full URI.
     */
    private void navigateToUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(url)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The country chosen so far (preselected or picked) stays; with none the picker returns
        // to its default country.
        if (selectedCountry == null) {
            ccp.resetToDefaultCountry();
        }
    }

    /**
     * Registers the same number string that OtpHelper sent, with the provider's logo and name and
     * the country name in upper case. Any exception while building or starting the task is only
     * printed.
     */
    public void onVerificationSuccess() {
        try {
            MobileNumberHelper helper = new MobileNumberHelper(ccp.getSelectedCountryCodeWithPlus() + "" + txtMobileNumber.getText().toString(), selectedMno.getLogo(), ccp.getSelectedCountryName().toUpperCase(), selectedMno.getPaymentname());
            helper.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects distinct country codes in the order first seen, and the first config entry's code
     * becomes the preselected country. For example, configs KE, TZ, KE give the options [KE, TZ],
     * the string "KE,TZ" and the preselection KE.
     */
    void initCountries() {
        String preSelectCountry = null;
        for (MnoConfig model : config) {
            if (preSelectCountry == null) {
                preSelectCountry = model.getCountryCode();
            }
            Log.i("MNOz", "initCountries: " + model.getCountryCode());
            if(!countryOptions.contains(model.getCountryCode())) {
                countryOptions.add(model.getCountryCode());
            }
        }

        StringBuilder params = new StringBuilder();
        for (String countryCode: countryOptions) {
            params.append(countryCode);
            params.append(",");
        }
        // A single code plus its comma already has length 3, so this holds whenever at least one
        // code was added. The trailing comma is then dropped before the picker's country list is
        // limited.
        if(params.toString().length() > 2){
            String str = params.toString().substring(0,params.toString().length()-1);
            ccp.setCustomMasterCountries(str);
            ccp.invalidate();
        }

        if (preSelectCountry != null) {
            ccp.setCountryForNameCode(preSelectCountry);

        }
    }

    @Override
    public void onCountrySelected(Country selectedCountry) {
        this.selectedCountry = selectedCountry;
        selectedMno = null;
        countryProviders = getConfigForCountry(selectedCountry.getIso());
        if (countryProviders.isEmpty()) {
            title.setVisibility(View.INVISIBLE);
            subtitle.setVisibility(View.INVISIBLE);
            mnoList.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.INVISIBLE);
            title.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
            mnoList.setVisibility(View.VISIBLE);
            // A new adapter is needed because countryProviders is now a different list object from
            // the one the old adapter holds.
            adapter = new HorizontalMnoAdapter(getContext(), this, countryProviders);
            mnoList.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v, int position) {
        // The position refers to the list the current adapter was built from, which is always the
        // current countryProviders. The highlight is keyed by payment name.
        selectedMno = countryProviders.get(position);
        adapter.setSelectedItem(selectedMno.getPaymentname());
    }

    private ArrayList<MnoConfig> getConfigForCountry(String countryCode) {
        ArrayList<MnoConfig> configs = new ArrayList<>();
        for (MnoConfig model : config) {
            // Compares without regard to case, so "ke" matches "KE". Config order is kept, and the
            // result is empty when nothing matches.
            if (model.getCountryCode().toLowerCase().equals(countryCode.toLowerCase())){
                configs.add(model);
            }
        }
        return configs;
    }

    /**
     * A background task that registers the verified number with the wallet. It yields null on any
     * failure, with errorMsg set for the toast.
     */
    private class MobileNumberHelper extends AsyncTask<Void, Void, AddMobileResponse> {
        String phoneNumber;
        String mnoLogo;
        String country;
        String mnoName;

        MobileNumberHelper(String phoneNumber, String mnoLogo, String country, String mnoName) {
            this.phoneNumber = phoneNumber;
            this.mnoLogo = mnoLogo;
            this.country = country;
            this.mnoName = mnoName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected AddMobileResponse doInBackground(Void... voids) {
            AddMobileResponse response = null;

            try {
                // A Retrofit Call can be executed only once, so a clone is executed and the
                // original call object is left unused.
                Response<SessionToken> tokenResponse = authUtils.startSession().clone().execute();
                // Only status 200 counts as success. Any other status is turned into a message by
                // parsing the error body.
                if (tokenResponse.code() == 200) {
                    AddMobileNumberRequest addMobileNumberRequest = AddMobileNumberRequest.builder()
                            .mCountry(this.country)
                            .mMnoLogo(this.mnoLogo)
                            .mPhone(this.phoneNumber)
                            .mMno(mnoName)
                            .mWalletId(walletId).build();
                    // The session token builds the API client and is also passed explicitly with
                    // the request.
                    utils = APIUtils.getInstance(tokenResponse.body().getToken());

                    Response<AddMobileResponse> loginResponse =
                            utils.addMobileNumber(tokenResponse.body().getToken(), imei, addMobileNumberRequest).clone().execute();
                    if (loginResponse.code() == 200) {
                        response = loginResponse.body();
                    } else {
                        errorMsg = ErrorParser.getAPIErrorString(loginResponse.errorBody().string());
                        Log.e("AddMobilePage", "Add Mobile Number ", new DPOSdkException(errorMsg, DPOSdkException.API_PROCESSING_ERROR));
                    }
                } else {
                    errorMsg = ErrorParser.getAuthErrorString(tokenResponse.errorBody().string());
                    Log.e("AddMobilePage", "Generate session: Helper ", new DPOSdkException(errorMsg, DPOSdkException.AUTHENTICATION_ERROR));

                }
            } catch (SocketTimeoutException ex) {
                Log.d("AddMobilePage", "Add Mobile exception");

                errorMsg = "Connection Error, Please Try Again.";

                DPOSdkException sdkException;
                // The exception is classified by its message: no message means timeout, "failed to
                // connect to" means connection error, "timeout" means timeout, and anything else
                // is a read error. It is only printed, and the user sees the generic connection
                // text.
                if (ex.getMessage() == null) {
                    sdkException = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else if (ex.getMessage().contains("failed to connect to")) {
                    sdkException = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                } else if (ex.getMessage().contains("timeout")) {
                    sdkException = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    sdkException = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                }
                sdkException.printStackTrace();
                return null;
            } catch (Exception e) {
                // Any other failure leaves response null and sets a generic message.
                new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR).printStackTrace();
                errorMsg = "SDK Exception: Please Try Again.";
            }
            return response;
        }

        @Override
        protected void onPostExecute(AddMobileResponse s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.INVISIBLE);
            if (listener == null) {
                return;
            }
            if (s == null) {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
            } else {
                listener.onOptionAdded();
            }
        }
    }

    /**
     * A background task that requests a one-time code for the given type and value. It yields null
     * on failure, with errorMessage set.
     */
    private class OtpHelper extends AsyncTask<Void, Void, OTPResponse> {
        String type;
        String value;
        String walletId;

        OtpHelper(String type, String value, String walletId) {
            this.type = type;
            this.value = value;
            this.walletId = walletId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marked busy on the main thread before the background work starts, so repeated taps
            // are blocked at once.
            isBusy = true;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected OTPResponse doInBackground(Void... voids) {
            OTPResponse response = null;

            try {
                // Builds AuthUtils again from the key and secret and overwrites the field that
                // MobileNumberHelper later uses.
                authUtils = AuthUtils.getInstance(apiKey, apiSecret);
                Response<SessionToken> tokenResponse = authUtils.startSession().clone().execute();
                if (tokenResponse.code() == 200) {
                    OTPRequest otpRequest = OTPRequest.builder().value(this.value)
                            .type(this.type).build();
                    Response<OTPResponse> loginResponse =
                            APIUtils.getInstance(tokenResponse.body().getToken()).requestGenericOTP(imei, otpRequest, mAppId).clone().execute();
                    if (loginResponse.code() == 200) {
                        response = loginResponse.body();
                    } else {
                        errorMessage = ErrorParser.getAPIErrorString(loginResponse.errorBody().string());
                        Log.e("AddMobilePage", "Request OTP", new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR));
                    }
                } else {
                    errorMessage = ErrorParser.getAuthErrorString(tokenResponse.errorBody().string());
                    Log.e("AddMobilePage", "Generate session: ChargeMobileHelper ", new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR));

                }
            } catch (SocketTimeoutException ex) {
                Log.d("AddMobilePage", "Request OTP exception");

                errorMessage = "Connection Error, Please Try Again.";

                DPOSdkException sdkException;
                // Same classification by message as in MobileNumberHelper. Only the generic
                // connection text reaches the user.
                if (ex.getMessage() == null) {
                    sdkException = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else if (ex.getMessage().contains("failed to connect to")) {
                    sdkException = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                } else if (ex.getMessage().contains("timeout")) {
                    sdkException = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    sdkException = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                }
                sdkException.printStackTrace();
                return null;
            } catch (Exception e) {
                errorMessage = "SDK Exception: Please Try Again.";
                new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR).printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(OTPResponse s) {
            super.onPostExecute(s);
            try {

                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setIndeterminate(false);
                isBusy = false;
                if (s != null) {
                    refreshToken = s.getRefreshToken();
                    Toast.makeText(getContext(), "OTP Sent successfully", Toast.LENGTH_LONG).show();
                    listener.onVerifyNumber(refreshToken, value, ccp.getSelectedCountryCodeWithPlus() + "" + txtMobileNumber.getText().toString(), selectedMno.getLogo(), ccp.getSelectedCountryName().toUpperCase(), selectedMno.getPaymentname());
                } else {
                    Log.e("OTP Helper", "onPostExecute: " + errorMessage);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                Log.e(TAG, "onPostExecute: ", e );
            }


        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OptionsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OptionsListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


}

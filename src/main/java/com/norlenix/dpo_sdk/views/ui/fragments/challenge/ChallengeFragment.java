/*
 * A dialog that shows a two-page pager which the user cannot swipe, for a relink challenge. The
 * values given to newInstance travel in the arguments Bundle, are read back in onCreate, and are
 * passed to the ChallengeAdapter that is built once the view exists. The host context must
 * implement RelinkCallback. That listener is stored on attach, forwarded to page 0 by setCallback,
 * called when the dialog is dismissed, and cleared on detach. showOtp, showNumber and setCallback
 * all use vp and adapter, which are only set after the view has been created.
 */
package com.norlenix.dpo_sdk.views.ui.fragments.challenge;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.adapters.ChallengeAdapter;
import com.norlenix.dpo_sdk.api.response.OTPResponse;
import com.norlenix.dpo_sdk.listeners.RelinkCallback;
import com.norlenix.dpo_sdk.views.NonSwipeableViewPager;

public class ChallengeFragment extends DialogFragment {

    /**
     * Keys under which newInstance stores its arguments, so that onCreate can read the same values
     * back after the fragment is re-created.
     */
    private static final String ARG_PHONE = "walletPhone";

    private static final String ARG_WALLET = "argWallet";
    private static final String ARG_EMAIL = "argEmail";
    private static final String ARG_KEY = "argKey";
    private static final String ARG_SECRET = "argSecret";

    private static final String ARG_IMEI = "argImei";

    private static final String ARG_TITLE = "argTitle";

    private static final String ARG_MSG = "argMsg";

    private static final String ARG_SCOPE = "argScope";

    private static final String ARG_APP_ID = "argAppId";

    private String mEmail;
    private String mPhone;

    private String mWallet;
    private String API_KEY;
    private String API_SECRET;

    private String IMEI;

    private String mTitle;

    private String mMsg;

    /**
     * Read with getInt in onCreate, so it is 0 if no scope was stored.
     */
    int mScope;

    private String mAppId;

    RelinkCallback listener;
    SegmentedButtonGroup tabs;
    NonSwipeableViewPager vp;
    ChallengeAdapter adapter;
     String errorMessage = "Error";
     String refreshToken;


    /**
     * Every value goes into the arguments Bundle instead of a field, so the values still reach
     * onCreate when the framework re-creates the fragment from its arguments.
     */
    public static ChallengeFragment newInstance(String wallet, String phone, String email, String key,String secret,String imei, String title, String msg, int scope,String appId) {
        ChallengeFragment fragment = new ChallengeFragment();
        Bundle args = new Bundle();

        args.putString(ARG_PHONE, phone);
        args.putString(ARG_WALLET, wallet);
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_KEY, key);
        args.putString(ARG_SECRET, secret);
        args.putString(ARG_IMEI, imei);
        args.putString(ARG_MSG, msg);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_SCOPE, scope);
        args.putString(ARG_APP_ID, appId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(listener != null) {
            listener.onRelinkCancelled();
        }

    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment.
     */
    public ChallengeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field stays null and mScope stays 0.
        if (getArguments() != null) {
            mPhone = getArguments().getString(ARG_PHONE);
            mTitle = getArguments().getString(ARG_TITLE);
            mMsg = getArguments().getString(ARG_MSG);
            mEmail = getArguments().getString(ARG_EMAIL);

            API_KEY = getArguments().getString(ARG_KEY);
            API_SECRET = getArguments().getString(ARG_SECRET);
            IMEI = getArguments().getString(ARG_IMEI);
            mWallet = getArguments().getString(ARG_WALLET);
            mScope = getArguments().getInt(ARG_SCOPE);
            mAppId = getArguments().getString(ARG_APP_ID);
        }
    }

    /**
     * The listener is stored first, so it is kept even if forwarding fails. If the view is not
     * created yet, vp is null, and the exception is caught and printed.
     */
    public void setCallback(RelinkCallback listener) {
        this.listener = listener;
        try {
            
            OtpTypeFragment relinkFragment =  (OtpTypeFragment) adapter.instantiateItem(vp, vp.getCurrentItem());
            // The callback is forwarded only while page 0 is showing. Calling this on page 1
            // stores the listener but does not hand it to the page.
            if (vp.getCurrentItem() == 0 && relinkFragment != null){
                relinkFragment.setCallback(this.listener);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The pager moves to page 1 first, so that the item fetched next is the OtpFragment. Then res,
     * s and s1 are passed to that page.
     */
    public void showOtp(OTPResponse res, String s, String s1){
        try{
            vp.setCurrentItem(1);
            OtpFragment otpFragment = (OtpFragment) adapter
                    .instantiateItem(vp, vp.getCurrentItem());
            if (vp.getCurrentItem() == 1 && otpFragment != null){
                otpFragment.setRefreshToken(res, s, s1);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void showNumber(){
        vp.setCurrentItem(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // The adapter gets the fields from onCreate, which always runs before this method.
       View v =  inflater.inflate(R.layout.challenge_dialog, container, false);
        vp = v.findViewById(R.id.pager);
        adapter = new ChallengeAdapter(getChildFragmentManager(), mWallet,
                API_KEY, API_SECRET, mEmail, mPhone, mTitle, mMsg, IMEI, mScope,mAppId);
        vp.setAdapter(adapter);
        return v;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (RelinkCallback) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement RelinkCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a dismissal after detaching does not call back into the old host.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This sets vp and adapter again, so from here on the page methods use this adapter.
        vp = view.findViewById(R.id.pager);
        adapter = new ChallengeAdapter(getChildFragmentManager(), mWallet,
                API_KEY, API_SECRET, mEmail, mPhone, mTitle, mMsg, IMEI, mScope,mAppId);
        vp.setAdapter(adapter);
    }
}

/*
 * Every app dialog builds on this base: onCreate copies the currency symbol, onCreateDialog makes
 * a title-less Dialog whose back key first asks handleOnBackPress, onCreateView inflates the
 * layout and onViewCreated then calls initializeComponent. Helpers read shared state from
 * AppBaseApplication, and the wait dialog is handed to the host activity only when that host is an
 * AppBaseActivity. Web request callbacks go to the application first, and a 401 shows the server's
 * message as a short toast.
 */
package com.app.appbase;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.AddressModel;
import com.app.model.CartModelLocal;
import com.app.model.CountryModel;
import com.app.model.UserModel;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import java.util.Locale;

/**
 * Base of the app's dialogs: a title-less dialog showing getLayoutResourceId, with
 * initializeComponent called once the view exists. handleOnBackPress returning true keeps the
 * dialog open on back.
 */
public abstract class AppBaseDialogFragment extends DialogFragment implements View.OnClickListener,
        WebServiceResponseListener {

    /**
     * Set in onCreate, before the view exists, so initializeComponent can use it.
     */
    public String currency_symbol = "";

    public abstract int getLayoutResourceId();

    /**
     * Abstract here, so every dialog subclass must return a container id even if it shows no
     * fragments.
     */
    public abstract int getFragmentContainerResourceId(BaseFragment baseFragment);

    public void initializeComponent() {
    }

    /**
     * The default false lets back close the dialog as usual.
     */
    public boolean handleOnBackPress() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currency_symbol = AppBaseApplication.getInstance().currency_symbol;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getTheme() passes on the style chosen with setStyle, if any.
        Dialog dialog = new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (!handleOnBackPress()) {
                    super.onBackPressed();
                }
            }
        };
        // Requested before any content is set, which the platform requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in the dialog
        // itself.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeComponent();
    }

    @Override
    public void onClick(View v) {
    }

    private AppBaseActivity getAppBaseActivity() {
        // Null when detached or hosted by any other activity, so the progress helpers below then
        // do nothing.
        return getActivity() instanceof AppBaseActivity ? (AppBaseActivity) getActivity() : null;
    }

    public boolean isValidString(String data) {
        // Example: null, an empty string and a string of spaces are all invalid.
        return data != null && !data.trim().isEmpty();
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public String getValidDecimalFormat(float value) {
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language.
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    public WebRequestHelper getWebRequestHelper() {
        return AppBaseApplication.getInstance().getWebRequestHelper();
    }

    public UserModel getUserModel() {
        return AppBaseApplication.getInstance().getUserModel();
    }

    public AddressModel getLocationModel() {
        return AppBaseApplication.getInstance().getLocationModel();
    }

    public CountryModel getUserCountryInfo() {
        return AppBaseApplication.getInstance().getUserCountryInfo();
    }

    public CartModelLocal getCartModelLocal() {
        return AppBaseApplication.getInstance().getCartModelLocal();
    }

    public void displayProgressBar(boolean isCancelable) {
        if (getAppBaseActivity() != null) {
            getAppBaseActivity().displayProgressBar(isCancelable);
        }
    }

    public void dismissProgressBar() {
        if (getAppBaseActivity() != null) {
            getAppBaseActivity().dismissProgressBar();
        }
    }

    public void showCustomToast(String message) {
        if (getActivity() != null && isValidString(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void hideKeyboard(View view) {
        // The service comes from the view's own context rather than from the fragment's activity.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
        AppBaseApplication.getInstance().onWebRequestCall(webRequest);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        AppBaseApplication.getInstance().onWebRequestPreResponse(webRequest);
    }

    /**
     * A 401 ends the session (the application clears the user) and its message is shown.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Unlike the activity, no request id is handled here, and the 401 message uses the short
        // toast.
        AppBaseApplication.getInstance().onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            AppBaseResponseModel responseModel = webRequest.getResponsePojoSimple(AppBaseResponseModel.class);
            if (responseModel != null) {
                showCustomToast(responseModel.getMessage());
            }
        }
    }
}

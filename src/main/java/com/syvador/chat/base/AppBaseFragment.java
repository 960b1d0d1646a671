/*
 * Gives chat fragments the logged-in user from the chat application, one reusable progress dialog,
 * toast errors and the web-request callbacks. The progress and toast calls do nothing once the
 * fragment has no activity, and the dialog is created on first use and kept for later calls.
 */
package com.syvador.chat.base;

import android.app.ProgressDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.syvador.chat.application.AppBaseApplication;
import com.syvador.chat.model.UserModel;

/**
 * Chat fragments send their requests with `this` as listener: the chat application adds its
 * headers before each call.
 */
public abstract class AppBaseFragment extends BaseFragment implements WebServiceResponseListener {

    private ProgressDialog progressDialog;

    public UserModel getUserModel() {
        return AppBaseApplication.getInstance().getUserModel();
    }

    /**
     * True when the host app has given the chat its logged-in user.
     */
    public boolean isUserLoggedIn() {
        // Reads the application's user on every call, so the answer follows later changes to it.
        return getUserModel() != null;
    }

    public void displayProgressBar(boolean cancelable) {
        if (getActivity() == null) return;
        // The message is set only at creation; later calls reuse the same dialog and only update
        // whether it can be cancelled.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressBar() {
        // Calling this when no dialog is showing, or calling it twice, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showErrorMsg(String msg) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void updateViewVisibitity(TextView view, int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
        // Delegates to the application rather than adding headers here.
        AppBaseApplication.getInstance().onWebRequestCall(webRequest);
    }

    /**
     * Empty here; a subclass overrides it and onWebRequestResponse to handle results.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
    }
}

/*
 * Every app fragment builds on this base: onCreate copies the currency symbol, onCreateView
 * inflates the layout unattached, and onViewCreated then calls initializeComponent. Getters and
 * setters read and write the user, cart, address and inbox state held by AppBaseApplication, while
 * the wait dialog belongs to the host AppBaseActivity and is shared with it. The address screens
 * are started from the fragment itself, so their results come back here. Web request callbacks go
 * to the application first and a 401 shows the server's message as a long toast, and the UserPrefs
 * listener methods are empty hooks.
 */
package com.app.appbase;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.ui.main.map.SelectAddressActivity;
import com.app.ui.main.map.addresschooser.AddressChooserActivity;
import com.app.ui.main.recommend.addresschooser.RecommendAddressChooserActivity;
import com.R;
import com.app.model.AddressModel;
import com.app.model.CartModelLocal;
import com.app.model.NotificationInboxModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import java.util.List;

/**
 * Base of the app's fragments: inflates getLayoutResourceId and calls initializeComponent once the
 * view exists, so subclasses look their views up with getView(). Progress and responses go through
 * the host AppBaseActivity.
 */
public abstract class AppBaseFragment extends BaseFragment implements View.OnClickListener,
        WebServiceResponseListener, UserPrefs.UserPrefsListener {

    /**
     * Copied once in onCreate; a value changed later in the application is not seen here.
     */
    public String currency_symbol = "";

    public abstract int getLayoutResourceId();

    public void initializeComponent() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currency_symbol = AppBaseApplication.getInstance().currency_symbol;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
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
        // Null before attach, after detach or under any other activity; the progress helpers then
        // do nothing.
        return getActivity() instanceof AppBaseActivity ? (AppBaseActivity) getActivity() : null;
    }

    public FragmentManager getChildFm() {
        // Child fragments live inside this fragment and are removed together with it.
        return getChildFragmentManager();
    }

    public boolean isFinishing() {
        // A detached fragment counts as finishing, so callers skip UI work once getActivity is
        // null.
        return getActivity() == null || getActivity().isFinishing();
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

    public WebRequestHelper getWebRequestHelper() {
        return AppBaseApplication.getInstance().getWebRequestHelper();
    }

    public UserPrefs getUserPrefs() {
        return AppBaseApplication.getInstance().getUserPrefs();
    }

    public UserModel getUserModel() {
        return AppBaseApplication.getInstance().getUserModel();
    }

    public AddressModel getLocationModel() {
        return AppBaseApplication.getInstance().getLocationModel();
    }

    public CartModelLocal getCartModelLocal() {
        return AppBaseApplication.getInstance().getCartModelLocal();
    }

    public void setCartModelLocal(CartModelLocal cartModelLocal) {
        AppBaseApplication.getInstance().setCartModelLocal(cartModelLocal);
    }

    public List<NotificationInboxModel> getNotificationInboxList() {
        return AppBaseApplication.getInstance().getNotificationInboxList();
    }

    public void setNotificationInboxList(List<NotificationInboxModel> notificationInboxList) {
        AppBaseApplication.getInstance().setNotificationInboxList(notificationInboxList);
    }

    public void displayProgressBar(boolean isCancelable) {
        displayProgressBar(isCancelable, "");
    }

    public void displayProgressBar(boolean isCancelable, String message) {
        if (getAppBaseActivity() != null) {
            // The host keeps one wait dialog, so every fragment on a screen shows and dismisses
            // the same one.
            getAppBaseActivity().displayProgressBar(isCancelable, message);
        }
    }

    public void dismissProgressBar() {
        if (getAppBaseActivity() != null) {
            getAppBaseActivity().dismissProgressBar();
        }
    }

    public void showCustomToast(String message) {
        // Checks getActivity because a toast needs a context, which a detached fragment no longer
        // has.
        if (getActivity() != null && isValidString(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showErrorMsg(String message) {
        if (getActivity() != null && isValidString(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManager getHorizentalLinearLayoutManager() {
        // Each call builds a new manager, since a RecyclerView cannot share one with another list.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * For a list inside a scrolling parent: the list does not scroll itself, so it shows all rows.
     */
    public LinearLayoutManager getFullHeightLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    public void goToAddressChooserActivity(Bundle bundle, int requestCode) {
        startForResult(AddressChooserActivity.class, bundle, requestCode);
    }

    public void goToSelectAddressActivity(Bundle bundle, int requestCode) {
        startForResult(SelectAddressActivity.class, bundle, requestCode);
    }

    public void goToRecommendedAddressChooserActivity(Bundle bundle, int requestCode) {
        startForResult(RecommendAddressChooserActivity.class, bundle, requestCode);
    }

    /**
     * Started from this fragment, so its result comes to this fragment's onActivityResult. A
     * request code of 0 or less expects no result.
     */
    private void startForResult(Class<?> activity, Bundle bundle, int requestCode) {
        // A detached fragment cannot start an activity, so the call is dropped.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        // The animation is set on the host activity, right after the start call.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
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
        // Only the 401 message is handled here; no request id gets extra handling in this base.
        AppBaseApplication.getInstance().onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            AppBaseResponseModel responseModel = webRequest.getResponsePojoSimple(AppBaseResponseModel.class);
            if (responseModel != null) {
                showErrorMsg(responseModel.getMessage());
            }
        }
    }

    /**
     * Empty hooks for the UserPrefs listener events; subclasses override the ones they react to.
     */
    @Override
    public void userLoggedIn(UserModel userModel) {
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
    }

    @Override
    public void loggedInUserClear() {
    }
}

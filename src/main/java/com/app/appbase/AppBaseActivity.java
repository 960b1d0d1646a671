/*
 * Every screen of the app shares this base, and its helpers read and write the user, cart,
 * address, inbox and country state held by AppBaseApplication, so all screens see one copy.
 * Location flows from a bound AppBaseLocationService: bindLocationService starts the binding, the
 * connection callback registers this screen as a listener unless it was opened with an address,
 * and fixes then reach onLocationChange until unBindLocationService removes it. Web request
 * callbacks go to the application first, then a 401 stops with the server's message, and two
 * request ids get handling here whichever screen sent them. A single wait dialog at a time is kept
 * in progressDialog.
 */
package com.app.appbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.ui.dialogs.rating.RatingDialog;
import com.app.ui.main.NewView.activity.HomeActivity;
import com.app.ui.main.map.SelectAddressActivity;
import com.app.ui.main.map.addresschooser.AddressChooserActivity;
import com.app.ui.main.recommend.RecommendSelectAddressActivity;
import com.R;
import com.app.model.AddressModel;
import com.app.model.CartModelLocal;
import com.app.model.CountryModel;
import com.app.model.GenieCartModelLocal;
import com.app.model.NotificationInboxModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.AddressResponseModel;
import com.app.model.webresponsemodel.UnReviewOrderResponseModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.utilies.GoogleApiClientHelper;
import com.app.utilies.addressfetching.AddressFetchModel;
import com.base.BaseActivity;
import com.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;

import java.util.List;

/**
 * Base of the app's activities: sets the content view from getLayoutResourceId, then calls
 * initializeComponent. It sends requests with the application's headers, handles the responses
 * every screen shares, and holds the helpers the screens use.
 */
public abstract class AppBaseActivity extends BaseActivity implements View.OnClickListener,
        WebServiceResponseListener, AppBaseLocationService.LocationServiceListener {

    /**
     * Copied from the application once in onCreate; a later change to the application's value is
     * not seen by this screen.
     */
    public String currency_symbol = "";
    /**
     * The wait dialog now on screen, or null; dismissProgressBar always clears it, so at most one
     * is held.
     */
    private Dialog progressDialog;
    private AppBaseLocationService locationService;
    /**
     * True from a successful bindService until unBindLocationService; it stops a second bind and
     * an unbind when nothing is bound.
     */
    private boolean isLocationServiceBound;
    /**
     * Built on first use by getGoogleApiClientHelper and then reused for the life of this screen.
     */
    private GoogleApiClientHelper googleApiClientHelper;

    /**
     * The same connection object goes to bindService and unbindService, which is how the platform
     * matches the unbind to this binding.
     */
    private final ServiceConnection locationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, so locationService stays null and no hook
            // runs.
            if (!(service instanceof AppBaseLocationService.LocalBinder)) {
                return;
            }
            locationService = ((AppBaseLocationService.LocalBinder) service).getService();
            // A screen opened with an address (extra DATA) keeps it: fixes are not reported to it.
            boolean reportFixes = !getIntent().hasExtra("DATA");
            if (reportFixes) {
                locationService.addLocationServiceListener(AppBaseActivity.this);
            }
            // Runs after the listener is registered and before a stored fix is delivered, so a
            // subclass can get ready here for its first onLocationChange.
            onLocationServiceConnected();
            // A fix found before this screen bound is reported at once.
            if (reportFixes && locationService != null && locationService.getLastAddressFetchModel() != null) {
                onLocationChange(locationService.getLastAddressFetchModel());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; isLocationServiceBound stays true, so
            // unBindLocationService still unbinds later.
            locationService = null;
        }
    };

    /**
     * Passed to setContentView in onCreate, so it must name a layout.
     */
    public abstract int getLayoutResourceId();

    /**
     * Hook run once at the end of onCreate, after setContentView, so views can be looked up here.
     */
    public void initializeComponent() {
    }

    /**
     * Screens that show fragments return the id of the container each fragment goes into.
     */
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // The default 0 names no container, so screens that call changeFragment must return a real
        // id.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView and initializeComponent, so subclasses can already format
        // prices there.
        currency_symbol = getMyApplication().currency_symbol;
        setContentView(getLayoutResourceId());
        initializeComponent();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The single application object that backs every getter and setter below.
     */
    private AppBaseApplication getMyApplication() {
        return AppBaseApplication.getInstance();
    }

    public WebRequestHelper getWebRequestHelper() {
        return getMyApplication().getWebRequestHelper();
    }

    public UserPrefs getUserPrefs() {
        return getMyApplication().getUserPrefs();
    }

    public UserModel getUserModel() {
        return getMyApplication().getUserModel();
    }

    public void updateUserInPrefs() {
        getMyApplication().updateUserInPrefs();
    }

    public AddressModel getLocationModel() {
        return getMyApplication().getLocationModel();
    }

    public CartModelLocal getCartModelLocal() {
        return getMyApplication().getCartModelLocal();
    }

    public void setCartModelLocal(CartModelLocal cartModelLocal) {
        getMyApplication().setCartModelLocal(cartModelLocal);
    }

    public GenieCartModelLocal getGenieCartModelLocal() {
        return getMyApplication().getGenieCartModelLocal();
    }

    public void setGenieCartModelLocal(GenieCartModelLocal genieCartModelLocal) {
        getMyApplication().setGenieCartModelLocal(genieCartModelLocal);
    }

    public List<NotificationInboxModel> getNotificationInboxList() {
        return getMyApplication().getNotificationInboxList();
    }

    public void setNotificationInboxList(List<NotificationInboxModel> notificationInboxList) {
        getMyApplication().setNotificationInboxList(notificationInboxList);
    }

    public CountryModel getUserCountryInfo() {
        return getMyApplication().getUserCountryInfo();
    }

    public void setUserCountryInfo(CountryModel countryModel) {
        getMyApplication().setUserCountryInfo(countryModel);
    }

    /**
     * Logging goes through MyApplication's instance rather than AppBaseApplication.
     */
    public void printLog(String tag, String text) {
        MyApplication.getInstance().printLog(tag, text);
    }

    public void displayProgressBar(boolean isCancelable) {
        displayProgressBar(isCancelable, "");
    }

    /**
     * Any earlier wait dialog is closed first. A blank message shows the spinner alone.
     */
    public void displayProgressBar(boolean isCancelable, String message) {
        // Closing the old dialog first means two calls in a row leave one dialog, not two stacked.
        dismissProgressBar();
        // A finishing screen gets no new window; progressDialog stays null after the dismiss
        // above.
        if (isFinishing()) {
            return;
        }
        progressDialog = new Dialog(this, R.style.DialogWait);
        progressDialog.setCancelable(isCancelable);
        progressDialog.setContentView(R.layout.dialog_wait);
        TextView tv_loader_msg = progressDialog.findViewById(R.id.tv_loader_msg);
        if (isValidString(message)) {
            tv_loader_msg.setText(message);
        } else {
            tv_loader_msg.setVisibility(View.GONE);
        }
        // A transparent window background, so only the layout's own content is drawn.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    public void dismissProgressBar() {
        // The isShowing check lets this run at any time, including when no dialog was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when a cancel already closed the dialog, so the next display starts from
        // nothing.
        progressDialog = null;
    }

    public void showCustomToast(String message) {
        // A message that fails isValidString shows no toast at all.
        if (isValidString(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showErrorMsg(String message) {
        if (isValidString(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    public void updateViewVisibitity(View view, int visibility) {
        // Accepts a null view and skips setVisibility when the state is already the wanted one, so
        // optional views can be passed.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * Dark status bar icons on a light status bar, from Android 6.
     */
    public void setLightStatusBar(boolean isLight) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = getWindow().getDecorView();
        // Only the light status bar bit is changed; the other system UI flags already set are
        // kept.
        int flags = decorView.getSystemUiVisibility();
        if (isLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * ratio 0 gives colorFrom, 1 gives colorTo, values between mix each channel linearly.
     */
    public static int blendColors(int colorFrom, int colorTo, float ratio) {
        // Example: colorFrom 0xFF000000, colorTo 0xFFFFFFFF, ratio 0.5 gives 255 * 0.5 = 127.5 for
        // each colour channel, cut to 127 by the int cast, so 0xFF7F7F7F; ratio is expected in
        // 0..1.
        float inverseRatio = 1f - ratio;
        float a = Color.alpha(colorTo) * ratio + Color.alpha(colorFrom) * inverseRatio;
        float r = Color.red(colorTo) * ratio + Color.red(colorFrom) * inverseRatio;
        float g = Color.green(colorTo) * ratio + Color.green(colorFrom) * inverseRatio;
        float b = Color.blue(colorTo) * ratio + Color.blue(colorFrom) * inverseRatio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /**
     * The colour with its alpha replaced, alpha from 0 to 255.
     */
    public static int setColorAlpha(int color, int alpha) {
        // Example: alpha 128 on 0xFFFF0000 gives 0x80FF0000.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getColorFromStyle(int attr) {
        TypedValue typedValue = new TypedValue();
        // With true, references are followed to the final value; the boolean result is not
        // checked, so the attribute must exist in the theme and resolve to a colour.
        getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    /**
     * Screens without a bottom navigation bar leave no room for one.
     */
    public int getBottomNavigationHeight() {
        return 0;
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the input method which window's keyboard to hide, so the
        // view must be attached.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles, so a call while the keyboard is already open can close it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        // Each call builds a new manager because a RecyclerView cannot share its layout manager
        // with another list.
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * For a list inside a scrolling parent: the list does not scroll itself, so it shows all rows.
     */
    public LinearLayoutManager getFullHeightLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    public GridLayoutManager getGridLayoutManager(int spanCount) {
        // A vertical grid of spanCount columns; a new manager on each call for the same reason as
        // above.
        return new GridLayoutManager(this, spanCount);
    }

    /**
     * clearBackStack pops every back stack entry first. isReplace replaces what the container
     * holds, otherwise the fragment is added on top. animResId, when not 0, is the enter animation.
     */
    public void changeFragment(Fragment fragment, boolean addToBackStack, boolean clearBackStack,
                               int animResId, boolean isReplace) {
        // The clearing pop is queued before this transaction, so it runs first and the new
        // fragment is not popped with the old entries.
        FragmentManager fragmentManager = getFm();
        if (clearBackStack) {
            clearFragmentBackStack(0);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animResId != 0) {
            // Exit animation 0 means the fragment being covered or replaced leaves without one.
            transaction.setCustomAnimations(animResId, 0);
        }
        // The class's simple name is both tag and back stack name, so two fragments of one class
        // share a tag.
        String tag = fragment.getClass().getSimpleName();
        // The cast requires every fragment passed here to be a BaseFragment, or a
        // ClassCastException is thrown.
        int containerId = getFragmentContainerResourceId((BaseFragment) fragment);
        if (isReplace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit applies the change later on the main thread, and it throws if called after the
        // activity's state is saved.
        transaction.commit();
    }

    /**
     * Pops the back stack down to the given number of entries.
     */
    public void clearFragmentBackStack(int index) {
        FragmentManager fragmentManager = getFm();
        // Example: with 3 entries and index 1, the entry at position 1 and everything above it are
        // popped, leaving 1; index 0 pops all, and a count of index or less does nothing.
        if (fragmentManager.getBackStackEntryCount() > index) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(index).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * The fragment the container shows now, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getLatestFragment(int containerId) {
        // The cast is unchecked, so asking for the wrong type fails only where the caller uses the
        // result.
        return (T) getFm().findFragmentById(containerId);
    }

    /**
     * Called by screens after they put a fragment in their container.
     */
    public void onCreateViewFragment(BaseFragment baseFragment) {
    }

    /**
     * A blank url shows the placeholder. errorResId -1 shows the placeholder on failure too. The
     * progress bar, when given, shows until the image has loaded or failed.
     */
    public void loadImage(Context context, ImageView imageView, final ProgressBar progressBar,
                          String url, int placeholderResId, int errorResId) {
        // A blank url never reaches Glide: the spinner is hidden and the placeholder is set
        // directly.
        if (!isValidString(url)) {
            updateViewVisibitity(progressBar, View.GONE);
            imageView.setImageResource(placeholderResId);
            return;
        }
        updateViewVisibitity(progressBar, View.VISIBLE);
        Glide.with(context)
                .load(url)
                .placeholder(placeholderResId)
                .error(errorResId == -1 ? placeholderResId : errorResId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        updateViewVisibitity(progressBar, View.GONE);
                        // Returning false lets Glide still put the error image on the view; the
                        // listener only hides the spinner.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Same on success: false lets Glide set the loaded image itself.
                        updateViewVisibitity(progressBar, View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public void makeCall(String number) {
        if (!isValidString(number)) {
            return;
        }
        // ACTION_DIAL only opens the dialer and places no call, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Offers the text to the apps that can send it. The request code is 0 when no result is
     * wanted.
     */
    public void shareContent(Activity activity, String text, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title gives the chooser its default title.
        Intent chooser = Intent.createChooser(intent, null);
        // Any code of 0 or less, not only 0, starts the chooser without a result.
        if (requestCode > 0) {
            activity.startActivityForResult(chooser, requestCode);
        } else {
            activity.startActivity(chooser);
        }
    }

    /**
     * The dashboard becomes the only screen of the task.
     */
    public void goToDashboardActivity(Bundle extraData) {
        Intent intent = new Intent(this, HomeActivity.class);
        if (extraData != null) {
            intent.putExtras(extraData);
        }
        // NEW_TASK with CLEAR_TASK finishes every other activity in the task, so back from the
        // dashboard leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Fade animations for the switch, set right after startActivity as the platform expects.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToAddressChooserActivity(Bundle bundle, int requestCode) {
        // With a positive requestCode the chosen address comes back to this screen's
        // onActivityResult.
        startForResult(AddressChooserActivity.class, bundle, requestCode);
    }

    public void goToSelectAddressActivity(Bundle bundle, int requestCode) {
        startForResult(SelectAddressActivity.class, bundle, requestCode);
    }

    public void goToRecommendSelectAddressActivity(Bundle bundle, int requestCode) {
        startForResult(RecommendSelectAddressActivity.class, bundle, requestCode);
    }

    /**
     * A request code of 0 or less starts the screen without expecting a result.
     */
    private void startForResult(Class<?> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        // The same fade is used for every screen opened through these helpers.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Binds this screen to the location service, starting it if needed. onLocationServiceConnected
     * follows, and then every fix comes to onLocationChange until unBindLocationService.
     */
    public void bindLocationService() {
        if (isLocationServiceBound) {
            return;
        }
        // BIND_AUTO_CREATE creates the service when needed; if bindService returns false the flag
        // stays false and a later call tries again, and locationService stays null until the
        // connection callback runs.
        isLocationServiceBound = bindService(new Intent(this, AppBaseLocationService.class),
                locationServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unBindLocationService() {
        if (!isLocationServiceBound) {
            return;
        }
        if (locationService != null) {
            // The listener is removed before unbinding, so no fix reaches this screen afterwards.
            locationService.removeLocationServiceListener(this);
        }
        unbindService(locationServiceConnection);
        isLocationServiceBound = false;
        // Cleared here because a normal unbindService does not call onServiceDisconnected.
        locationService = null;
    }

    public AppBaseLocationService getLocationService() {
        // Null before the connection callback, after an unbind and after the service disconnects.
        return locationService;
    }

    public GoogleApiClientHelper getGoogleApiClientHelper() {
        if (googleApiClientHelper == null) {
            googleApiClientHelper = new GoogleApiClientHelper();
        }
        return googleApiClientHelper;
    }

    /**
     * Hook for subclasses, called on each connection while getLocationService is already non-null.
     */
    public void onLocationServiceConnected() {
    }

    @Override
    public void onLocationChange(AddressFetchModel addressFetchModel) {
    }

    /**
     * Opens the system location settings so the user can turn location on.
     */
    public void checkLocationSetting() {
        try {
            // The catch covers devices that have no screen for this settings action.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            showErrorMsg("Please turn on location.");
        }
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
        // Each request callback reaches the application first, so its shared handling runs before
        // the screen's own.
        getMyApplication().onWebRequestCall(webRequest);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        getMyApplication().onWebRequestPreResponse(webRequest);
    }

    /**
     * A 401 ends the session (the application clears the user) and its message is shown. The saved
     * addresses and the latest unreviewed order are taken from their responses whichever screen
     * asked for them.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        getMyApplication().onWebRequestResponse(webRequest);
        // A 401 returns here, so none of the id-based handling below runs for it.
        if (webRequest.getResponseCode() == 401) {
            AppBaseResponseModel responseModel = webRequest.getResponsePojoSimple(AppBaseResponseModel.class);
            if (responseModel != null) {
                showErrorMsg(responseModel.getMessage());
            }
            return;
        }
        // Any other id gets no handling in this base.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_ADDRESS:
                handleAddressResponse(webRequest);
                break;
            case WebRequestConstants.ID_LATEST_UNREVIEW_ORDERS:
                handleUnReviewOrderResponse(webRequest);
                break;
        }
    }

    private void handleAddressResponse(WebRequest webRequest) {
        AddressResponseModel responseModel = webRequest.getResponsePojoSimple(AddressResponseModel.class);
        // The stored list is replaced only by a non-error answer that has data; otherwise the
        // earlier list stays.
        if (responseModel != null && !responseModel.isError() && responseModel.getData() != null) {
            MyApplication.getInstance().setAddressList(responseModel.getData());
        }
    }

    /**
     * The order is kept for the rating screens, and the rating prompt is shown over this screen.
     */
    private void handleUnReviewOrderResponse(WebRequest webRequest) {
        UnReviewOrderResponseModel responseModel = webRequest.getResponsePojoSimple(UnReviewOrderResponseModel.class);
        if (responseModel == null || responseModel.isError() || responseModel.getData() == null) {
            return;
        }
        UnReviewOrderResponseModel.DataBean order = responseModel.getData();
        // An answer without an order id means there is nothing to rate.
        if (order.getOrder_id() <= 0) {
            return;
        }
        // Stored before the checks below, so the order is kept even when the prompt cannot be
        // shown.
        MyApplication.getInstance().setReviewOrderResponseModel(order);
        // Showing a DialogFragment after the state is saved would throw, so the prompt is skipped
        // then and not shown later.
        if (isFinishing() || getFm().isStateSaved()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.rating_dialog_title));
        // The order's name fills the placeholder in the message string.
        bundle.putString("message", getString(R.string.rating_dialog_message, order.getName()));
        bundle.putString("pos_btn", getString(R.string.rating_dialog_continue));
        bundle.putString("neg_btn", getString(R.string.rating_dialog_not_now));
        RatingDialog ratingDialog = new RatingDialog();
        ratingDialog.setArguments(bundle);
        // Tagged with the class's simple name, so the prompt can be found by that tag.
        ratingDialog.show(getFm(), ratingDialog.getClass().getSimpleName());
    }
}

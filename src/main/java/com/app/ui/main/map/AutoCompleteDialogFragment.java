/*
 * Shows a top-anchored address search dialog with place autocomplete, opened and closed with a
 * circular reveal centred on a source view. A caller builds a reveal property with
 * generateRevealProperty, then sets the listener, the API helper and the reveal property before
 * the dialog is shown, because initializeComponent only builds the adapter when the helper is
 * already present. Typed text goes to AutoCompleteAdapter, whose callbacks toggle the spinner and
 * the clear icon. A resolved place is wrapped in an AddressFetchModel and passed to
 * AutoCompleteDialogListener. A selection closes the dialog at once, while back and the back arrow
 * close it with the reverse reveal.
 */
package com.app.ui.main.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.ui.MyApplication;
import com.app.utilies.AutoCompleteAdapter;
import com.app.utilies.GoogleApiClientHelper;
import com.app.utilies.addressfetching.AddressFetchModel;
import com.app.utilies.addressfetching.LocationModelFull;
import com.base.BaseFragment;
import com.google.android.libraries.places.api.Places;
import com.permissions.PermissionHelperNew;
import com.utilities.DeviceScreenUtil;

import io.codetail.animation.ViewAnimationUtils;

import java.util.List;

public class AutoCompleteDialogFragment extends AppBaseDialogFragment {

    //region Instance Members
    DialogRevealProperty dialogRevealProperty;
    LinearLayout ll_main_layout;
    /**
     * Must be set before initializeComponent runs; if it is null, no adapter is created and typing
     * produces no predictions.
     */
    GoogleApiClientHelper googleApiClientHelper;
    RecyclerView recycler_view_autocomplete;
    EditText et_address;
    ProgressBar pb_auto_search;
    ImageView iv_clear_search;
    ImageView iv_back;
    RelativeLayout ll_current_location;
    /**
     * May stay null; selections then reach no one and the dialog also stays open, since
     * onItemSelected is only called inside the null checks.
     */
    AutoCompleteDialogListener autoCompleteDialogListener;
    AutoCompleteAdapter autoCompleteAdapter;
    //endregion

    //region Instance Methods
    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_autocomplete;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // Zero means the dialog offers no container for child fragments.
        return 0;
    }

    /**
     * Returns null when the view or its context is missing, which makes open and close run without
     * animation. The centre is the horizontal middle of the view and its top edge in window
     * coordinates. The end radius reaches the farthest corner. Example: width 1080, centerX 200,
     * bar height 168, centerY 100 gives hypot(880, 100) ≈ 885.7.
     */
    public static DialogRevealProperty generateRevealProperty(View sourceView) {
        if (sourceView == null || sourceView.getContext() == null) return null;
        int deviceWidth = DeviceScreenUtil.getInstance().getDeviceRect().width();
        int deviceHeight = DeviceScreenUtil.getInstance().getDeviceRect().height();
        TypedValue tv = new TypedValue();
        if (sourceView.getContext().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            // When the action bar size attribute resolves, the vertical extent uses that bar
            // height instead of the screen height.
            deviceHeight = sourceView.getResources().getDimensionPixelSize(tv.resourceId);
        }

        int[] labelPos = new int[2];
        sourceView.getLocationInWindow(labelPos);
        int centerX = labelPos[0] + Math.round(sourceView.getWidth() * 0.5f);
        int centerY = labelPos[1];

        // Taking the larger distance on each axis makes the circle cover the corner farthest from
        // the centre.
        float endRadius = (float) Math.hypot(Math.max(centerX, deviceWidth - centerX),
                Math.max(centerY, deviceHeight - centerY));

        DialogRevealProperty revealProperty = new DialogRevealProperty();
        revealProperty.setCenterX(centerX);
        revealProperty.setCenterY(centerY);
        // The reveal grows from a single point; dismiss swaps start and end to shrink back to it.
        revealProperty.setStartRadius((int) 0f);
        revealProperty.setEndRadius(endRadius);
        revealProperty.setRevealDuration(300L);
        return revealProperty;
    }

    public void setAutoCompleteDialogListener(AutoCompleteDialogListener autoCompleteDialogListener) {
        this.autoCompleteDialogListener = autoCompleteDialogListener;
    }

    public void setGoogleApiClientHelper(GoogleApiClientHelper googleApiClientHelper) {
        this.googleApiClientHelper = googleApiClientHelper;
    }

    public void setDialogRevealProperty(DialogRevealProperty dialogRevealProperty) {
        this.dialogRevealProperty = dialogRevealProperty;
    }


    //endregion

    //region Base Methods
    @Override
    public void initializeComponent() {
        // The autocomplete filter and Places.initialize must run before
        // initAutoCompleteRecyclerView, because that method calls Places.createClient. getView()
        // must already be non-null here.
        super.initializeComponent();

        //set autocomplete filter
        MyApplication.getInstance().setAutocompleteFilter(getLocationModel());

        //setup places client (api)
        Places.initialize(getActivity().getApplicationContext(), getResources().getString(R.string.android_key));
        /*  init views  */
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        ll_main_layout = (LinearLayout) getView().findViewById(R.id.ll_main_layout);
        et_address = (EditText) getView().findViewById(R.id.et_address);
        pb_auto_search = (ProgressBar) getView().findViewById(R.id.pb_auto_search);
        iv_clear_search = (ImageView) getView().findViewById(R.id.iv_clear_search);
        recycler_view_autocomplete = (RecyclerView) getView().findViewById(R.id.recycler_view_autocomplete);
        ll_current_location = (RelativeLayout) getView().findViewById(R.id.ll_current_location);

        /*  set click listeners */
        iv_back.setOnClickListener(this);
        iv_clear_search.setOnClickListener(this);
        ll_current_location.setOnClickListener(this);

        /*init autocomplete recycler view*/
        initAutoCompleteRecyclerView();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The window spans the full width at the top and is only as tall as its content, with the
        // area behind dimmed to half.
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        wlp.gravity = Gravity.TOP;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        wlp.dimAmount = 0.5f;

        setCancelable(true);

        // Taps outside do not close the dialog; only back, the back arrow or a selection do.
        dialog.setCanceledOnTouchOutside(false);
        // The reveal starts only once the dialog is actually shown, so the layout is drawn before
        // it animates.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                playReveal();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_current_location: {
                // If no permission is needed, the current location is delivered at once. Otherwise
                // the callback decides after the request, and a denial only shows a toast and
                // leaves the dialog open.
                if (!PermissionHelperNew.needLocationPermission(getActivity(),
                        new PermissionHelperNew.OnSpecificPermissionGranted() {
                            @Override
                            public void onPermissionGranted(boolean isAllRequiredPermissionsGranted,
                                                            boolean isException, String errorMessage, int requestCode) {
                                if (isAllRequiredPermissionsGranted) {
                                    if (autoCompleteDialogListener != null) {
                                        autoCompleteDialogListener.onCurrentLocationSelected();
                                        onItemSelected();
                                    }
                                } else {
                                    showCustomToast("Need location permission.");
                                }
                            }
                        })) {
                    if (autoCompleteDialogListener != null) {
                        autoCompleteDialogListener.onCurrentLocationSelected();
                        onItemSelected();
                    }
                }
            }
            break;
            case R.id.iv_back: {
                dismiss();
            }
            break;
            case R.id.iv_clear_search: {
                // Only non-blank text is cleared, so a whitespace-only field keeps its text and
                // its icon state.
                if (et_address.getText().toString().trim().length() > 0) {
                    et_address.setText("");
                    updateViewVisibitity(iv_clear_search, View.GONE);
                    hideKeyboard(view);
                }
            }
            break;
        }
    }

    //endregion

    //region Auto complete

    private void initAutoCompleteRecyclerView() {
        // Without an activity or helper, the adapter is never built and the recycler view stays
        // empty.
        if (getActivity() != null && googleApiClientHelper != null) {
            autoCompleteAdapter = new AutoCompleteAdapter(getActivity(), et_address, recycler_view_autocomplete, Places.createClient(getActivity()), googleApiClientHelper);
            autoCompleteAdapter.setAutoCompleteListener(new AutoCompleteAdapter.AutoCompleteListener() {
                @Override
                public void getPrediction(String search) {
                    // A new search shows the spinner and hides the clear icon until results
                    // arrive.
                    updateViewVisibitity(pb_auto_search, View.VISIBLE);
                    updateViewVisibitity(iv_clear_search, View.GONE);
                }

                @Override
                public void onPredictionResult(List<LocationModelFull.LocationModel> allresult) {
                    updateViewVisibitity(pb_auto_search, View.GONE);
                    updateViewVisibitity(iv_clear_search, View.GONE);
                    // The clear icon comes back only when the field still holds non-blank text.
                    if (et_address.getText().toString().trim().length() > 0) updateViewVisibitity(iv_clear_search, View.VISIBLE);
                }

                @Override
                public void getPredicationDetail(LocationModelFull.LocationModel predicationItem) {
                    // Fetching place details shows both the inline spinner and the fragment's
                    // progress bar; dismissProgressBar in the result callback removes the latter.
                    updateViewVisibitity(pb_auto_search, View.VISIBLE);
                    updateViewVisibitity(iv_clear_search, View.GONE);
                    displayProgressBar(false);
                }

                @Override
                public void onPredicationDetailResult(LocationModelFull.LocationModel locationModel) {
                    dismissProgressBar();
                    updateViewVisibitity(pb_auto_search, View.GONE);
                    updateViewVisibitity(iv_clear_search, View.GONE);
                    if (et_address.getText().toString().trim().length() > 0)
                        updateViewVisibitity(iv_clear_search, View.VISIBLE);
                    // A null result leaves the dialog open and notifies no one.
                    if (locationModel != null) {
                        AddressFetchModel addressFetchModel = new AddressFetchModel();
                        addressFetchModel.setSuccess(true);
                        addressFetchModel.setAddress(locationModel.getFulladdress());
                        addressFetchModel.setLocationModel(locationModel);
                        // The model carries both the full LocationModel and its inner location
                        // value, so listeners can read either.
                        addressFetchModel.setLocation(locationModel.getLocationModel());

                        if (autoCompleteDialogListener != null) {
                            autoCompleteDialogListener.onAddressSelected(addressFetchModel);
                            onItemSelected();
                        }
                    }
                }
            });
        }
    }
    //endregion

    //region Utilities Methods
    @Override
    public void dismiss() {
        // The keyboard is hidden before any animation so it does not stay over the shrinking
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        hideKeyboard(et_address);
        if (dialogRevealProperty == null) {
            super.dismiss();
            return;
        }
        Animator anim = null;
        // Radii are reversed so the layout shrinks back to the reveal centre. Below Lollipop anim
        // stays null and the dialog closes plainly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anim = ViewAnimationUtils.createCircularReveal(ll_main_layout,
                    dialogRevealProperty.getCenterX(), dialogRevealProperty.getCenterY(), dialogRevealProperty.getEndRadius(),
                    dialogRevealProperty.getStartRadius());
        }
        if (anim == null) {
            super.dismiss();
            return;
        }
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(dialogRevealProperty.getRevealDuration());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Calls the superclass dismiss explicitly, because calling dismiss() here would
                // re-enter this override and start another animation.
                AutoCompleteDialogFragment.super.dismiss();
            }
        });
        anim.start();
    }

    private void playReveal() {
        // Guards against a show event that arrives before initializeComponent has found the
        // layout.
        if (ll_main_layout == null) return;
        // The layout is made visible before animating, so it also appears when there is no reveal
        // property.
        ll_main_layout.setVisibility(View.VISIBLE);
        // without reveal properties the layout is shown without animation
        if (dialogRevealProperty == null) return;
        Animator anim = ViewAnimationUtils.createCircularReveal(ll_main_layout,
                dialogRevealProperty.getCenterX(), dialogRevealProperty.getCenterY(),
                dialogRevealProperty.getStartRadius(), dialogRevealProperty.getEndRadius());
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(dialogRevealProperty.getRevealDuration());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        anim.start();
    }

    public void onItemSelected() {
        // Same keyboard handling as dismiss, so the keyboard does not outlive the dialog after a
        // pick.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        hideKeyboard(et_address);
        // dismiss directly, skipping the reveal animation
        super.dismiss();
    }
    //endregion

    //region Other Methods
    @Override
    public boolean handleOnBackPress() {
        // Routes back through the animated dismiss and returns true to mark the press as handled.
        dismiss();
        return true;
    }
    //endregion

    //region Interfaces
    public interface AutoCompleteDialogListener {
        /**
         * Fired after location permission is granted or was already available; the dialog closes
         * right after.
         */
        void onCurrentLocationSelected();

        /**
         * The model passed here always has success set and the place's full address filled in.
         */
        void onAddressSelected(AddressFetchModel addressFetchModel);
    }
    //endregion
}

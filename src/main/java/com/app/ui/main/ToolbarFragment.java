/*
 * Shared toolbar fragment that sets its left title, back-icon tint and skip button according to
 * the class of the hosting activity. initializeComponent looks up the views, hides the centre
 * title, makes this fragment the click handler for back and skip, and then calls setToolbarView. A
 * back click goes to the activity's onBackPressed; the only other click, skip, goes to the host
 * through ToolbarFragmentListener. Hosts can change the text later with setLeftTitle or
 * setCenterTitle. The fragment listens for user preference changes only while resumed.
 */
package com.app.ui.main;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserModel;
import com.app.ui.main.address.ManageAddressActivity;
import com.app.ui.main.couponCode.CouponCodeActivity;
import com.app.ui.main.favourite.FavouriteActivity;
import com.app.ui.main.help.HelpActivity;
import com.app.ui.main.help.HelpListActivity;
import com.app.ui.main.map.addresschooser.AddressChooserActivity;
import com.app.ui.main.payment.OrderPaymentActivity;
import com.app.ui.main.payment.OrderPaymentActivityNew;
import com.app.ui.main.rating.RatingActivity;
import com.app.ui.main.recommend.addresschooser.RecommendAddressChooserActivity;
import com.app.ui.main.refer.ReferActivity;
import com.app.ui.offers.OffersActivity;
import com.app.ui.register.OtpVerifyActivity;
import com.app.ui.register.RegisterActivity;

// ******************* Toolbar Fragment to implement dynamic changes in toolbar *******************
public class ToolbarFragment extends AppBaseFragment {

    private ImageView iv_back;
    private TextView tv_title_center, tv_title_left, tv_skip;

    /**
     * A host activity that shows the skip button must implement this, because onClick casts the
     * activity to it.
     */
    public interface ToolbarFragmentListener {
        void onToolbarItemClick(View v);
    }

    private static int toolBarHeight = -1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.include_toolbar;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Without a host or an inflated view the lookups below cannot run, and the view fields
        // stay unset.
        if (getActivity() == null)
            return;

        if (getView() == null) {
            return;
        }

        iv_back = getView().findViewById(R.id.iv_back);
        tv_title_left = getView().findViewById(R.id.tv_title_left);
        tv_title_center = getView().findViewById(R.id.tv_title_center);
        tv_skip = getView().findViewById(R.id.tv_skip);

        updateViewVisibitity(tv_title_center, View.GONE);

        iv_back.setOnClickListener(this);
        tv_skip.setOnClickListener(this);

        setToolbarView(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so user updates arrive only while the fragment
        // is resumed.
        getUserPrefs().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getUserPrefs().removeListener(this);
    }


    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        super.loggedInUserUpdate(userModel);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            if (getActivity() == null)
                return;

            getActivity().onBackPressed();
            return;
        }

        // Skip clicks reach this cast, which throws ClassCastException if the host does not
        // implement ToolbarFragmentListener.
        if (getActivity() == null)
            return;

        ((ToolbarFragmentListener) getActivity()).onToolbarItemClick(v);
    }

    /**
     * The centre title is hidden after initialization; setting one makes it visible, and the left
     * title is left unchanged.
     */
    public void setCenterTitle(String mTitle) {
        tv_title_center.setText(mTitle);
        updateViewVisibitity(tv_title_center, View.VISIBLE);
    }

    public void setLeftTitle(String mTitle) {
        tv_title_left.setText(mTitle);
    }

    public void setToolbarView(Activity activity) {
        if (activity == null) {
            return;
        }

        // Skip and colours are reset to defaults first, so only the matched branch below changes
        // them.
        updateViewVisibitity(tv_skip, View.GONE);
        tv_title_left.setTextColor(getResources().getColor(R.color.color_navigation));
        iv_back.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_navigation), android.graphics.PorterDuff.Mode.SRC_ATOP);
        // The first matching instanceof wins, so a subclass of a listed activity gets that
        // parent's title. An activity that is not listed keeps whatever left title the layout
        // gives.
        if (activity instanceof ManageAddressActivity) {
            tv_title_left.setText("MANAGE ADDRESS");
        } else if (activity instanceof HelpActivity) {
            tv_title_left.setText("HELP");
        } else if (activity instanceof HelpListActivity) {
            tv_title_left.setText("HELP");
        } else if (activity instanceof RegisterActivity) {
            tv_title_left.setText("");
        } else if (activity instanceof OtpVerifyActivity) {
            tv_title_left.setText("");
        } else if (activity instanceof FavouriteActivity) {
            tv_title_left.setText("FAVOURITE");
        } else if (activity instanceof OrderPaymentActivity) {
            tv_title_left.setText("PAYMENT");
        } else if (activity instanceof CouponCodeActivity) {
            tv_title_left.setText("APPLY COUPONS");
        } else if (activity instanceof AddressChooserActivity) {
            tv_title_left.setText("SET DELIVERY LOCATION");
        } else if (activity instanceof RecommendAddressChooserActivity) {
            tv_title_left.setText("SEARCH ADDRESS");
        } else if (activity instanceof OffersActivity) {
            tv_title_left.setText("OFFER");
        } else if (activity instanceof RatingActivity) {
            // Only the rating screen shows skip; its click reaches the host through
            // onToolbarItemClick.
            updateViewVisibitity(tv_skip, View.VISIBLE);
            tv_title_left.setText("");
        }else if (activity instanceof ReferActivity) {
            // The referral screen alone uses a white title and back icon.
            tv_title_left.setTextColor(getContext().getResources().getColor(R.color.color_white));
            iv_back.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_white), android.graphics.PorterDuff.Mode.SRC_ATOP);
            tv_title_left.setText("REFERRALS");
        }else if (activity instanceof OrderPaymentActivityNew) {
            tv_title_left.setText("PAYMENT");
        }

    }
}

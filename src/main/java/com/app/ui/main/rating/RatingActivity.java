/*
 * Runs a three-page rating flow in a ViewPager that the user can't swipe, so a page changes only
 * when a fragment calls pagenumber through the static ratingPageChnage hook. Pages are, in order,
 * the delivery person, the restaurant and the ordered items. CustomerFragment and
 * ItemRatingFragment write their answers into the static ratingRequestModel, and
 * ItemRatingFragment sends it. The hook is set in initializeComponent and cleared in onDestroy
 * only while it still points to this instance.
 */
package com.app.ui.main.rating;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.webrequestmodel.RatingRequestModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.rating.customer.CustomerFragment;
import com.app.ui.main.rating.itemRating.ItemRatingFragment;
import com.app.ui.main.rating.restourant.RestaurantRatingFragment;
import com.utilities.DeviceScreenUtil;

public class RatingActivity extends AppBaseActivity implements ToolbarFragment.ToolbarFragmentListener, RatingPageChnage {

    ViewPager view_pager;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Static so fragments can reach the activity without holding a reference to it.
     */
    public static RatingPageChnage ratingPageChnage;
    ProgressBar pb_data;
    /**
     * Built once by the static initializer, and nothing here resets it, so fields from an earlier
     * rating session remain until a page overwrites them.
     */
    public static RatingRequestModel ratingRequestModel = new RatingRequestModel();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_rating;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        /*attacthing interface*/
        ratingPageChnage = this;

        int padding = DeviceScreenUtil.getInstance().convertDpToPixel(10);
        /*initializing viewpager widgets*/
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setClipToPadding(false);
        // The gap between pages is 40% of 10 dp; if 10 dp is 30 px, round(12.0) gives 12 px.
        view_pager.setPageMargin(Math.round(padding * 0.4f));

        pb_data = (ProgressBar) findViewById(R.id.pb_data);
        // The progress bar starts hidden.
        updateViewVisibitity(pb_data, View.GONE);
        /*initializing viewpager fragment*/
        initializeViewPager();


        //to stop scrolling feature in viewpager
        view_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so swiping never reaches the pager;
                // setCurrentItem in pagenumber still changes the page.
                return true;
            }
        });
    }

    /*For adding all three fragment in viewpager*/
    private void initializeViewPager() {
        // The order added here sets the indexes pagenumber receives: 0 customer, 1 restaurant, 2
        // items, so CustomerFragment passes 1.
        viewPagerAdapter = new ViewPagerAdapter(getFm());
        viewPagerAdapter.addFragment(new CustomerFragment(), "");
        viewPagerAdapter.addFragment(new RestaurantRatingFragment(), "");
        viewPagerAdapter.addFragment(new ItemRatingFragment(), "");
        view_pager.setAdapter(viewPagerAdapter);//setting adapter to viewpager
    }

    /*Overided this method to set transition for activity back button click*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the finishing activity uses the fade animations.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's hook from being cleared when an older
        // instance is destroyed.
        if (ratingPageChnage == this) {
            ratingPageChnage = null;
        }
        super.onDestroy();
    }

    @Override
    public void onToolbarItemClick(View view) {
        // Skip closes the flow and sends none of the values collected so far.
        if (view.getId() == R.id.tv_skip) {
            showCustomToast("Skip");
            finish();
        }
    }

    @Override
    public void pagenumber(int pagenumber) {
        view_pager.setCurrentItem(pagenumber);
    }
}

/*
 * Shows the notification inbox and opens the screen a tapped notification points to. While the
 * views are set up, every stored notification is marked read, the list is stored back, and the
 * same list feeds both the adapter and the click handler, so a row position picks the matching
 * notification. A tap opens the branch screen chosen by restaurant type when the notification
 * carries a branch with a positive id, otherwise the restaurant type screen when it has a type
 * with a non-empty id; a restaurant ids value of "-1" does nothing.
 */
package com.app.ui.main.notification;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.BranchModel;
import com.app.model.NotificationInboxModel;
import com.app.model.RestaurantTypeModel;
import com.app.ui.MyApplication;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.branchdetail.customizationmenu.BranchDetailActivityCustom;
import com.app.ui.main.genie.GenieHomeActivity;
import com.app.ui.main.notification.adapter.NotificationAdapter;
import com.app.ui.main.restauranttype.RestaurantTypeActivity;
import com.google.gson.Gson;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppBaseActivity {
    private static String TAG = "NotificationActivity";
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView recycler_view;
    private NotificationAdapter adapter;
    BranchModel data;
    /**
     * Starts empty and is replaced by the marked-read list in getInboxModelList; clicks index into
     * it.
     */
    List<NotificationInboxModel> notificationInboxModelList = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_notification;
    }

    private int getStatusBarColor() {
        if (data != null && isValidString(data.getLogo())) {
            return Color.parseColor(data.getColor_code());
        } else {
            return getResources().getColor(R.color.colorPrimary);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Inbox");
        // The back icon sends its clicks to onClick below.
        iv_back.setOnClickListener(this);
        initializeRecyclerView();

    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        // getInboxModelList runs here and fills notificationInboxModelList before any click can
        // arrive.
        adapter = new NotificationAdapter(this, getInboxModelList());
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // With no stored notifications the list stays empty and taps are ignored.
                if (notificationInboxModelList != null && notificationInboxModelList.size() > 0) {
                    NotificationInboxModel data = notificationInboxModelList.get(position);

                    if (data == null)
                        return;

                    Bundle bundle = new Bundle();
                    // "-1" in any letter case marks a notification with no target, so the tap
                    // opens nothing.
                    if (!data.getRestaurant_ids().equalsIgnoreCase("-1")) {
                        // A branch with a positive id takes priority over any restaurant type on
                        // the same notification.
                        if (data.getBranch_detail() != null && data.getBranch_detail().getId() > 0) {
                            // The branch is stored on the application object as well as passed as
                            // JSON under "DATA".
                            MyApplication.getInstance().setBranchModel(data.getBranch_detail());

                            bundle.putString("DATA", new Gson().toJson(data.getBranch_detail()));
                            Log.i(TAG, new Gson().toJson(data.getBranch_detail()));

                            BranchModel branch = data.getBranch_detail();
                            // Type 4 opens the genie screen, types 2 and 3 the custom menu branch
                            // screen, and any other value the plain branch detail screen.
                            if (branch.getRestaurant_type() == 4) {
                                goToGenieActivity(bundle);
                            } else if (branch.getRestaurant_type() == 2 || branch.getRestaurant_type() == 3) {
                                goToBranchDetailActivityCustomMenu(bundle);
                            } else {
                                goToBranchDetailActivity(bundle);
                            }
                        } else if (data.getRestaurant_types_ids() != null && data.getRestaurant_types_ids().getId().length() > 0) {
                            RestaurantTypeModel restaurantTypeModel = data.getRestaurant_types_ids();
                            if (restaurantTypeModel == null)
                                return;

                            // The type goes as JSON under "RESTAURANT_TYPE_DATA", a different key
                            // from the branch case.
                            bundle.putString("RESTAURANT_TYPE_DATA", new Gson().toJson(restaurantTypeModel));
                            Log.i(TAG, new Gson().toJson(restaurantTypeModel));
                            goToRestaurantTypeActivity(bundle);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; any other view passed here is ignored.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Builds a new list of the stored notifications, each set to read, then writes it back with
     * setNotificationInboxList and keeps it in the field, so the adapter and click handler share
     * it. When nothing is stored, an empty list is returned and the field keeps its empty default.
     */
    private List<NotificationInboxModel> getInboxModelList() {
        List<NotificationInboxModel> newList = new ArrayList<>();
        if (getNotificationInboxList() != null) {
            for (NotificationInboxModel inboxModel : getNotificationInboxList()) {
                inboxModel.setRead(true);
                newList.add(inboxModel);
            }
            setNotificationInboxList(newList);
            notificationInboxModelList = newList;
        }
        return newList;
    }

    /**
     * Each goTo method copies the bundle into the intent when it is not null, starts the screen,
     * then sets the fade transition, which Android applies only when called right after
     * startActivity.
     */
    private void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(NotificationActivity.this, BranchDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToRestaurantTypeActivity(Bundle bundle) {
        Intent intent = new Intent(NotificationActivity.this, RestaurantTypeActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToBranchDetailActivityCustomMenu(Bundle bundle) {
        Intent intent = new Intent(NotificationActivity.this, BranchDetailActivityCustom.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToGenieActivity(Bundle bundle) {
        Intent intent = new Intent(NotificationActivity.this, GenieHomeActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}

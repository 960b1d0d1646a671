/*
 * Shows the notification inbox as a vertical list and marks every stored inbox entry as read when
 * the list is built. It opens a matching screen when an entry is tapped. initializeComponent sets
 * the title, hides the back button and builds the list. The list comes from getInboxModelList,
 * which saves the read-marked entries back to storage and also keeps that same list in
 * notificationInboxModelList. The click handler reads that field, so tapped positions match what
 * the adapter shows.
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
import com.app.appbase.AppBaseFragment;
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

public class NotificationFragment extends AppBaseFragment
{
    private static String TAG = "NotificationActivity";

    private RecyclerView recycler_view;

    private NotificationAdapter adapter;

    List<NotificationInboxModel> notificationInboxModelList = new ArrayList<>();

    private TextView tv_title;
    private ImageView iv_back;
    BranchModel data;

    /**
     * Uses the branch color only when data exists with a valid logo string. Color.parseColor
     * throws IllegalArgumentException on an unparseable color code. Otherwise the primary color is
     * used.
     */
    private int getStatusBarColor()
    {
        if (data != null && isValidString(data.getLogo()))
        {
            return Color.parseColor(data.getColor_code());

        } else
        {
            return getResources().getColor(R.color.colorPrimary);
        }
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        // getView must be non-null here, so this runs only after the fragment's view exists.
        iv_back = getView().findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_title = getView().findViewById(R.id.tv_title);

        tv_title.setText("Inbox");

        // The listener is attached even though the button is hidden, so it works if the button is
        // made visible.
        iv_back.setOnClickListener(this);

        initializeRecyclerView();
    }

    private void initializeRecyclerView()
    {
        recycler_view = getView().findViewById(R.id.recycler_view);

        // getInboxModelList also fills notificationInboxModelList, which the click handler below
        // depends on.
        adapter = new NotificationAdapter(getActivity(), getInboxModelList());
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {

                // Guards against a tap while the list is empty.
                if (notificationInboxModelList != null && notificationInboxModelList.size() > 0)
                {
                    NotificationInboxModel model = notificationInboxModelList.get(position);
                    if (model == null) return;

                    Bundle mBundle = new Bundle();

                    // Entries whose restaurant ids equal "-1" open nothing.
                    if (!model.getRestaurant_ids().equalsIgnoreCase("-1"))
                    {
                        // A branch with a positive id takes precedence over a restaurant type.
                        if (model.getBranch_detail() != null && model.getBranch_detail().getId() > 0)
                        {
                            MyApplication.getInstance().setBranchModel(model.getBranch_detail());
                            mBundle.putString("DATA", new Gson().toJson(model.getBranch_detail()));
                            Log.i(TAG, new Gson().toJson(model.getBranch_detail()));

                            BranchModel mBranchModel = model.getBranch_detail();
                            // Restaurant types 2 and 3 open the custom-menu branch screen, type 4
                            // opens the genie screen, and any other type opens the plain branch
                            // screen.
                            if (mBranchModel.getRestaurant_type() == 2 ||
                                    mBranchModel.getRestaurant_type() == 3)
                            {
                                goToBranchDetailActivityCustomMenu(mBundle);

                            } else if (mBranchModel.getRestaurant_type() == 4)
                            {
                                goToGenieActivity(mBundle);

                            } else
                            {
                                goToBranchDetailActivity(mBundle);
                            }

                        } else if (model.getRestaurant_types_ids() != null && model.getRestaurant_types_ids().getId().length() > 0)
                        {
                            RestaurantTypeModel mRestaurantTypeModel = model.getRestaurant_types_ids();

                            if (mRestaurantTypeModel == null) return;

                            mBundle.putString("RESTAURANT_TYPE_DATA", new Gson().toJson(mRestaurantTypeModel));
                            Log.i(TAG, new Gson().toJson(mRestaurantTypeModel));

                            goToRestaurantTypeActivity(mBundle);

                        }
                    }

                }

            }
        });


    }

    @Override
    public void onClick(View v)
    {
        // Only the back button is handled; other clicks are ignored.
        if (v.getId() == R.id.iv_back)
        {
            getActivity().onBackPressed();
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_notification;
    }

    //get notification inbox
    private List<NotificationInboxModel> getInboxModelList()
    {
        // If there is no stored inbox, this returns an empty list and leaves both the storage and
        // the field unchanged.
        List<NotificationInboxModel> mList = new ArrayList<>();
        if (getNotificationInboxList() != null)
        {
            for (NotificationInboxModel model : getNotificationInboxList())
            {
                // Sets each entry to read and then writes the whole list back to storage, so the
                // entries stay read the next time they are loaded.
                model.setRead(true);
                mList.add(model);
            }

            this.setNotificationInboxList(mList);
            this.notificationInboxModelList = mList;
        }

        return mList;
    }

    /**
     * Each goTo helper builds an explicit intent for its screen, attaches the bundle when it is
     * non-null, starts it and applies the fade transition.
     */
    private void goToBranchDetailActivity(Bundle mBundle)
    {
        Intent i = new Intent(getActivity(), BranchDetailActivity.class);
        if (mBundle != null)
        {
            i.putExtras(mBundle);
        }
        startActivity(i);
        // Called right after startActivity so the fade animations replace the default transition.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToRestaurantTypeActivity(Bundle mBundle)
    {
        Intent i = new Intent(getActivity(), RestaurantTypeActivity.class);
        if (mBundle != null)
        {
            i.putExtras(mBundle);
        }
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToBranchDetailActivityCustomMenu(Bundle mBundle)
    {
        Intent mIntent = new Intent(getActivity(), BranchDetailActivityCustom.class);
        if (mBundle != null)
        {
            mIntent.putExtras(mBundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToGenieActivity(Bundle mBundle)
    {
        Intent mIntent = new Intent(getActivity(), GenieHomeActivity.class);
        if (mBundle != null)
        {
            mIntent.putExtras(mBundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


}

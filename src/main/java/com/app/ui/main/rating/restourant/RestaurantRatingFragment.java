/*
 * Shows the restaurant from the unreviewed order held by the MyApplication singleton and collects
 * a star rating and feedback text for it. Tapping next copies both values into the static request
 * model in RatingActivity and asks the activity to move to page 2, so this fragment sends nothing
 * itself. initializeComponent uses getView(), so it needs the fragment's view to exist already. If
 * no order is stored, the logo and name keep their layout defaults.
 */
package com.app.ui.main.rating.restourant;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.UnReviewOrderResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.rating.RatingActivity;

public class RestaurantRatingFragment extends AppBaseFragment {

    private TextView tv_next;
    private ImageView iv_profile;
    private TextView tv_name;
    private TextView tv_not_now;
    private RatingBar rb_deliver;
    private EditText et_feedback_restaurant;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_restaurant;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_next = getView().findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        iv_profile = getView().findViewById(R.id.iv_profile);
        tv_name = getView().findViewById(R.id.tv_name);
        tv_not_now = getView().findViewById(R.id.tv_not_now);
        rb_deliver = getView().findViewById(R.id.rb_deliver);
        et_feedback_restaurant = getView().findViewById(R.id.et_feedback_restaurant);

        // The fixed prompt replaces whatever text the layout gives this view.
        tv_not_now.setText("Rate your overall experience.");

        UnReviewOrderResponseModel.DataBean reviewOrderResponseModel = MyApplication.getInstance().getReviewOrderResponseModel();
        if (reviewOrderResponseModel != null) {
            setData(reviewOrderResponseModel);
        }
    }

    private void setData(UnReviewOrderResponseModel.DataBean data) {
        // A missing logo URL shows the no_image drawable directly; a present one is loaded through
        // the activity with no_image as the fallback.
        if (isValidString(data.getLogo())) {
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_profile, null, data.getLogo(), R.drawable.no_image, -1);
        } else {
            iv_profile.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_image));
        }
        // For a name "Cafe" and address "Main St", this reads "How was Cafe - Main St?".
        tv_name.setText("How was " + data.getName() + " - " + data.getAddress() + "?");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_next:
                // Values are only stored in the shared static model here; an empty feedback box
                // stores "" because the text is trimmed.
                RatingActivity.ratingRequestModel.restaurant_rating = rb_deliver.getRating();
                RatingActivity.ratingRequestModel.restaurant_comment = et_feedback_restaurant.getText().toString().trim();
                RatingActivity.ratingPageChnage.pagenumber(2);
                break;
        }
    }

}

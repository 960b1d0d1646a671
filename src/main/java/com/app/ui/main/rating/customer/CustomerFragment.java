/*
 * First rating page: it shows the delivery person from the order stored in MyApplication and
 * collects a star rating and a comment for them. On Next it copies both into RatingActivity's
 * shared request model and asks the activity, through its static hook, to show page 1. Nothing is
 * sent from here; the values stay in the model until the item page submits it.
 */
package com.app.ui.main.rating.customer;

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

public class CustomerFragment extends AppBaseFragment {

    private TextView tv_next;
    private ImageView iv_profile;
    private TextView tv_name;
    private TextView tv_not_now;
    private RatingBar rb_deliver;
    private EditText et_deliver_main;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_customer;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_next = (TextView) getView().findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        iv_profile = (ImageView) getView().findViewById(R.id.iv_profile);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_not_now = (TextView) getView().findViewById(R.id.tv_not_now);
        rb_deliver = (RatingBar) getView().findViewById(R.id.rb_deliver);
        et_deliver_main = (EditText) getView().findViewById(R.id.et_deliver_main);
        // This replaces whatever text the layout gives this view.
        tv_not_now.setText("Your feedback helps improve the delivery experience.");


        UnReviewOrderResponseModel.DataBean pastOrderResponseModel = MyApplication.getInstance().getReviewOrderResponseModel();
        // With no stored order, the image and heading keep their layout defaults, yet Next still
        // records the rating and comment.
        if (pastOrderResponseModel != null) {
            setData(pastOrderResponseModel);
        }

    }

    /*
    * Setting Data to Delivery Man Details
    * */
    private void setData(UnReviewOrderResponseModel.DataBean responseModel) {
        // When isValidString accepts the URL, the image loads with a half-opacity logo as
        // placeholder; otherwise no_image is set directly.
        if (isValidString(responseModel.getDeliveryman_detail().getImage())) {
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_profile, null, responseModel.getDeliveryman_detail().getImage(), R.drawable.logo_opacity_50, -1);
        } else {
            iv_profile.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_image));
        }
        // A first name X and last name Y give "How was X Y" on one line and "delivery?" on the
        // next.
        tv_name.setText("How was " + responseModel.getDeliveryman_detail().getFirst_name() + " " + responseModel.getDeliveryman_detail().getLast_name() + "\ndelivery?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Stored before paging so that the item page's submit carries them; unlike the
                // item comments, this comment is not trimmed.
                RatingActivity.ratingRequestModel.deliveryman_rating = rb_deliver.getRating();
                RatingActivity.ratingRequestModel.deliveryman_comment = et_deliver_main.getText().toString();

                // Index 1 is RestaurantRatingFragment in the adapter's order.
                RatingActivity.ratingPageChnage.pagenumber(1);
                break;
        }
    }
}

/*
 * Last rating page: it lists each cart menu item of the stored order with its own rating bar,
 * shows the restaurant's logo and name, and submits the whole rating on Done. MenuItemAdapter
 * writes item ratings into the cart beans, and submit reads them back from those beans. Submit
 * packs the items as a JSON string into RatingActivity's shared model, adds the order, restaurant
 * and delivery ids, shows a progress dialog and sends the model through ReviewOrders. The response
 * closes the activity on success.
 */
package com.app.ui.main.rating.itemRating;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webrequestmodel.RatingRequestModel;
import com.app.model.webresponsemodel.UnReviewOrderResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.rating.RatingActivity;
import com.app.ui.main.rating.itemRating.adapter.MenuItemAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

public class ItemRatingFragment extends AppBaseFragment {


    private TextView tv_more_feedback;
    private EditText et_feedback;
    private RecyclerView rv_menu;
    private ImageView iv_profile;
    private TextView tv_name;
    private TextView tv_done;
    private MenuItemAdapter adapter;
    private List<RatingRequestModel.Item> itemList;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_item_rating;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_more_feedback = (TextView) getView().findViewById(R.id.tv_more_feedback);
        // The link only reveals the feedback field; Done reads its text either way, so a hidden,
        // empty field gives every item an empty comment.
        tv_more_feedback.setOnClickListener(this);
        et_feedback = (EditText) getView().findViewById(R.id.et_feedback);
        rv_menu = (RecyclerView) getView().findViewById(R.id.rv_item);
        iv_profile = (ImageView) getView().findViewById(R.id.iv_profile);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_done = (TextView) getView().findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);


        // This is the same stored order CustomerFragment reads. It is kept in a field because
        // submit needs it later.
        responseModel = MyApplication.getInstance().getReviewOrderResponseModel();

        // Without an order the list stays empty and Done does nothing.
        if (responseModel != null) {
            setData(responseModel);
            initializeRecyclerView(responseModel);
        }


    }

    private void initializeRecyclerView(UnReviewOrderResponseModel.DataBean responseModel) {
        // The adapter writes ratings into the beans of the list it gets here, and submit reads
        // them through getCart_menus.
        adapter = new MenuItemAdapter(getActivity(), responseModel.getCart_menus());
        rv_menu.setLayoutManager(getVerticalLinearLayoutManager());
        rv_menu.setAdapter(adapter);
        rv_menu.setNestedScrollingEnabled(true);
    }

    /*
    * Setting Data to Resturant Details
    * */
    private void setData(UnReviewOrderResponseModel.DataBean responseModel) {
        if (isValidString(responseModel.getLogo())) {
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_profile, null, responseModel.getLogo(), R.drawable.no_image, -1);
        } else {
            iv_profile.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_image));
        }
        // A name Cafe and address Main St give "How was Cafe - Main St?".
        tv_name.setText("How was " + responseModel.getName() + " - " + responseModel.getAddress() + "?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_feedback:
                updateViewVisibitity(et_feedback, View.VISIBLE);
                break;
            case R.id.tv_done:
                // Without an order to rate there is nothing to send.
                if (responseModel != null)
                    cellRatinApi();
                break;

        }
    }

    /**
     * Builds one Item per cart menu entry, in cart order. Each carries the text of the extra
     * feedback field, trimmed, as its comment.
     */
    private void cellRatinApi() {
        // A new list on each press means pressing Done again, after a failure, does not duplicate
        // entries.
        itemList = new ArrayList<>();
        for (int i = 0; i < responseModel.getCart_menus().size(); i++) {
            RatingRequestModel.Item item = new RatingRequestModel.Item();
            item.setComment(et_feedback.getText().toString().trim());
            item.setItem_id(responseModel.getCart_menus().get(i).getId());
            // Every item carries the same order and restaurant ids.
            item.setOrder_id(responseModel.getOrder_id());
            // Reads the rating that MenuItemAdapter stored in the bean. If the user never touched
            // that bar, this is the rating the bean arrived with.
            item.setRating(responseModel.getCart_menus().get(i).getMenu_rating());
            item.setRestaurant_id(responseModel.getId());
            itemList.add(item);
        }
        Gson gson = new Gson();
        // Two cart menus produce a JSON array of two objects, sent as a single string field.
        String json = gson.toJson(itemList);
        // These fill in the ids beside the delivery rating and comment that page one stored in the
        // same model.
        RatingActivity.ratingRequestModel.deliveryman_id = responseModel.getDelivery_man_id();
        RatingActivity.ratingRequestModel.order_id = responseModel.getOrder_id();
        RatingActivity.ratingRequestModel.restaurant_id = responseModel.getId();
        RatingActivity.ratingRequestModel.item_review_json = json;
        displayProgressBar(false, "Wait...");
        // Passing this as the listener routes the reply to onWebRequestResponse below.
        getWebRequestHelper().ReviewOrders(RatingActivity.ratingRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed first, so the dialog closes for every reply, including 401 and other request
        // ids.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // super has already processed the reply; a 401 ends handling here.
        if (webRequest.getResponseCode() == 401)
            return;

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_REVIEW_ORDERS:
                handleRatingResponse(webRequest);
        }
    }

    private void handleRatingResponse(WebRequest webRequest) {
        UnReviewOrderResponseModel loginModel =
                webRequest.getResponsePojo(UnReviewOrderResponseModel.class);
        // If the reply can't be parsed into the model, nothing happens and the page stays open.
        if (loginModel == null)
            return;
        // The activity closes only on success with data, if this page is still attached. Otherwise
        // the user stays on this page and can press Done again.
        if (!loginModel.isError() && loginModel.getData() != null && getActivity() != null) {
            getActivity().finish();
        }

    }


    /**
     * Set in initializeComponent; null means no stored order, which disables submit.
     */
    UnReviewOrderResponseModel.DataBean responseModel;
}

/*
 * Shows live tracking for one order whose id comes from the launching intent. Location permission
 * is checked first, then the location service is bound, and onLocationServiceConnected adds the
 * map fragment and starts polling. Each poll requests the order detail. A non-completed response
 * reschedules the next poll one minute later, redraws the three-step timeline and notifies the
 * map. onStop, onResume and onDestroy stop and restart that loop through one shared Handler and
 * Runnable. A bottom sheet holds the timeline: its peek height is measured from the first row, and
 * the map fragment reads getMapBottomPadding whenever the sheet settles.
 */
package com.app.ui.main.genie.trackOrder;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseLocationService;
import com.app.model.BillDetailModel;
import com.app.model.DeliveryManModel;
import com.app.model.GenieOrderModel;
import com.app.model.webresponsemodel.GenieOrderDetailResponseModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

public class GenieTrackOrderActivity extends AppBaseActivity {
    private ImageView iv_back;
    private TextView tv_title,tv_sub_title,tv_help;
    private LinearLayout ll_now_lay,ll_next_lay,ll_later_lay;
    private TextView tv_now,tv_now_title,tv_now_sub_title,tv_next,tv_next_title,tv_next_sub_title,tv_later,tv_later_title,tv_later_sub_title;
    private BottomSheetBehavior bottomSheetBehavior;
    private CoordinatorLayout cl_layout;
    private RelativeLayout bottom_sheet,rl_delivery_man,rl_delivery_man2;
    private ImageView iv_delivery_man,iv_delivery_man_call,iv_delivery_man2,iv_delivery_man_call2;
    private AppBaseLocationService locationService;
    private boolean isServiceBound = false;
    /**
     * True between onStop and onResume. handleOrderDetailResponse checks it so that a response
     * arriving after stop does not schedule another poll.
     */
    private boolean isStopped = false;
    /**
     * Holds the latest successful response and stays null until the first one. getOrderDetail
     * checks it to decide whether to show a progress bar, and onClick reads it for the phone
     * number.
     */
    GenieOrderModel orderModel;
    /**
     * Stays null until the location service connects and addMap runs, so every use is
     * null-checked.
     */
    GenieTrackOrderMapFragment trackOrderMapFragment;
    /**
     * 60 * 1000 = 60000 ms, so polls are one minute apart, counted from each response.
     */
    final long ORDER_REFRESH_TIME =60*1000;
    /**
     * Handler and Runnable are created once in initializeComponent. Posting and removing the same
     * Runnable instance is what lets stopOrderRefresh cancel a pending poll.
     */
    Handler orderDetailHandler;
    Runnable orderDetailRunnable;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_genie_track_oder;
    }

    @Override
    public void onLocationServiceConnected() {
        super.onLocationServiceConnected();
        addMap();
        startOrderRefresh();
    }



    /**
     * Reads the long extra "DATA" and returns -1 when there are no extras or no such key.
     * getOrderDetail treats any value <= 0 as nothing to fetch.
     */
    private long getOrderId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA", -1);
        }
        return -1;
    }

    /**
     * Removing first leaves at most one pending poll. Without it, a resume while a delayed poll is
     * queued would run two refresh chains. The post runs the fetch on the next loop pass rather
     * than after a delay.
     */
    private void startOrderRefresh(){
        stopOrderRefresh();
        orderDetailHandler.post(orderDetailRunnable);
    }
    private void stopOrderRefresh(){
        orderDetailHandler.removeCallbacks(orderDetailRunnable);
    }
    /**
     * Returns the last loaded order, or null before the first successful response.
     */
    public GenieOrderModel getOrderModel(){return orderModel;}
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Created before the permission check, because permission can already be granted, and a
        // synchronous bind could then reach startOrderRefresh.
        orderDetailHandler = new Handler();
        orderDetailRunnable = new Runnable() {
            @Override
            public void run() {
                getOrderDetail();
            }
        };

        // Returns true when permission still has to be requested; binding is then left to the
        // callback. When it returns false, permission is already held and the service is bound
        // directly below.
        boolean needLocationPermission = PermissionHelperNew.needLocationPermission(this, new PermissionHelperNew.OnSpecificPermissionGranted() {
            @Override
            public void onPermissionGranted(boolean pIsAlreadyGranted, boolean pIsAutoGranted, String pPermissionGrantedAggregate, int pTag) {
                // The first argument tells whether location is granted, now or before: a grant binds
                // the service; a refusal shows a toast and closes the screen.
                if(pIsAlreadyGranted){
                    bindLocationService();
                }else {
                    showCustomToast("Need location permission.");
                    supportFinishAfterTransition();
                }
            }
        });

        if (!needLocationPermission) {
            bindLocationService();
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Back and both call icons all route to this activity's onClick.
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        tv_help = (TextView) findViewById(R.id.tv_help);
        cl_layout = findViewById(R.id.cl_layout);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        initializeBottomSheet();

        ll_now_lay = findViewById(R.id.ll_now_lay);
        tv_now = findViewById(R.id.tv_now);
        tv_now_title = findViewById(R.id.tv_now_title);
        tv_now_sub_title = findViewById(R.id.tv_now_sub_title);


        ll_next_lay = findViewById(R.id.ll_next_lay);
        tv_next = findViewById(R.id.tv_next);
        tv_next_title = findViewById(R.id.tv_next_title);
        tv_next_sub_title = findViewById(R.id.tv_next_sub_title);

        ll_later_lay = findViewById(R.id.ll_later_lay);
        tv_later = findViewById(R.id.tv_later);
        tv_later_title = findViewById(R.id.tv_later_title);
        tv_later_sub_title = findViewById(R.id.tv_later_sub_title);

        rl_delivery_man = findViewById(R.id.rl_delivery_man);
        iv_delivery_man = findViewById(R.id.iv_delivery_man);
        iv_delivery_man_call = findViewById(R.id.iv_delivery_man_call);

        rl_delivery_man2 = findViewById(R.id.rl_delivery_man2);
        iv_delivery_man2 = findViewById(R.id.iv_delivery_man2);
        iv_delivery_man_call2 = findViewById(R.id.iv_delivery_man_call2);
        iv_delivery_man_call.setOnClickListener(this);
        iv_delivery_man_call2.setOnClickListener(this);
        // The first delivery partner card stays hidden until an AD status with delivery partner
        // details arrives.
        updateViewVisibitity(rl_delivery_man,View.GONE);
        // Must run after the rows are found, because the peek height is measured from ll_now_lay.
        setupPeakHeightBottomSheet();

    }

    private void initializeBottomSheet() {

        // The sheet starts collapsed. Only the settled collapsed and expanded states update the
        // map padding, since getMapBottomPadding depends on that state. onSlide does nothing, so
        // padding does not follow the sheet while it is dragged.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (trackOrderMapFragment != null) {
                        trackOrderMapFragment.updateMapPadding();
                    }
                } else if (i == BottomSheetBehavior.STATE_EXPANDED) {
                    if (trackOrderMapFragment != null) {
                        trackOrderMapFragment.updateMapPadding();
                    }

                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });

    }
    public void setupPeakHeightBottomSheet(){
        // Posted so that it runs after layout, when ll_now_lay has a real height instead of 0. For
        // example, if the two paddings convert to 50 and 60 px and the first row is 200 px, the
        // peek height is 310 px.
        bottom_sheet.post(new Runnable() {
            @Override
            public void run() {
                int top_padding =  DeviceScreenUtil.getInstance().convertDpToPixel(25);
                int bottom_padding =  DeviceScreenUtil.getInstance().convertDpToPixel(30);
                int now_height = ll_now_lay.getHeight();
                int peekHeight = top_padding+now_height+bottom_padding;
                bottomSheetBehavior.setPeekHeight(peekHeight);
            }
        });
    }
    /**
     * Collapsed, this matches the peek height. Expanded, it adds the next and later rows and three
     * more bottom paddings. For example, 50+200+60 = 310, and if the next and later rows are 150
     * px each, expanded gives 310+300+180 = 790 px.
     */
    public int getMapBottomPadding(){
        int top_padding =  DeviceScreenUtil.getInstance().convertDpToPixel(25);
        int bottom_padding =  DeviceScreenUtil.getInstance().convertDpToPixel(30);
        int now_height = ll_now_lay.getHeight();
        int next_height = ll_next_lay.getHeight();
        int later_height = ll_later_lay.getHeight();
        int peekHeight = top_padding+now_height+bottom_padding;
        if(bottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
            peekHeight +=next_height+later_height+bottom_padding*3;
        }
        return peekHeight;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts polling once the location service has connected (the map is added then). The
        // initial fetch comes from the service connection, not from resume.
        isStopped = false;
        // Both are null until the service connects, so a resume before that starts nothing.
        if(orderModel!=null || trackOrderMapFragment!=null) {
            startOrderRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting the flag as well as removing callbacks covers a request already in flight, whose
        // response would otherwise queue a new poll.
        isStopped = true;
        stopOrderRefresh();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any queued poll so the Runnable does not fire after destroy, then unbinds the
        // location service.
        stopOrderRefresh();
        unBindLocationService();
    }
   private void addMap() {
        // A new fragment is built on each call and tagged with its simple class name. It is kept
        // off the back stack, so back finishes the activity instead of removing the map.
        trackOrderMapFragment = new GenieTrackOrderMapFragment();
        trackOrderMapFragment.setMapLoadedLocation(null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.map_fragment_container, trackOrderMapFragment,
                trackOrderMapFragment.getClass().getSimpleName()).disallowAddToBackStack().commit();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with alpha fades.
        overridePendingTransition(R.anim.enter_alpha,R.anim.exit_alpha);
    }

    private void getOrderDetail(){

        // Without a valid order id, nothing is requested and no poll is rescheduled, so polling
        // stops here.
        if(getOrderId()<=0)
            return;
        if(orderModel==null) {
            // The progress bar appears only before the first order loads, so minute-by-minute
            // refreshes happen silently.
            displayProgressBar(false);
        }
        // Passes this activity as the listener, so the result arrives in onWebRequestResponse.
        getWebRequestHelper().getGenieOrderDetail(getOrderId(),this);
    }
    @Override
    public void onWebRequestResponse(WebRequest pRequest) {
        // Dismissed before any checks, so the progress bar never stays up, even on a 401 or an
        // unrelated request.
        dismissProgressBar();
        super.onWebRequestResponse(pRequest);
        // 401: unauthorised
        if (pRequest.getResponseCode() == 401) {
            return;
        }
        if (pRequest.getWebRequestId() == WebRequestConstants.ID_GENIE_ORDER_DETAIL) {
            handleOrderDetailResponse(pRequest);
        }
    }

    /**
     * The next poll is scheduled only for a successful, non-completed order. A null body, an error
     * response or a completed order ends polling until onResume restarts it. A completed order
     * shows its status text as a toast and leaves the timeline as last drawn.
     */
    private void handleOrderDetailResponse(WebRequest pRequest) {
        GenieOrderDetailResponseModel responsePojo = pRequest.getResponsePojo(GenieOrderDetailResponseModel.class);

        if(responsePojo==null){
            return;
        }
        if(!responsePojo.isError()){
             orderModel =responsePojo.getData();
             if(orderModel.isOrderCompleted()){
                 showCustomToast(orderModel.getOrderStatusText());

             }else{
                 // Scheduled before rendering, so the next poll runs 60000 ms after this response,
                 // not after the request.
                 if(!isStopped) orderDetailHandler.postDelayed(orderDetailRunnable,ORDER_REFRESH_TIME);
                 setUpData(orderModel);
                 if(trackOrderMapFragment!=null){
                     trackOrderMapFragment.onOrderUpdate();
                 }
             }
        }else{
            String message = responsePojo.getMessage();
            if(isValidString(message)){
                showCustomToast(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both call icons dial the same delivery partner number. Nothing happens until an order
        // with delivery partner details has loaded.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_delivery_man_call:
            case R.id.iv_delivery_man_call2:
                if(orderModel!=null&&orderModel.getDeliveryman_detail()!=null)
                    makeCall(orderModel.getDeliveryman_detail().getMobileForCall());
                else
                    return;
                break;
        }
    }

    /**
     * The header is set only when bill details exist. For example, it reads "<status text> | 3
     * Item <currency symbol><bill to pay>", and the count falls back to 0 when cart_menus is null.
     * In each step label, setSelected marks the current step and setActivated marks steps reached
     * so far.
     */
    private void setUpData(GenieOrderModel model){
        BillDetailModel bill_detail = model.getBillDetail();
        if(bill_detail!=null) {
            tv_title.setText(model.getInvoice_id());
            tv_sub_title.setText(model.getOrderStatusString()+" | "+(model.getCart_menus() == null ? 0 : model.getCart_menus().size())+" Item "+currency_symbol+bill_detail.getCart_bill_to_pay());
        }


        // Only statuses N, A, P, AD and OD redraw the timeline. Any other status leaves the three
        // rows as they were last set.
        if(model.getOrder_status().equals("N")||model.getOrder_status().equals("A")||model.getOrder_status().equals("P")||model.getOrder_status().equals("AD")||model.getOrder_status().equals("OD")) {
            // N: the first step is current, its title shows, and the other two steps show only
            // subtitles.
            if (model.getOrder_status().equals("N")) {

                tv_now.setSelected(true);
                tv_now.setActivated(true);
                tv_next.setSelected(false);
                tv_next.setActivated(false);
                tv_later.setSelected(false);
                tv_later.setActivated(false);

                tv_now.setText("NOW");
                tv_next.setText("NEXT");
                tv_later.setText("LATER");

                tv_now_title.setText("Order Received");
                tv_now_sub_title.setText("Waiting for confirmation");

                tv_next_sub_title.setText("Order Is Being Prepared");
                tv_later_sub_title.setText("Order Picked Up");

                updateViewVisibitity(tv_now_title,View.VISIBLE);
                updateViewVisibitity(tv_now_sub_title,View.VISIBLE);

                updateViewVisibitity(tv_next_title,View.GONE);
                updateViewVisibitity(tv_next_sub_title,View.VISIBLE);

                updateViewVisibitity(tv_later_title,View.GONE);
                updateViewVisibitity(tv_later_sub_title,View.VISIBLE);
                updateViewVisibitity(rl_delivery_man,View.GONE);
                updateViewVisibitity(rl_delivery_man2,View.GONE);

                updateViewVisibitity(ll_now_lay,View.VISIBLE);
                updateViewVisibitity(ll_next_lay,View.VISIBLE);
                updateViewVisibitity(ll_later_lay,View.VISIBLE);

            }else if (model.getOrder_status().equals("A") || model.getOrder_status().equals("P")) {

                tv_now.setSelected(false);
                tv_now.setActivated(true);
                tv_next.setSelected(true);
                tv_next.setActivated(true);
                tv_later.setSelected(false);
                tv_later.setActivated(false);

                tv_now.setText("DONE");
                tv_next.setText("NOW");
                tv_later.setText("NEXT");

                tv_next_title.setText("Order Is Being Prepared");
                tv_next_sub_title.setText(model.getName() + " has confirmed your order. Delivery Partner will be assigned soon.");

                tv_now_sub_title.setText("Order Received");
                tv_later_sub_title.setText("Order Picked Up");

                updateViewVisibitity(tv_now_title,View.GONE);
                updateViewVisibitity(tv_now_sub_title,View.VISIBLE);

                updateViewVisibitity(tv_next_title,View.VISIBLE);
                updateViewVisibitity(tv_next_sub_title,View.VISIBLE);

                updateViewVisibitity(tv_later_title,View.GONE);
                updateViewVisibitity(tv_later_sub_title,View.VISIBLE);

                updateViewVisibitity(rl_delivery_man,View.GONE);
                updateViewVisibitity(rl_delivery_man2,View.GONE);

                updateViewVisibitity(ll_now_lay,View.VISIBLE);
                updateViewVisibitity(ll_next_lay,View.VISIBLE);
                updateViewVisibitity(ll_later_lay,View.VISIBLE);


            } else if (model.getOrder_status().equals("AD")) {

                tv_now.setSelected(false);
                tv_now.setActivated(true);
                tv_next.setSelected(true);
                tv_next.setActivated(true);
                tv_later.setSelected(false);
                tv_later.setActivated(false);

                tv_now.setText("DONE");
                tv_next.setText("NOW");
                tv_later.setText("NEXT");


                tv_next_title.setText("Order Is Being Prepared");
                DeliveryManModel deliveryman_detail = model.getDeliveryman_detail();
                if (deliveryman_detail != null) {
                    updateViewVisibitity(rl_delivery_man,View.VISIBLE);
                    tv_next_sub_title.setText(deliveryman_detail.getFirst_name() + " is en route to " + model.getName() + " to pick up your order.");
                    // The photo loads through the same loadImage as the adapters, with no_image as
                    // the placeholder.
                    loadImage(this, iv_delivery_man, null, deliveryman_detail.getImage(),R.drawable.no_image, -1);
                } else {
                    updateViewVisibitity(rl_delivery_man,View.GONE);
                    tv_next_sub_title.setText("Delivery partner is en route to " + model.getName() + " to pick up your order.");

                }
                tv_now_sub_title.setText("Order Received");
                tv_later_sub_title.setText("Order Picked Up");

                updateViewVisibitity(tv_now_title,View.GONE);
                updateViewVisibitity(tv_now_sub_title,View.VISIBLE);

                updateViewVisibitity(tv_next_title,View.VISIBLE);
                updateViewVisibitity(tv_next_sub_title,View.VISIBLE);

                updateViewVisibitity(tv_later_title,View.GONE);
                updateViewVisibitity(tv_later_sub_title,View.VISIBLE);

                updateViewVisibitity(rl_delivery_man2,View.GONE);
                updateViewVisibitity(ll_now_lay,View.VISIBLE);
                updateViewVisibitity(ll_next_lay,View.VISIBLE);
                updateViewVisibitity(ll_later_lay,View.VISIBLE);


            } else if (model.getOrder_status().equals("OD")) {

                tv_now.setSelected(false);
                tv_now.setActivated(true);
                tv_next.setSelected(false);
                tv_next.setActivated(true);
                tv_later.setSelected(true);
                tv_later.setActivated(true);

                tv_now.setText("DONE");
                tv_next.setText("DONE");
                tv_later.setText("LIVE");


                // This branch uses the second delivery partner card, and the first is hidden
                // below, so at most one card shows at a time.
                tv_later_title.setText("Order Picked Up");
                DeliveryManModel deliveryman_detail = model.getDeliveryman_detail();
                if (deliveryman_detail != null) {
                    updateViewVisibitity(rl_delivery_man2,View.VISIBLE);
                    tv_later_sub_title.setText(deliveryman_detail.getFirst_name() + " has picked up your order. Tasty food en route!");
                    loadImage(this, iv_delivery_man2, null, deliveryman_detail.getImage(), R.drawable.no_image,-1);
                } else {
                    updateViewVisibitity(rl_delivery_man2,View.GONE);
                    tv_later_sub_title.setText("Delivery partner has picked up your order. Tasty food en route!");

                }

                tv_now_sub_title.setText("Order Received");
                tv_next_sub_title.setText("Order Is Being Prepared");

                updateViewVisibitity(tv_now_title,View.GONE);
                updateViewVisibitity(tv_now_sub_title,View.VISIBLE);

                updateViewVisibitity(tv_next_title,View.GONE);
                updateViewVisibitity(tv_next_sub_title,View.VISIBLE);

                updateViewVisibitity(tv_later_title,View.VISIBLE);
                updateViewVisibitity(tv_later_sub_title,View.VISIBLE);
                updateViewVisibitity(rl_delivery_man,View.GONE);
                updateViewVisibitity(ll_now_lay,View.GONE);
                updateViewVisibitity(ll_next_lay,View.GONE);
                updateViewVisibitity(ll_later_lay,View.VISIBLE);


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionHelperNew, the helper that the callback in
        // initializeComponent was registered with.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}

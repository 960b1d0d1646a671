/*
 * Shows live tracking for one order, whose id arrives as the "DATA" long extra. After location
 * permission is granted (or is not needed), the location service is bound, and once it connects a
 * map fragment is added and polling starts. Each poll fetches the order detail, stores it in
 * orderModel, refreshes the three-step timeline in the bottom sheet and notifies the map fragment.
 * The next fetch is scheduled 60 seconds after a successful, not-yet-completed response. onResume,
 * onStop and onDestroy start and stop this loop through the shared handler and runnable. Bottom
 * sheet peek height and map padding are both derived from the measured heights of the timeline
 * rows.
 */
package com.app.ui.main.trackOrder;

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
import com.app.model.OrderModel;
import com.app.model.webresponsemodel.OrderDetailResponseModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

public class TrackOrderActivity extends AppBaseActivity {
    private TextView tv_title, tv_sub_title, tv_help;
    private ImageView iv_back;
    /**
     * Latest order from the last successful response. It stays null until the first fetch succeeds
     * and is read by the call buttons and onResume.
     */
    OrderModel orderModel;
    /**
     * Handler and runnable are created in initializeComponent; the runnable only calls
     * getOrderDetail, so one post means one network request.
     */
    Handler orderDetailHandler;
    Runnable orderDetailRunnable;
    /**
     * 60 * 1000 = 60000 ms, the delay between one successful response and the next fetch.
     */
    final long ORDER_REFRESH_TIME = 60 * 1000;
    private CoordinatorLayout cl_layout;
    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout ll_now_lay,ll_next_lay,ll_later_lay;
    private TextView tv_now,tv_next,tv_later;
    private TextView tv_now_title,tv_next_title,tv_later_title;
    private TextView tv_now_sub_title,tv_next_sub_title,tv_later_sub_title;
    private boolean isServiceBound = false;
    /**
     * True between onStop and onResume; a response that arrives while stopped does not schedule
     * another fetch.
     */
    private boolean isStopped = false;
    private AppBaseLocationService locationService;
    private RelativeLayout rl_delivery_man,rl_delivery_man2;
    private ImageView iv_delivery_man,iv_delivery_man2;
    private ImageView iv_delivery_man_call,iv_delivery_man_call2;
    /**
     * Null until the location service connects and addMap runs; every use is guarded against null.
     */
    TrackOrderMapFragment trackOrderMapFragment;

    /**
     * The map is added and polling starts only here, so the first order request waits for the
     * location service binding.
     */
    @Override
    public void onLocationServiceConnected() {
        super.onLocationServiceConnected();
        addMap();
        startOrderRefresh();
    }

    /**
     * Returns -1 when there are no extras or the key is absent; getOrderDetail treats any id <= 0
     * as nothing to fetch.
     */
    private long getOrderId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA", -1);
        }
        return -1;
    }
    /**
     * Pending callbacks are removed first so repeated starts, such as onResume after the service
     * connected, never leave two runnables queued and double the polling rate.
     */
    private void startOrderRefresh() {
        stopOrderRefresh();
        this.orderDetailHandler.post(this.orderDetailRunnable);
    }
    /**
     * Only removes posts that have not run yet; a request already in flight still reaches
     * handleOrderDetailResponse, where isStopped blocks rescheduling.
     */
    private void stopOrderRefresh() {
        this.orderDetailHandler.removeCallbacks(this.orderDetailRunnable);
    }
    public OrderModel getOrderModel() {
        return orderModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_track_oder;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Created here because startOrderRefresh and stopOrderRefresh dereference these fields
        // directly.
        this.orderDetailHandler = new Handler();
        this.orderDetailRunnable = new Runnable() {
            @Override
            public void run() {
                getOrderDetail();
            }
        };

        // If needLocationPermission returns false, the service is bound immediately. Otherwise
        // binding waits for this callback, which binds only when allGranted is true.
        if (!(com.permissions.PermissionHelperNew.needLocationPermission(this,
                new PermissionHelperNew.OnSpecificPermissionGranted() {
                    @Override
                    public void onPermissionGranted(boolean allGranted, boolean hasAlwaysDenied, String permission, int requestCode) {
                        if (allGranted) {
                            bindLocationService();
                        } else {
                            // On denial the screen closes, so the map is never added and polling
                            // never starts.
                            showCustomToast("Need location permission.");
                            supportFinishAfterTransition();
                        }
                    }
                }))) {
            bindLocationService();
        }

        iv_back = findViewById(R.id.iv_back);
        this.iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        tv_help = findViewById(R.id.tv_help);

        this.cl_layout = findViewById(R.id.cl_layout);
        this.bottom_sheet = findViewById(R.id.bottom_sheet);
        initializeBottomSheet();

        this.ll_now_lay = findViewById(R.id.ll_now_lay);
        this.tv_now = findViewById(R.id.tv_now);
        this.tv_now_title = findViewById(R.id.tv_now_title);
        this.tv_now_sub_title = findViewById(R.id.tv_now_sub_title);
        this.ll_next_lay = findViewById(R.id.ll_next_lay);
        this.tv_next = findViewById(R.id.tv_next);
        this.tv_next_title = findViewById(R.id.tv_next_title);
        this.tv_next_sub_title = findViewById(R.id.tv_next_sub_title);
        this.ll_later_lay = findViewById(R.id.ll_later_lay);
        this.tv_later = findViewById(R.id.tv_later);
        this.tv_later_title = findViewById(R.id.tv_later_title);
        this.tv_later_sub_title = findViewById(R.id.tv_later_sub_title);

        this.rl_delivery_man = findViewById(R.id.rl_delivery_man);
        this.iv_delivery_man = findViewById(R.id.iv_delivery_man);
        this.iv_delivery_man_call = findViewById(R.id.iv_delivery_man_call);
        this.rl_delivery_man2 = findViewById(R.id.rl_delivery_man2);
        this.iv_delivery_man2 = findViewById(R.id.iv_delivery_man2);
        this.iv_delivery_man_call2 = findViewById(R.id.iv_delivery_man_call2);
        this.iv_delivery_man_call.setOnClickListener(this);
        this.iv_delivery_man_call2.setOnClickListener(this);
        // The first delivery card stays hidden until a status of AD arrives with a delivery man
        // attached.
        updateViewVisibitity(rl_delivery_man,View.GONE);
        setupPeakHeightBottomSheet();

    }

    /**
     * The sheet starts collapsed. Map padding is recomputed only on the collapsed and expanded
     * states, because getMapBottomPadding distinguishes just those two; dragging and settling
     * states are ignored.
     */
    private void initializeBottomSheet() {
        this.bottomSheetBehavior = BottomSheetBehavior.from(this.bottom_sheet);
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        this.bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (trackOrderMapFragment != null) {
                        trackOrderMapFragment.updateMapPadding();
                    }
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (trackOrderMapFragment != null) {
                        trackOrderMapFragment.updateMapPadding();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }
    /**
     * Posted to the sheet so it runs after layout, when ll_now_lay has a real height instead of 0.
     * For example, at density 2 with a 100 px row: 50 + 100 + 60 = 210 px peek.
     */
    public void setupPeakHeightBottomSheet() {
        this.bottom_sheet.post(new Runnable() {
            @Override
            public void run() {
                int itemMargin = DeviceScreenUtil.getInstance().convertDpToPixel(25);
                int buttonHeight = DeviceScreenUtil.getInstance().convertDpToPixel(30);
                int peekHeight = itemMargin + ll_now_lay.getHeight() + buttonHeight;
                bottomSheetBehavior.setPeekHeight(peekHeight);
            }
        });
    }


    /**
     * When collapsed, returns the same value as the peek height. When expanded, it adds the next
     * and later rows plus three more button heights. Example at density 2 with rows of 100, 80 and
     * 80 px: collapsed 210, expanded 210 + 80 + 80 + 180 = 550 px.
     */
    public int getMapBottomPadding(){
        int itemMargin = DeviceScreenUtil.getInstance().convertDpToPixel(25);
        int buttonHeight = DeviceScreenUtil.getInstance().convertDpToPixel(30);
        int nowLay = ll_now_lay.getHeight();
        int nextLay = ll_next_lay.getHeight();
        int laterLay = ll_later_lay.getHeight();
        int padding = itemMargin + nowLay + buttonHeight;
        if(this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
            padding = padding + nextLay + laterLay + buttonHeight + buttonHeight + buttonHeight;
        }
        return padding;
    }


    /**
     * Restarts polling only if a response has been stored or the map already exists; before that,
     * onLocationServiceConnected is what starts it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;
        if (orderModel != null || trackOrderMapFragment != null) {
            startOrderRefresh();
        }
    }
    /**
     * The flag is set before removing callbacks so that an in-flight response cannot re-post the
     * runnable after the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        stopOrderRefresh();
    }

    /**
     * Polling is stopped before unbinding so that no queued fetch runs against a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopOrderRefresh();
        unBindLocationService();
    }
    /**
     * The fragment is given a null map-loaded location and is added under its simple class name as
     * tag. Because it is not on the back stack, back press closes the activity rather than
     * removing the map.
     */
    private void addMap(){
        this.trackOrderMapFragment = new TrackOrderMapFragment();
        trackOrderMapFragment.setMapLoadedLocation(null);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.map_fragment_container, trackOrderMapFragment, this.trackOrderMapFragment.getClass().getSimpleName())
                .disallowAddToBackStack()
                .commit();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The progress bar appears only for the first load, while orderModel is null, so the 60-second
     * refreshes run without it. The response is delivered back to onWebRequestResponse, since this
     * activity is passed as the listener.
     */
    private void getOrderDetail() {
        if (getOrderId() <= 0) {
            return;
        }
        if(orderModel == null){
            displayProgressBar(false);
        }

        getWebRequestHelper().getOrderDetail(getOrderId(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before any check so the bar cannot remain visible on a 401 or on a response
        // for another request id.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 stops here after the base class has handled it, and no further fetch is scheduled.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_ORDER_DETAIL) {
            handleOrderDetailResponse(webRequest);
        }
    }

    /**
     * Polling continues only through this path. A null body, an error response or a completed
     * order all return without posting the runnable, so fetching stays idle until onResume starts
     * it again.
     */
    private void handleOrderDetailResponse(WebRequest webRequest) {
        OrderDetailResponseModel responsePojo = webRequest.getResponsePojo(OrderDetailResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            this.orderModel = responsePojo.getData();
            // A completed order shows its status text and returns before setUpData, so the
            // timeline keeps the last in-progress state.
            if(orderModel.isOrderCompleted()){
                showCustomToast(orderModel.getOrderStatusText());
                return;
            }
            // Scheduled before the views update, so the next fetch is queued even if rendering
            // this response takes time.
            if (!isStopped) {
                this.orderDetailHandler.postDelayed(this.orderDetailRunnable, this.ORDER_REFRESH_TIME);
            }
            setUpData(orderModel);
            if (trackOrderMapFragment != null)
            trackOrderMapFragment.onOrderUpdate();

        } else {
            String responseString = responsePojo.getMessage();
            if (isValidString(responseString)) {
                showCustomToast(responseString);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both call buttons share one action and do nothing until an order with delivery man
        // details has been loaded.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_delivery_man_call:
            case R.id.iv_delivery_man_call2:
                // Guards both the order and its delivery man, since either may be absent before
                // assignment.
                if(this.orderModel == null || this.orderModel.getDeliveryman_detail() == null) return;
                makeCall(this.orderModel.getDeliveryman_detail().getMobileForCall());
                break;
        }
    }

    /**
     * Fills the header and the three-step timeline from one order. In each step, selected marks
     * the current step and activated marks a reached step.
     */
    private void setUpData(OrderModel orderModel) {
        BillDetailModel billDetailModel = orderModel.getBillDetail();
        // The header is written only when bill details are present. Example: status "Preparing"
        // with 2 cart items and bill 150 gives "Preparing | 2 Item " + currency_symbol + "150".
        if (billDetailModel != null) {
            tv_title.setText(orderModel.getInvoice_id());
            tv_sub_title.setText(orderModel.getOrderStatusString() + " " + "|" + " " + (orderModel.getCart_menus() == null ? 0 : orderModel.getCart_menus().size()) + " Item " + currency_symbol + billDetailModel.getCart_bill_to_pay());
        }

        // Any status other than N, A, P, AD or OD leaves the timeline exactly as the previous
        // response set it.
        if (orderModel.getOrder_status().equals("N") || orderModel.getOrder_status().equals("A") || orderModel.getOrder_status().equals("P") || orderModel.getOrder_status().equals("AD") || orderModel.getOrder_status().equals("OD")) {
            // N: the first step is current and the other two are upcoming; both delivery cards are
            // hidden.
            if(orderModel.getOrder_status().equals("N")){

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
                tv_now_sub_title.setText("Waiting for restaurant confirmation");
                tv_next_sub_title.setText("Food Is Being Prepared");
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

            } else if(orderModel.getOrder_status().equals("A") || orderModel.getOrder_status().equals("P")){
                tv_now.setSelected(false);
                tv_now.setActivated(true);
                tv_next.setSelected(true);
                tv_next.setActivated(true);
                tv_later.setSelected(false);
                tv_later.setActivated(false);
                tv_now.setText("DONE");
                tv_next.setText("NOW");
                tv_later.setText("NEXT");
                tv_next_title.setText("Food Is Being Prepared");
                tv_next_sub_title.setText(orderModel.getName() + " has confirmed your order. Delivery Partner will be assigned soon.");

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
            }
            else if(orderModel.getOrder_status().equals("AD")){
                tv_now.setSelected(false);
                tv_now.setActivated(true);
                tv_next.setSelected(true);
                tv_next.setActivated(true);
                tv_later.setSelected(false);
                tv_later.setActivated(false);
                tv_now.setText("DONE");
                tv_next.setText("NOW");
                tv_later.setText("NEXT");
                tv_next_title.setText("Food Is Being Prepared");

                // May be null even in AD, so the card visibility is set in both branches.
                DeliveryManModel deliveryManModel = orderModel.getDeliveryman_detail();
                if(deliveryManModel != null){
                    updateViewVisibitity(rl_delivery_man,View.VISIBLE);
                    tv_next_sub_title.setText(deliveryManModel.getFirst_name() + " is en route to " + orderModel.getName() + " to pick up your order.");
                    loadImage(this,iv_delivery_man,null,deliveryManModel.getImage(), R.drawable.no_image,-1);
                }else{
                    updateViewVisibitity(rl_delivery_man,View.GONE);
                    tv_next_sub_title.setText("Delivery partner is en route to " + orderModel.getName() + " to pick up your order.");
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
            }else if(orderModel.getOrder_status().equals("OD")){
                tv_now.setSelected(false);
                tv_now.setActivated(true);
                tv_next.setSelected(false);
                tv_next.setActivated(true);
                tv_later.setSelected(true);
                tv_later.setActivated(true);
                tv_now.setText("DONE");
                tv_next.setText("DONE");
                tv_later.setText("LIVE");
                tv_later_title.setText("Order Picked Up");

                // Uses the second card, rl_delivery_man2, because the row holding the first card
                // is hidden in this state.
                DeliveryManModel deliveryManModel = orderModel.getDeliveryman_detail();
                if(deliveryManModel != null){
                    updateViewVisibitity(rl_delivery_man2,View.VISIBLE);
                    tv_later_sub_title.setText(deliveryManModel.getFirst_name() + " has picked up your order. Tasty food en route!");
                    loadImage(this,iv_delivery_man2,null,deliveryManModel.getImage(), R.drawable.no_image,-1);
                }else{
                    updateViewVisibitity(rl_delivery_man2,View.GONE);
                    tv_later_sub_title.setText("Delivery partner has picked up your order. Tasty food en route!");
                }

                tv_now_sub_title.setText("Order Received");
                tv_next_sub_title.setText("Food Is Being Prepared");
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

    /**
     * Forwards the permission result to PermissionHelperNew, the same helper that received the
     * location callback in initializeComponent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}

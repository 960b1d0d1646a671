/*
 * Opens a web page whose address and title come from the launching intent, and can show a button
 * that leads to a screen tied to a promo code. initializeComponent parses the promo code JSON
 * first; setupWebView then checks and loads the URL and decides whether the button is visible.
 * Later, onClick uses the same promo model to pick a branch, restaurant type or offer detail
 * screen. If the URL fails validation, the activity finishes without loading anything.
 */
package com.app.ui.main.infobanner;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.BranchModel;
import com.app.model.PromoCodeModel;
import com.app.model.RestaurantTypeModel;
import com.app.ui.MyApplication;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.branchdetail.customizationmenu.BranchDetailActivityCustom;
import com.app.ui.main.genie.GenieHomeActivity;
import com.app.ui.main.offerdetail.OfferDetailActivity;
import com.app.ui.main.restauranttype.RestaurantTypeActivity;
import com.google.gson.Gson;

public class InfoBannerWebPageActivity extends AppBaseActivity {
    private static String mTAG = InfoBannerWebPageActivity.class.getSimpleName();

    WebView wv_web_view;
    private PromoCodeModel promoCodeModel;
    private LinearLayout goto_btn_layout;
    private Button goto_btn;
    private TextView tv_title_left;

    /**
     * Reads the page address from the "URL" extra; setupWebView falls back to a fixed home address
     * when isValidString rejects it.
     */
    private String getData() {
        return getIntent().getExtras().getString("URL");
    }
    private String getDataTitle() {
        return getIntent().getExtras().getString("URL_TITEL");
    }

    /**
     * Parses the "DATA" extra as JSON; Gson returns null when that extra is absent, which keeps
     * the button hidden.
     */
    private PromoCodeModel getPromoCode() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Gson gson = new Gson();
            return gson.fromJson(bundle.getString("DATA"), PromoCodeModel.class);
        }else{
            return null;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_info_banner_web_new;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // This must run before setupWebView, which reads promoCodeModel to decide whether the
        // button is shown.
        promoCodeModel = getPromoCode();
        setupWebView();
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_left.setText(getDataTitle());
    }

    private void setupWebView() {
        String uRL;
        if (isValidString(getData())) {
            uRL = getData();
        } else {
            uRL = "http://www.foodapp.example/";
        }
        printLog(mTAG, uRL);

        // A URL is kept only when urlValidator accepts it; otherwise the activity closes, and the
        // web view and button are never set up.
        if (!urlValidator(uRL))
            finish();
        else {
            WebView wv_web_view = (WebView) findViewById(R.id.wv_web_view);
            wv_web_view.setBackgroundColor(0);
            wv_web_view.clearCache(false);
            wv_web_view.getSettings().setCacheMode(1);
            wv_web_view.getSettings().setJavaScriptEnabled(true);
            // The context-only client opens a wait dialog at once and dismisses it when the page
            // finishes or fails.
            wv_web_view.setWebViewClient(new TMWebviewClient(this));
            wv_web_view.loadUrl(uRL);
            goto_btn = (Button)findViewById(R.id.goto_btn);
            goto_btn_layout = (LinearLayout)findViewById(R.id.goto_btn_layout);
            goto_btn.setOnClickListener(this);
            // The button appears only when a promo code with a valid button name is present; in
            // every other case its layout is hidden.
            if(promoCodeModel!=null){
                if(isValidString(promoCodeModel.getButton_name())){
                    goto_btn.setText(promoCodeModel.getButton_name());
                    goto_btn_layout.setVisibility(View.VISIBLE);
                }else{
                    goto_btn_layout.setVisibility(View.GONE);
                }
            }else{
                goto_btn_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when both URLUtil and the WEB_URL pattern accept the string; any exception
     * thrown by either check is swallowed and yields false.
     */
    public static boolean urlValidator(String uRL) {
        boolean valid = false;
        try {
            if (URLUtil.isValidUrl(uRL) && Patterns.WEB_URL.matcher(uRL).matches()) {
                valid=true;
            }
        } catch (Exception localException) {
            //no need to do something as of now.
        }
        return valid;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goto_btn:
                // The target is chosen in a fixed priority: valid branch ids first, then a
                // restaurant type object, then a valid promo code; company ids alone lead nowhere.
                // For example, branch_ids "0" fails isValid, so the restaurant type test runs
                // next.
                if(promoCodeModel!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BRANCE_OFFER_ID", promoCodeModel.getPromocode());
                    bundle.putString("BRANCE_OFFER_DESCRIPTION", promoCodeModel.getDescription());
                    bundle.putString("BRANCE_OFFER_IMG", promoCodeModel.getImage_thumb());
                    // The branch detail is stored on the application object and also sent as JSON
                    // under "DATA", so the next screen has it either way.
                    if (isValid(promoCodeModel.getBranch_ids())) {
                         /*set branch detail in Application object*/
                        MyApplication.getInstance().setBranchModel(promoCodeModel.getBranch_detail());
                        Gson gson = new Gson();
                        bundle.putString("DATA", gson.toJson(promoCodeModel.getBranch_detail()));
                        /*start branch acitivity*/
                        BranchModel branchModel = promoCodeModel.getBranch_detail();
                        // Restaurant type 2 or 3 opens the custom-menu branch screen, 4 opens the
                        // Genie home screen, and any other value opens the standard branch screen.
                        if (branchModel.getRestaurant_type() == 2 ||
                                branchModel.getRestaurant_type() == 3) {
                            goToBranchDetailActivityCustomMenu(bundle);
                        } else if(branchModel.getRestaurant_type() == 4){
                            goToGenieActivity(bundle);
                        }else{
                            goToBranchDetailActivity(bundle);
                        }
                    } else if (promoCodeModel.getRestaurant_types_ids() != null) {
                        RestaurantTypeModel typeModel = promoCodeModel.getRestaurant_types_ids();
                        if (typeModel == null)
                            break;
                        // The restaurant type travels as JSON under "RESTAURANT_TYPE_DATA", next
                        // to the offer keys already in the bundle.
                        bundle.putString("RESTAURANT_TYPE_DATA", new Gson().toJson(typeModel));
                        Log.i(InfoBannerWebPageActivity.class.getSimpleName(), new Gson().toJson(typeModel));
                        goToRestaurantTypeActivity(bundle);
                    } else if (isValid(promoCodeModel.getPromocode())) {
                        goToOfferDetailActivity(bundle);
                    } else if (isValid(promoCodeModel.getCompany_ids())) {
                        // company offers have no target screen
                    }
                }
                break;
        }
    }

    /**
     * Each goTo helper copies the bundle into the intent when it is non-null, starts the screen,
     * and replaces the default transition with the alpha enter and exit animations.
     */
    private void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(InfoBannerWebPageActivity.this, BranchDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToRestaurantTypeActivity(Bundle bundle) {
        Intent intent = new Intent(InfoBannerWebPageActivity.this, RestaurantTypeActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToOfferDetailActivity(Bundle bundle) {
        Intent intent = new Intent(InfoBannerWebPageActivity.this, OfferDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * An id is valid when isValidString accepts it and it is neither "0" nor "-1"; for example,
     * "12" passes and "-1" fails.
     */
    private boolean isValid(String id) {
        return isValidString(id) && !id.equalsIgnoreCase("0") && !id.equalsIgnoreCase("-1");
    }

    private void goToBranchDetailActivityCustomMenu(Bundle bundle) {
        Intent intent = new Intent(InfoBannerWebPageActivity.this, BranchDetailActivityCustom.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToGenieActivity(Bundle bundle) {
        Intent intent = new Intent(InfoBannerWebPageActivity.this, GenieHomeActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


}

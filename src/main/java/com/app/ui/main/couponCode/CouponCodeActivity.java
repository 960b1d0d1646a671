/*
 * Collects a coupon code and hands it back to the calling activity. Tapping apply trims the
 * entered text and shows an error when it is empty. Otherwise the code is returned under the
 * "DATA" extra with RESULT_OK and the screen closes.
 */
package com.app.ui.main.couponCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;

public class CouponCodeActivity extends AppBaseActivity {

    private EditText et_coupon_code;
    private LinearLayout ll_coupon;
    private TextView tv_apply;
    private RecyclerView recycler_view;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_coupon_code;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_coupon = findViewById(R.id.ll_coupon);
        et_coupon_code = findViewById(R.id.et_coupon_code);
        tv_apply = findViewById(R.id.tv_apply);
        recycler_view = findViewById(R.id.recycler_view);
        tv_apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_apply) {
            String strCouponCode = et_coupon_code.getText().toString().trim();
            // Because the text was trimmed first, input made only of spaces is rejected as empty.
            if (strCouponCode.isEmpty()) {
                showErrorMsg("Please enter coupon code.");
                return;
            }
            setApplyCode(strCouponCode);
        }
    }

    private void setApplyCode(String strCouponCode) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", strCouponCode);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        // supportFinishAfterTransition closes the activity after any shared-element exit
        // transition. The result set above reaches the caller through its onActivityResult.
        supportFinishAfterTransition();
    }
}

/*
 * Prompts the user to rate an order. Its texts come from the fragment arguments, and the driver
 * and item images come from the unreviewed order held by MyApplication. The dialog sits at the
 * bottom, dims the background and cannot be cancelled by back or by outside taps, so its two
 * buttons are the way out. The negative button goes to an optional
 * DialogInterface.OnClickListener, or dismisses when none is set. The positive button dismisses
 * and opens RatingActivity.
 */
package com.app.ui.dialogs.rating;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.UnReviewOrderResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.rating.RatingActivity;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class RatingDialog extends AppBaseDialogFragment {
    TextView tv_continue, tv_not_now;
    ImageView iv_item_image, iv_driver_image;
    TextView tv_title, tv_message;
    /**
     * Optional; when set, it receives negative-button taps in place of the dialog dismissing
     * itself.
     */
    DialogInterface.OnClickListener onClickListener;

    public static RatingDialog getInstance(Bundle bundle) {
        RatingDialog fragment = new RatingDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams attrbs = dialog.getWindow().getAttributes();
        attrbs.gravity = Gravity.BOTTOM;
        attrbs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrbs.width = DeviceScreenUtil.getInstance().getWidth(1f);
        attrbs.dimAmount = 0.8f;
        // Back and outside taps are both disabled, leaving tv_not_now and tv_continue as the only
        // exits.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Null-safe: absent arguments or an absent title key give an empty string.
     */
    private String getTitle() {
        String title = getArguments() != null ? getArguments().getString("title") : null;
        title = title == null ? "" : title;
        return title;
    }

    private String getMessage() {
        String message = getArguments() != null ? getArguments().getString("message") : null;
        message = message == null ? "" : message;
        return message;
    }

    /**
     * The button texts fall back to YES and CANCEL when pos_btn or neg_btn is missing.
     */
    private String getPositiveBtnText() {
        String posBtnText = getArguments() != null ? getArguments().getString("pos_btn") : null;
        posBtnText = posBtnText == null ? "YES" : posBtnText;
        return posBtnText;
    }

    private String getNegativeBtnText() {
        String negBtnText = getArguments() != null ? getArguments().getString("neg_btn") : null;
        negBtnText = negBtnText == null ? "CANCEL" : negBtnText;
        return negBtnText;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_driver_image = (ImageView) getView().findViewById(R.id.iv_driver_image);
        iv_item_image = (ImageView) getView().findViewById(R.id.iv_item_image);

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_message = (TextView) getView().findViewById(R.id.tv_message);

        // The title is set and made visible only when isValidString accepts it; otherwise tv_title
        // keeps the visibility set in the layout.
        if (isValidString(getTitle())) {
            tv_title.setText(getTitle());
            updateViewVisibitity(tv_title, View.VISIBLE);
        }
        // The message is set in every case, empty when absent.
        tv_message.setText(getMessage());

        tv_not_now = (TextView) getView().findViewById(R.id.tv_not_now);
        tv_not_now.setText(getNegativeBtnText());
        tv_not_now.setOnClickListener(this);

        tv_continue = (TextView) getView().findViewById(R.id.tv_continue);
        tv_continue.setText(getPositiveBtnText());
        tv_continue.setOnClickListener(this);


        // The images are filled only if MyApplication holds an unreviewed order; otherwise the
        // layout's images stay.
        UnReviewOrderResponseModel.DataBean unReviewOrderDataModel = MyApplication.getInstance().getReviewOrderResponseModel();
        if (unReviewOrderDataModel != null) {
            setData(unReviewOrderDataModel);
        }
    }

    private void setData(UnReviewOrderResponseModel.DataBean dataBean) {
        // The driver image is loaded from its string with logo_opacity_50 as placeholder, or set
        // to no_image when isValidString rejects it; the cast needs the host activity to be an
        // AppBaseActivity.
        if (isValidString(dataBean.getDeliveryman_detail().getImage())) {
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_driver_image, null, dataBean.getDeliveryman_detail().getImage(),R.drawable.logo_opacity_50,-1);
        } else {
            iv_driver_image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_image));
        }

        // The item logo uses logo_opacity_50 both as placeholder and as the fallback when there is
        // no logo.
        if (isValidString(dataBean.getLogo())) {
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_item_image, null, dataBean.getLogo(),R.drawable.logo_opacity_50,-1);
        } else {
            iv_item_image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.logo_opacity_50));
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_not_now:
                if (onClickListener != null) {
                    // Inside this case the id is tv_not_now, so the listener always receives
                    // BUTTON_NEGATIVE with this dialog; the listener, not this code, decides
                    // whether to dismiss.
                    onClickListener.onClick(getDialog(), view.getId() == R.id.tv_continue ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_continue:
                // Passes no bundle, so RatingActivity starts without extras.
                goToItemDetailActivity(null);
                break;
        }
    }

    private void goToItemDetailActivity(Bundle bundle) {
        // Dismisses before starting the activity, so the dialog does not stay showing beneath
        // RatingActivity.
        dismiss();
        Intent intent = new Intent(getActivity(), RatingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // overridePendingTransition has to follow startActivity to replace its animation with an
        // alpha fade in and out.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_retaing;
    }
}

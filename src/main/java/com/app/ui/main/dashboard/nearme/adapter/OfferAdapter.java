/*
 * Shows promo-code offers as image cards, each three quarters of the screen width at a 16:9 ratio.
 * Each holder fixes its card size once when it is created. setData then loads the offer's Android
 * thumbnail, or shows the placeholder logo when there is no valid thumbnail URL.
 */
package com.app.ui.main.dashboard.nearme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PromoCodeModel;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class OfferAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<PromoCodeModel> list;

    public OfferAdapter(Context context, List<PromoCodeModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_offer_item_new));
    }


    @Override
    public int getDataCount() {
        // Has no null check, unlike the dashboard adapter, so the list passed in must not be null.
        return list.size();
    }


    private class ViewHolder extends BaseViewHolder {
        private CardView card_view;
        private ImageView iv_image;
        private ProgressBar pb_image;

        public ViewHolder(View view) {
            super(view);
            card_view = (CardView) view.findViewById(R.id.card_view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            pb_image = (ProgressBar) view.findViewById(R.id.pb_image);

            // 16:9 card at three quarters of the screen width
            int width = DeviceScreenUtil.getInstance().getWidth((float) 0.75);
            DeviceScreenUtil.getInstance().convertDpToPixel(16);
            // For example, a width of 720 px gives 720 / 16 × 9 = 405 px; rounding keeps widths
            // that are not multiples of 16 close to 16:9.
            int height = Math.round(width / 16f * 9);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

            // These margins are raw pixel values and are not converted from dp.
            layoutParams.setMargins(20, 0, 30, 10);
            card_view.setLayoutParams(layoutParams);

        }

        @Override
        public void setData(int position) {
            PromoCodeModel offerModel = list.get(position);

            if (isValidString(offerModel.getImage_thumb_android())) {
                ((AppBaseActivity) context).loadImage(context, iv_image, pb_image, offerModel.getImage_thumb_android(), R.drawable.logo_opacity_50, -1);
            } else {
                // Without a valid thumbnail URL, the placeholder logo is set directly and no load
                // is started.
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_opacity_50));
            }

        }
    }
}

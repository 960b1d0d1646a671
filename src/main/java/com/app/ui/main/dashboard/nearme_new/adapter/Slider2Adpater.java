/*
 * Shows promo images in cards of the a1_adapter_home_slider2_item layout, one card per
 * PromoCodeModel. Each ViewHolder sizes its card once, when it is constructed, to the width from
 * DeviceScreenUtil.getWidth(0.95f) and a 16:9 height. setData then loads the model's Android
 * thumbnail through the host AppBaseActivity, or falls back to the faded logo.
 */
package com.app.ui.main.dashboard.nearme_new.adapter;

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

public class Slider2Adpater extends AppBaseRecycleAdapter
{
    private Context context;
    private List<PromoCodeModel> list;

    public Slider2Adpater(Context context,  List<PromoCodeModel> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.a1_adapter_home_slider2_item));
    }

    @Override
    public int getDataCount()
    {
        // The list must be non-null; its size is read with no null check.
        return list.size() ;
    }


    private class ViewHolder extends BaseViewHolder {

        private CardView card_view;
        private ImageView iv_image;
        private ProgressBar pb_image;

        public ViewHolder(View itemView) {
            super(itemView);

            card_view=itemView.findViewById(R.id.card_view);
            iv_image=itemView.findViewById(R.id.iv_image);
            pb_image=itemView.findViewById(R.id.pb_image);

            int width = DeviceScreenUtil.getInstance().getWidth(0.95f);
            DeviceScreenUtil.getInstance().convertDpToPixel(16f);

            // Add Height to make it 16:9 ratio
            int height = Math.round((width / 16.0f) * 9.0f);

            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width, height);
            // Margins are in pixels: 30 on the right between cards and none at the bottom.
            para.setMargins(0, 0, 30, 0);
            card_view.setLayoutParams(para);

        }

        @Override
        public void setData(int position)
        {
            PromoCodeModel model = list.get(position);

            // Only the Android thumbnail field is used, loaded through the host activity with the
            // faded logo as placeholder.
            if (isValidString(model.getImage_thumb_android()))
            {
                ((AppBaseActivity)context).loadImage(context, iv_image, pb_image, model.getImage_thumb_android(), R.drawable.logo_opacity_50 , -1);
            }
            else
            {
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_opacity_50));
            }

        }
    }
}

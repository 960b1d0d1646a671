/*
 * Supplies promo-code items to an auto image slider, showing each item's description and
 * thumbnail, and sends a tapped slide to one of three screens on the hosting
 * NearMeFragment_New_Slider. The item list is shared by binding, counting and the one click
 * listener. Binding stores each slide's position as its view tag, and the listener uses that tag
 * to find the item. Binding casts the context to AppBaseActivity to load images, so the adapter
 * must be built with such an activity.
 */
package com.app.ui.main.dashboard.nearme_new.slider;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.PromoCodeModel;
import com.app.ui.MyApplication;
import com.google.gson.Gson;
import com.syvador.chat.helper.TmHelper;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH>
{

    /**
     * Starts empty so getCount returns 0 until items arrive.
     */
    private List<PromoCodeModel> mSliderItems = new ArrayList<>();
    private Context context;
    private NearMeFragment_New_Slider nearMeFragment_new_slider;

    public SliderAdapterExample(Context context, NearMeFragment_New_Slider nearMeFragment_new_slider)
    {
        this.context = context;
        this.nearMeFragment_new_slider = nearMeFragment_new_slider;
    }

    public void renewItems(List<PromoCodeModel> sliderItems)
    {
        // Keeps the caller's list object rather than a copy, so later deleteItem, addItem and
        // addItemALL calls change that same list.
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    public void deleteItem(int position)
    {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(PromoCodeModel sliderItem)
    {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    public void addItemALL(List<PromoCodeModel> addItems)
    {
        // A null argument is ignored and the current items stay; otherwise the contents are
        // replaced in place.
        if (addItems != null)
        {
            this.mSliderItems.clear();
            this.mSliderItems.addAll(addItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent)
    {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position)
    {

        PromoCodeModel sliderItem = mSliderItems.get(position);
        viewHolder.textViewDescription.setText(sliderItem.getDescription());
        viewHolder.textViewDescription.setTextSize(16);
        viewHolder.textViewDescription.setTextColor(Color.WHITE);


        // A valid thumbnail string is loaded through the activity with the faded logo as
        // placeholder; otherwise the logo is set directly.
        if (TmHelper.isValidString(sliderItem.getImage_thumb_android()))
        {
            ((AppBaseActivity) context).loadImage(context, viewHolder.imageViewBackground, null, sliderItem.getImage_thumb_android(),
                    R.drawable.logo_opacity_50, -1);
        } else
        {
            viewHolder.imageViewBackground.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_opacity_50));
        }

        // Records the bound position so the shared listener below can find this slide's item.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(onClickListener);


    }

    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tag holds the position as of the last bind, which is the index into
            // mSliderItems.
            int pos = (int) v.getTag();
            PromoCodeModel sliderItem = mSliderItems.get(pos);
            if (sliderItem == null) return;

            String BRANCE_OFFER_ID = sliderItem.getPromocode();
            String BRANCE_OFFER_DESCRIPTION = sliderItem.getDescription();
            String BRANCE_OFFER_IMG = sliderItem.getImage_thumb();

            Bundle mBundle = new Bundle();
            mBundle.putString("BRANCE_OFFER_ID", BRANCE_OFFER_ID);
            mBundle.putString("BRANCE_OFFER_DESCRIPTION", BRANCE_OFFER_DESCRIPTION);
            mBundle.putString("BRANCE_OFFER_IMG", BRANCE_OFFER_IMG);


            // A restaurant ids value of "-1" opens the web page only when a web URL is valid and
            // otherwise does nothing. "0" opens offer details with the promo bundle. Any other
            // value opens branch details.
            if (sliderItem.getRestaurant_ids().equalsIgnoreCase("-1"))
            {
                if (TmHelper.isValidString(sliderItem.getWeb_url()))
                {
                    Bundle mBundle2 = new Bundle();
                    mBundle2.putString("URL", sliderItem.getWeb_url());
                    mBundle2.putString("URL_TITEL", sliderItem.getTitle());
                    nearMeFragment_new_slider.goToInfoBannerWebPageActivity(mBundle2);
                }
            } else if (sliderItem.getRestaurant_ids().equalsIgnoreCase("0"))
            {
                nearMeFragment_new_slider.goToOfferDetailActivity(mBundle);
            } else
            {
                // The branch is stored on the application singleton and also serialized into the
                // bundle under "DATA".
                MyApplication.getInstance().setBranchModel(sliderItem.getBranch_detail());
                mBundle.putString("DATA", new Gson().toJson(sliderItem.getBranch_detail()));
                nearMeFragment_new_slider.goToBranchDetailActivity(mBundle);
            }
        }
    };

    @Override
    public int getCount()
    {
        return mSliderItems.size();
    }

    /**
     * Holds the slide's views, looked up once when the holder is created.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder
    {

        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;
        TextView textViewDescription;
        private CardView card_view;

        public SliderAdapterVH(View itemView)
        {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            card_view = itemView.findViewById(R.id.card_view);
            this.itemView = itemView;
        }
    }

}

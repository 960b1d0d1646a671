/*
 * Feeds promo banners to the auto image slider library's SliderViewAdapter; each page shows a
 * PromoCodeModel's description in white over its thumbnail, loaded with Glide. The item list
 * starts empty and can be replaced, extended, trimmed or refilled, and each change is followed by
 * notifyDataSetChanged. Each bind stores the page position as the item view's tag, which the view
 * holder reads on click and forwards to the optional OnItemClickListener. Card size is fixed once
 * per view holder at a 22:9 ratio.
 */
package com.app.ui.main.dashboard.nearme_new.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.model.PromoCodeModel;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterExample_lib extends SliderViewAdapter<SliderAdapterExample_lib.SliderAdapterVH> {

    private Context context;
    /**
     * Starts as an empty list, so getCount is 0 before any items arrive.
     */
    private List<PromoCodeModel> mSliderItems = new ArrayList<>();

    private OnItemClickListener mItemClickListener;


    public SliderAdapterExample_lib(Context context) {
        this.context = context;
    }

    public PromoCodeModel getItem(int position)
    {
        // Null for any position at or past the end of the list.
        return position < getCount() ? mSliderItems.get(position) : null;
    }
    public void renewItems(List<PromoCodeModel> sliderItems) {
        // Adopts the caller's list object itself, so later addItem or deleteItem calls change that
        // same list.
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // Uses the index overload of remove, so the position must lie within the list.
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem( PromoCodeModel sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    public void addItemALL(List<PromoCodeModel> sliderItems)
    {
        // A null argument changes nothing; otherwise the current list is cleared and refilled,
        // keeping the same list object.
        if (sliderItems!=null){
            this.mSliderItems.clear();
            this.mSliderItems.addAll(sliderItems);
            notifyDataSetChanged();
        }

    }
    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent, so the root view gets no layout params from the slider
        // container.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        PromoCodeModel sliderItem = mSliderItems.get(position);

        viewHolder.textViewDescription.setText(sliderItem.getDescription());
        // setTextSize with only a float uses sp units.
        viewHolder.textViewDescription.setTextSize(16);
        viewHolder.textViewDescription.setTextColor(Color.WHITE);
        Glide.with(context)
                .load(sliderItem.getImage_thumb())
                .placeholder(R.drawable.logo_opacity_50)
                .into(viewHolder.imageViewBackground);

        // The tag records the position at bind time; onClick casts it back to an int.
        viewHolder.itemView.setTag(position);

    }


    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder implements View.OnClickListener
    {

        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;
        TextView textViewDescription;
        private CardView card_view;
        private ProgressBar pb_image;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            card_view = itemView.findViewById(R.id.card_view);
            pb_image = itemView.findViewById(R.id.pb_image);
            this.itemView = itemView;

            itemView.setOnClickListener(this);

            int width = DeviceScreenUtil.getInstance().getWidth(0.90f);
            DeviceScreenUtil.getInstance().convertDpToPixel(16f);

            // Add Height to make it 22:9 ratio
            int height = Math.round((width / 22.0f) * 9.0f);

            // card_view must already carry layout params from the layout, since they are fetched
            // and edited in place. For example, a width of 990 gives 990 / 22 = 45, times 9 = 405.
            ViewGroup.LayoutParams layoutParams = card_view.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;

            card_view.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View v)
        {
            // The position comes from the tag set in onBindViewHolder; with no listener set, a
            // click is only logged.
            int pos = (int) v.getTag();
            Log.i("pos", "" + pos);

            if (pos >= 0) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, pos);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}

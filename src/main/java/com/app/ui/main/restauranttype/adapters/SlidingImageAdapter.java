/*
 * Feeds a list of banner categories to an auto image slider and loads each banner image with a
 * placeholder. Tapping a slide opens MenuList_by_CategorysActivity through ErrorMessage.I. The
 * bundle holds the shared Example under "allData", that banner's id under "cat_id" and the title
 * given at construction under "Title".
 */
package com.app.ui.main.restauranttype.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.main.restauranttype.models.BannerCategory;
import com.app.ui.main.restauranttype.models.Example;
import com.app.ui.main.restauranttype.secondtype_of_restaurant.MenuList_by_CategorysActivity;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SlidingImageAdapter extends SliderViewAdapter<SlidingImageAdapter.SliderAdapterVH> {

    private Context context;
    private List<BannerCategory> IMAGES;
    Example example;
    String Title;

    public SlidingImageAdapter(Context context, List<BannerCategory> models, Example example, String Title) {
        this.context = context;
        this.IMAGES = models;
        this.example = example;
        this.Title = Title;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {

        // With no parent passed, the layout_ attributes on the layout's root element are ignored
        // when inflating.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a_image_slider_layout_item, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // The click listener captures this banner, so each slide opens its own category while
        // example and Title stay the same for every slide.
        final BannerCategory sliderItem = IMAGES.get(position);

        Glide.with(context).load(sliderItem.getImage()).placeholder(R.drawable.newview_placeholder).into(viewHolder.iv_auto_image_slider);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("allData",example);
                bundle.putString("cat_id",sliderItem.getId());
                bundle.putString("Title",Title);
                ErrorMessage.I(context, MenuList_by_CategorysActivity.class,bundle);
            }
        });
    }

    /**
     * Each banner in the list becomes one slide, and an empty list gives an empty slider.
     */
    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return IMAGES.size();
    }

    public class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView iv_auto_image_slider;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            iv_auto_image_slider = itemView.findViewById(R.id.iv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}

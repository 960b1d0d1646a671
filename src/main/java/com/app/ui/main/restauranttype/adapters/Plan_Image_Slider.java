/*
 * Feeds a slider with images loaded from a list of strings, one slide per entry. Each slide loads
 * its string through Glide, showing a placeholder until the image arrives, and the slide count
 * follows the list size.
 */
package com.app.ui.main.restauranttype.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class Plan_Image_Slider extends SliderViewAdapter<Plan_Image_Slider.SliderAdapterVH> {

    private Context context;
    private List<String> IMAGES;

    public Plan_Image_Slider(Context context, List<String> list) {
        this.context = context;
        IMAGES = list;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with no parent, so the layout's own root layout parameters are not applied
        // against the slider.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {

        // Each entry is passed to Glide as a load source, with the placeholder shown while it
        // loads.
        Glide.with(context)
                .load(IMAGES.get(position).toString())
                .placeholder(R.drawable.newview_placeholder)
                .into(viewHolder.iv_auto_image_slider);

    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return IMAGES.size();
    }

    /**
     * Keeps the slide's image view and a reference to the inflated slide view.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView iv_auto_image_slider;
        TextView textViewDescription;
        View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            iv_auto_image_slider = itemView.findViewById(R.id.iv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}

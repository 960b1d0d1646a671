/*
 * Feeds an auto-scrolling image slider from a list of Slider items. getCount reports the list
 * size, and onCreateViewHolder inflates one page whose holder looks up its image view once.
 * onBindViewHolder then loads that item's image URL into the view with Glide, showing a
 * placeholder until the image arrives. The list is kept by reference, so it must not be null and
 * its size must stay in step with what the slider last saw.
 */
package com.app.ui.main.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.model.PaymentSetting.Slider;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SlidingImageAdapter extends SliderViewAdapter<SlidingImageAdapter.SliderAdapterVH> {

    private Context context;

    private List<Slider> IMAGES;

    public SlidingImageAdapter(Context context, List<Slider> IMAGES) {
        this.context = context;
        this.IMAGES = IMAGES;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the layout parameters declared on the item's root
        // view in XML are not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // position must lie between 0 and getCount() - 1, otherwise List.get throws.
        final Slider sliderItem = IMAGES.get(position);

        Glide.with(context)
                .load(sliderItem.getImageUrl())
                .placeholder(R.drawable.newview_placeholder)
                .into(viewHolder.iv_auto_image_slider);

    }

    @Override
    public int getCount() {

        return IMAGES.size();
    }

    class SliderAdapterVH extends ViewHolder {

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

/*
 * Feeds a list of strings to an auto image slider as text pages, one page per list entry, each
 * showing its entry in a single TextView. Holders look up the TextView once, and onBindViewHolder
 * sets its text.
 */
package com.app.ui.main.NewView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SearchSlider extends SliderViewAdapter<SearchSlider.SliderAdapterVH> {

    private Context context;
    List<String> promocodes;
    String check;

    public SearchSlider(Context context, List<String> promocodes,String check) {
        this.context = context;
        this.promocodes = promocodes;
        this.check = check;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // The item is inflated with no parent, so layout_ attributes on the root of the item
        // layout are not applied here.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_text_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        // Null entries are skipped, so the page keeps whatever text it showed last.
        if (promocodes.get(position) != null) {
            viewHolder.text.setText(promocodes.get(position).toString());
        }
    }

    @Override
    public int getCount() {
        return promocodes.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        View itemView;
        TextView text;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            this.itemView = itemView;
        }
    }

}

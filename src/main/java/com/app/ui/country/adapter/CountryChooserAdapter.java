/*
 * Binds CountryModel rows, each with a name, an optional logo and a radio icon, and tracks one
 * selected position. The position is set in two ways: by setSelectedPaymentMethod after a tap, and
 * by setData when it binds a row whose model is already flagged as selected. Row clicks pass the
 * position stored in the root card's tag to performItemClick. The list is held by reference, so
 * setList and the selection flags change the caller's list too.
 */
package com.app.ui.country.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CountryModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class CountryChooserAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<CountryModel> list;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public CountryChooserAdapter(Context context, List<CountryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_country_chooser_item));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Clears the previous row's flag and sets the new one. selectedPosition is updated right away.
     */
    public void setSelectedPaymentMethod(int position) {
        // Skips null models while clearing flags; the model at position must not be null.
        for (CountryModel model : this.list)
            if (model != null) model.setSelected(false);
        this.list.get(position).setSelected(true);
        selectedPosition = position;
        // The full rebind refreshes every radio icon at once.
        notifyDataSetChanged();
    }

    /**
     * Returns null until a row is tapped or a selected row has been bound.
     */
    public CountryModel getSelectedCountry() {
        CountryModel countryModel = null;
        if (selectedPosition > -1) {
            countryModel = list.get(selectedPosition);
        }
        return countryModel;
    }

    /**
     * Replaces the contents in place on the list given to the constructor and resets the
     * selection, though a model still flagged as selected sets it again when its row is bound.
     */
    public void setList(List<CountryModel> list) {
        this.list.clear();
        this.list.addAll(list);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView tv_country_name;
        private LinearLayout ll_layout;
        private ImageView iv_radio;

        // Image view
        private RelativeLayout card_view_image;
        private ImageView iv_logo;
        private ProgressBar pb_image;
        private CardView root_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            root_layout = itemView.findViewById(R.id.root_layout);

            ll_layout = itemView.findViewById(R.id.root);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            pb_image = itemView.findViewById(R.id.pb_image);
            tv_country_name = itemView.findViewById(R.id.tv_country_name);
            iv_radio = itemView.findViewById(R.id.iv_radio);
        }

        @Override
        public void setData(int position) {
            if (list == null) return;
            CountryModel data = list.get(position);
            if (data == null) return;
            // The position stored as the tag lets onClick report which row was tapped.
            root_layout.setTag(position);
            root_layout.setOnClickListener(this);

            if (data.isSelected()) {
                iv_radio.setSelected(true);
                // Binding a row that is already flagged records its position, which is how a saved
                // country becomes the selection without a tap.
                selectedPosition = position;
            } else iv_radio.setSelected(false);

            tv_country_name.setText(data.getCountry());

            // With a logo, the image loads into iv_logo with a placeholder; without one, both the
            // logo and the progress bar are hidden.
            if (isValidString(data.getLogo())) {
                updateViewVisibitity(iv_logo, View.VISIBLE);
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_logo
                        , pb_image, data.getLogo(), R.drawable.logo_opacity_50, -1);
            } else {
                updateViewVisibitity(pb_image, View.INVISIBLE);
                updateViewVisibitity(iv_logo, View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the row position back from the tag set in setData.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}

/*
 * Shows one attribute's options as radio-style rows; AttributeAdapter uses it as the nested list
 * for single-choice attributes. Each row has a marker image, a radio button, the option name in a
 * separate text view, and a price shown only when positive. update replaces the list and
 * refreshes. Row taps are picked up by the click support that AttributeAdapter attaches to the
 * nested list, not by listeners set here.
 */
package com.app.ui.dialogs.attribute.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.OptionModel;

import java.util.List;

public class OptionSingleAdapter extends AppBaseRecycleAdapter {

    /**
     * Null until update. getDataCount then reports zero.
     */
    private List<OptionModel> list;

    private Context context;

    public OptionSingleAdapter(Context context) {
        this.context = context;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_single_attribute_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public void update(List<OptionModel> l) {
        list = l;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        private ImageView iv_veg_non_veg;
        private RadioButton rb_radio;
        private TextView rb_radio_text;
        private TextView tv_option_price;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_veg_non_veg = (ImageView) itemView.findViewById(R.id.iv_veg_non_veg);
            rb_radio = (RadioButton) itemView.findViewById(R.id.rb_radio);
            rb_radio_text = (TextView) itemView.findViewById(R.id.rb_radio_text);
            tv_option_price = (TextView) itemView.findViewById(R.id.tv_option_price);
            // Radio tint is applied only from API 21, where setButtonTintList exists.
            if (Build.VERSION.SDK_INT >= 21) {
                rb_radio.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorRed)));//setup the color accordingly
            }
            rb_radio.setHighlightColor(getContext().getResources().getColor(R.color.colorRed)); // Setup touch feedback color accordingly
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }

            OptionModel model = list.get(position);
            if (model == null) {
                return;
            }

            String currency = getContext().getResources().getString(R.string.currency_symbol) + " ";


            iv_veg_non_veg.setActivated(model.isNonveg());
            // The name goes into its own text view rather than the radio button's label.
            rb_radio_text.setText(model.getName());

            // Price 0.0 or below shows no text. Any positive price shows the currency string, a
            // space, then getPriceText.
            if (model.getPrice() > 0.0f) {
                tv_option_price.setText(currency + model.getPriceText());
            } else {
                tv_option_price.setText("");
            }

            // Which option looks chosen depends only on each model's isSelected flag, so keeping
            // one selected option is up to whoever updates the models. Setting both branches keeps
            // recycled rows from showing stale state.
            if (model.isSelected()) {
                rb_radio.setChecked(true);
            } else {
                rb_radio.setChecked(false);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}

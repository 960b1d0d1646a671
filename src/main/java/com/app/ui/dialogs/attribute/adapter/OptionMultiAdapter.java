/*
 * Shows one attribute's options as checkbox rows; AttributeAdapter uses it as the nested list for
 * multi-choice attributes. Each row has a marker image, the option name on the checkbox, and a
 * price shown only when positive. update replaces the list and refreshes. Each bind writes the row
 * position into the checkbox tag so onClick can pass it, with the view, to the base class's
 * performItemClick.
 */
package com.app.ui.dialogs.attribute.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.OptionModel;

import java.util.List;

public class OptionMultiAdapter extends AppBaseRecycleAdapter {

    /**
     * Null until update. getDataCount treats that as an empty list.
     */
    private List<OptionModel> list;

    private Context context;

    public OptionMultiAdapter(Context context) {
        this.context = context;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_multi_child_adapter));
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
        private CheckBox cb_checkbox;
        private TextView tv_option_price;


        public ViewHolder(View itemView) {
            super(itemView);

            iv_veg_non_veg = (ImageView) itemView.findViewById(R.id.iv_veg_non_veg);
            cb_checkbox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            tv_option_price = (TextView) itemView.findViewById(R.id.tv_option_price);
            // Button tint needs API 21, so older devices skip it and only the highlight color is
            // applied.
            if (Build.VERSION.SDK_INT >= 21) {
                cb_checkbox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorRed)));//setup the color accordingly
            }
            cb_checkbox.setHighlightColor(getContext().getResources().getColor(R.color.colorRed)); // Setup touch feedback color accordingly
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
            // The holder is recycled, so tag and listener are written on every bind. The tag must
            // be an Integer for the cast in onClick.
            cb_checkbox.setTag(position);
            cb_checkbox.setOnClickListener(this);
            iv_veg_non_veg.setActivated(model.isNonveg());
            cb_checkbox.setText(model.getName());

            // For example, a price of 0.0 yields empty text. A positive price yields the currency
            // string, a space, and getPriceText.
            if (model.getPrice() > 0.0f) {
                tv_option_price.setText(currency + model.getPriceText());
            } else {
                tv_option_price.setText("");
            }

            // Both branches set the state explicitly so reused rows drop the check mark of the
            // option they showed before.
            if (model.isSelected()) {
                cb_checkbox.setChecked(true);
            } else {
                cb_checkbox.setChecked(false);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}

/*
 * Lists extra items as checkbox rows. Each row shows a marker image, the item name on the
 * checkbox, and a price only when the price is positive. update replaces the backing list and
 * refreshes, and every row uses one view type and one layout. Tapping a checkbox sends its
 * position, read back from the checkbox tag, to the base class's performItemClick. The checked
 * state shown always comes from the model's isSelected flag.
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
import com.app.model.ExtraModel;

import java.util.List;

public class ExtrasAdapter extends AppBaseRecycleAdapter {

    /**
     * Null until update. getDataCount then returns zero, while getItem needs the list set.
     */
    private List<ExtraModel> list;
    private Context context;

    public ExtrasAdapter(Context context) {
        this.context = context;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_extra_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public void update(List<ExtraModel> l) {
        list = l;
        notifyDataSetChanged();
    }

    public ExtraModel getItem(int position) {
        return list.get(position);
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
            // setButtonTintList exists only from API 21, so older devices keep the default
            // checkbox tint.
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

            ExtraModel model = list.get(position);
            if (model == null) {
                return;
            }

            String currency = getContext().getResources().getString(R.string.currency_symbol) + " ";


            // Tag and listener are reset on every bind because the holder is recycled. The tag is
            // how onClick learns the row's current position.
            cb_checkbox.setTag(position);
            cb_checkbox.setOnClickListener(this);
            // The image's activated state tracks isNonveg for this row.
            iv_veg_non_veg.setActivated(model.isNonveg());

            cb_checkbox.setText(model.getName());

            // A price of 0.0 or less clears the price text. A positive price shows the currency
            // string, a space, then getPriceText.
            if (model.getPrice() > 0.0f) {
                tv_option_price.setText(currency + model.getPriceText());

            } else {
                tv_option_price.setText("");
            }

            // Checked state is set in both branches so a recycled row never keeps the previous
            // item's check mark.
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

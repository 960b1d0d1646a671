/*
 * Backs the list of filter categories in the filter dialog. Each row shows a filter's name and is
 * highlighted when its position equals selectedFilterPosition. A row also shows a dot when the
 * filter has at least one chosen value. The dialog feeds the list through updateData and moves the
 * highlight with setSelectedFilterPosition, then calls the notify methods itself, since neither
 * setter refreshes the view.
 */
package com.app.ui.dialogs.restaurantfilter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.FilterModel;

import java.util.List;

public class FiltersAdapter extends AppBaseRecycleAdapter {

    private Context context;
    List<FilterModel> list;
    /**
     * Starts at 0, so the first filter is highlighted and its values are shown until the user
     * picks another row.
     */
    int selectedFilterPosition = 0;

    public FiltersAdapter(Context context) {
        this.context = context;
        this.list = null;
    }

    public void updateData(List<FilterModel> list) {
        this.list = list;
    }

    public void setSelectedFilterPosition(int selectedFilterPosition) {
        this.selectedFilterPosition = selectedFilterPosition;
    }

    public int getSelectedFilterPosition() {
        return selectedFilterPosition;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_item_filter));
    }

    @Override
    public int getDataCount() {
        if (list == null)
            return 0;
        else
            return list.size();
    }

    /**
     * Returns null for a position at or past the end, which covers every position while no list is
     * set; setData then blanks the row.
     */
    public FilterModel getItem(int position) {
        if (position < getDataCount())
            return list.get(position);
        else
            return null;
    }


    private class ViewHolder extends BaseViewHolder {

        View view_dot;
        TextView tv_filter_name;
        RelativeLayout ll_data_lay;

        public ViewHolder(View itemView) {
            super(itemView);
            view_dot = itemView.findViewById(R.id.view_dot);
            tv_filter_name = itemView.findViewById(R.id.tv_filter_name);
            ll_data_lay = itemView.findViewById(R.id.ll_data_lay);
        }

        @Override
        public void setData(final int position) {
            if (selectedFilterPosition == position)
                ll_data_lay.setSelected(true);
            else
                ll_data_lay.setSelected(false);

            final FilterModel data = getItem(position);
            if (data == null) {
                view_dot.setSelected(false);
                tv_filter_name.setText("");
            } else {
                tv_filter_name.setText(data.getName());

                // selectedValueCount is kept up to date by the dialog, not derived here; for
                // example, a count of 2 lights the dot and 0 clears it.
                if (data.getSelectedValueCount() > 0) {
                    view_dot.setSelected(true);
                } else
                    view_dot.setSelected(false);

            }
        }
    }
}

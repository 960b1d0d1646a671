/*
 * Renders menu entries as rows showing a name and an item count, and styles one row as selected. A
 * selected row shows the marker image with bold black text, and every other row hides the image
 * and uses regular text in another colour. The selected index comes from
 * getPreviousSelectedPosition, which returns -1 here and so matches no row unless a subclass
 * overrides it, as MenuDialog does. A row tap passes the view's Integer tag to performItemClick.
 */
package com.app.ui.dialogs.menu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MenuIteamModel;
import com.customviews.TypefaceTextView;

import java.util.List;

public class MenuAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<MenuIteamModel> list;

    public MenuAdapter(Context context, List<MenuIteamModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_menu));
    }

    @Override
    public int getDataCount() {
        if(list == null)
            return 0;
        return list.size();
    }

    /**
     * There is no null or range check here, so the position must be below getDataCount.
     */
    public MenuIteamModel getItem(int position) {
        return list.get(position);
    }




    private class ViewHolder extends BaseViewHolder {
        private TypefaceTextView tv_menu_name,tv_total_menu;
        private ImageView iv_selected;

        public ViewHolder(View v) {
            super(v);
            tv_menu_name = v.findViewById(R.id.tv_menu_name);
            tv_total_menu = v.findViewById(R.id.tv_total_menu);
            iv_selected = v.findViewById(R.id.iv_selected);

        }

        public void setData(final int position) {

            if(list == null) return;

            MenuIteamModel model = list.get(position);

            if(model == null) return;

            tv_menu_name.setText(model.getName());
            // String.valueOf turns the count into text; an int passed directly to setText would be
            // read as a resource id.
            tv_total_menu.setText(String.valueOf(model.getTotal_item()));

            // Both branches set the marker, the colours and the font, because ViewHolders are
            // reused. Setting only the selected branch would leave bold styling on recycled rows.
            if(position == getPreviousSelectedPosition()) {
                updateViewVisibitity(iv_selected,View.VISIBLE);
                tv_menu_name.setTextColor(context.getResources().getColor(R.color.color_black));
                tv_total_menu.setTextColor(context.getResources().getColor(R.color.color_black));

                tv_menu_name.setCustomFont(context.getResources().getString(R.string.app_font_bold));
                tv_total_menu.setCustomFont(context.getResources().getString(R.string.app_font_bold));

            }
            else {
                // INVISIBLE keeps the marker's space in the layout, so row text stays aligned
                // whether or not a row is selected.
                updateViewVisibitity(iv_selected,View.INVISIBLE);
                tv_menu_name.setTextColor(context.getResources().getColor(R.color.colorAppBlackAA));
                tv_total_menu.setTextColor(context.getResources().getColor(R.color.colorAppBlackAA));

                tv_menu_name.setCustomFont(context.getResources().getString(R.string.app_font_regular));
                tv_total_menu.setCustomFont(context.getResources().getString(R.string.app_font_regular));

            }
        }


        @Override
        public void onClick(View v) {
            performItemClick((Integer)v.getTag(), v);
        }

    }



    /**
     * The default of -1 never equals a row position, because positions start at 0.
     */
    public int getPreviousSelectedPosition() {
        return -1;
    }
}

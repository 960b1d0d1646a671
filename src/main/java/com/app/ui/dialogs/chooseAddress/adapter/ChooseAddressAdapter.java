/*
 * Binds a list of AddressModel into rows of an address list. getDataCount treats a null list as
 * empty. Each ViewHolder picks an icon by address kind and shows the title and address text, and
 * the delivery-time view is always hidden. A row tap passes the clicked view's Integer tag to
 * performItemClick as the position.
 */
package com.app.ui.dialogs.chooseAddress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.AddressModel;

import java.util.List;

public class ChooseAddressAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<AddressModel> list;

    public ChooseAddressAdapter(Context context, List<AddressModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_address_adapter));
    }

    @Override
    public int getDataCount() {
        if(list == null)
            return 0;
        return list.size();
    }

    /**
     * Unlike getDataCount, this has no null or range check, so callers must pass a position below
     * getDataCount.
     */
    public AddressModel getItem(int position) {
        return list.get(position);
    }


    private class ViewHolder extends BaseViewHolder {
        private ImageView iv_image;
        private TextView tv_name,tv_address,tv_delivery_time;

        public ViewHolder(View v) {
            super(v);
            iv_image = v.findViewById(R.id.iv_image);
            tv_name = v.findViewById(R.id.tv_name);
            tv_address = v.findViewById(R.id.tv_address);
            tv_delivery_time = v.findViewById(R.id.tv_delivery_time);
            // The view is hidden once here, and setData never shows it again.
            updateViewVisibitity(tv_delivery_time,View.GONE);

        }

        public void setData(final int position) {

            if(list == null) return;
            AddressModel model = list.get(position);

            if(model == null) return;

            // isHome is checked first, so a model flagged both home and work gets the home icon; a
            // model that is neither gets the pin.
            if(model.isHome()) {
                iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.home_icon));
            } else if(model.isWork()) {
                iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.office_icon));
            } else
                iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.gps_pin));

            tv_name.setText(model.getTitle());
            tv_address.setText(model.getAddressText());


        }

        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold an Integer position; any other tag fails the cast.
            performItemClick((Integer)v.getTag(), v);
        }

    }




}

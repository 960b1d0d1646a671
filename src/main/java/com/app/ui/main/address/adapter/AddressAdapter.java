/*
 * Binds each saved address to a row with a type icon, a title and the address text. The list
 * reference comes from the caller and is read directly, so the owner refreshes rows by changing
 * that list and notifying. The edit and delete buttons carry their row position as a tag and
 * report clicks through performItemClick.
 */
package com.app.ui.main.address.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.AddressModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class AddressAdapter extends AppBaseRecycleAdapter {

    private Context context;
    /**
     * Same list object the activity refills; getDataCount and setData read it directly.
     */
    private List<AddressModel> list;

    public AddressAdapter(Context context, List<AddressModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_address_item));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private ImageView iv_image;
        private TextView tv_name;
        private TextView tv_address;
        private TextView tv_edit;
        private TextView tv_delete;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            iv_image = itemLayoutView.findViewById(R.id.iv_image);
            tv_name = itemLayoutView.findViewById(R.id.tv_name);
            tv_address = itemLayoutView.findViewById(R.id.tv_address);
            tv_edit = itemLayoutView.findViewById(R.id.tv_edit);
            tv_delete = itemLayoutView.findViewById(R.id.tv_delete);
        }

        @Override
        public void setData(int position) {

            // Tags and listeners are set before the null-model check, so edit and delete still
            // report a position even for a null entry.
            tv_edit.setTag(position);
            tv_edit.setOnClickListener(this);

            tv_delete.setTag(position);
            tv_delete.setOnClickListener(this);


            AddressModel model = list.get(position);
            if (model==null)
                return;

            // Home wins over work if both flags are set; any other address gets the generic pin
            // icon.
            if (model.isHome()){
                iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.home_icon));
            }else if (model.isWork()){
                iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.office_icon));
            }else{
                iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.gps_pin));
            }

            tv_name.setText(model.getTitle());
            tv_address.setText(model.getAddressText());
        }


        @Override
        public void onClick(View v) {
            // The tag set in setData is the row position at bind time; performItemClick passes it
            // along with the tapped view, whose id the activity switches on.
            int position = (int) v.getTag();
            performItemClick(position, v);
        }
    }
}

/*
 * Shows a list of BranchModel stores as fixed-size vertical cards, each with a logo, name, rating,
 * address, estimated time and an optional offer message. The adapter gives AppBaseRecycleAdapter
 * its holder through getViewHolder and its item count through getDataCount. Each holder then fills
 * itself in setData from the adapter's list. A nested DiffUtil callback compares two lists of
 * dashboard entries by type and branch, so list updates can be sent as changes to single items.
 */
package com.app.ui.main.NewView.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BranchModel;
import com.app.model.webresponsemodel.BranchResponseModel;
import com.base.BaseRecycleAdapter;
import com.bumptech.glide.Glide;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class Spotlight_adapter extends AppBaseRecycleAdapter {


    private Context context;
    private List<BranchModel> list;

    public Spotlight_adapter(Context context, List<BranchModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.store_vertical_card_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * An index at or past the count returns null instead of throwing.
     */
    public BranchModel getItem(int i) {
        if (i < getDataCount()) {
            return list.get(i);
        } else {
            return null;
        }
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView rating_tv,store_name_tv,address_tv;
        ImageView store_img;
        CardView main_cardview;

        TextView estimated_time_tv, offer_msg_tv;


        public ViewHolder(View itemView) {
            super(itemView);
            rating_tv = (TextView) itemView.findViewById(R.id.rating_tv);
            store_name_tv = (TextView) itemView.findViewById(R.id.store_name_tv);
            address_tv = (TextView) itemView.findViewById(R.id.address_tv);
            store_img = (ImageView) itemView.findViewById(R.id.store_img);
            main_cardview = (CardView) itemView.findViewById(R.id.main_cardview);

            estimated_time_tv = itemView.findViewById(R.id.estimated_time_tv);
            offer_msg_tv = itemView.findViewById(R.id.offer_msg_tv);

            // The card size is computed in the holder constructor, so once per holder, and applied
            // to the card as RelativeLayout params.
            int card_width = DeviceScreenUtil.getInstance().getWidth(0.4f);
            DeviceScreenUtil.getInstance().convertDpToPixel(16f);

            // card height follows a 16:28 width-to-height ratio
            int temp = Math.round(card_width / 16f * 28f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(card_width, temp);
            // setMargins takes pixels, so these margins do not scale with screen density.
            layoutParams.setMargins(20,0,30,10);
            main_cardview.setLayoutParams(layoutParams);


        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(int position) {
            if (list == null)
                return;
            BranchModel model = list.get(position);
            if (model != null) {

                // getCompany() must be non-null here, since both the logo and the name are read
                // from it.
                Glide.with(context)
                        .load(model.getCompany().getLogo())
                        .placeholder(R.drawable.newview_placeholder)
                        .into(store_img);

                store_name_tv.setText(model.getCompany().getName());
                // The rating is turned into text with String.valueOf, so the String overload of
                // setText is used. A numeric rating is therefore never read as a resource id.
                rating_tv.setText(""+String.valueOf(model.getRating()));

                address_tv.setText(model.getAddress());
                estimated_time_tv.setText(model.getEstimeteTimeText_new());

                // The offer text shows only when it is non-null and non-empty. The else branch
                // hides it so a reused holder does not keep another store's message.
                if (model.getOffer_msg() != null && !model.getOffer_msg().equals("")) {
                    offer_msg_tv.setVisibility(View.VISIBLE);
                    offer_msg_tv.setText(model.getOffer_msg());
                } else {
                    offer_msg_tv.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Works on dashboard entries, not on this adapter's BranchModel list. Both lists are held by
     * reference, and DiffUtil reads them by position while it runs.
     */
    public static class RecyclerViewAdapterDiffCallback
            extends DiffUtil.Callback {

        private final List<BranchResponseModel.DashboardDataModel> mOldEmployeeList;
        private final List<BranchResponseModel.DashboardDataModel> mNewEmployeeList;

        public RecyclerViewAdapterDiffCallback(List<BranchResponseModel.DashboardDataModel> mOldEmployeeList,
                                               List<BranchResponseModel.DashboardDataModel> mNewEmployeeList) {
            this.mOldEmployeeList = mOldEmployeeList;
            this.mNewEmployeeList = mNewEmployeeList;
        }

        @Override
        public int getOldListSize() {
            return mOldEmployeeList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewEmployeeList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {


            BranchResponseModel.DashboardDataModel oldData = mOldEmployeeList.get(oldItemPosition);
            BranchResponseModel.DashboardDataModel newData = mNewEmployeeList.get(newItemPosition);

            // Entries match only if their types are equal and their branches' ids compare equal
            // with ==. Entries of type "popular_list" never match, so DiffUtil treats each one as
            // removed and inserted again.
            if (oldData.getType().equals(newData.getType())) {

                if (oldData.getType().equals("popular_list")){

                    return false;

                }

                // An entry of any other type must carry a non-null branch, or the id lookup
                // throws.
                BranchModel oldModel = oldData.getBranch();
                BranchModel newModel = newData.getBranch();

                return oldModel.getId() == newModel.getId();
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            BranchResponseModel.DashboardDataModel oldData = mOldEmployeeList.get(oldItemPosition);
            BranchResponseModel.DashboardDataModel newData = mNewEmployeeList.get(newItemPosition);

            // DiffUtil calls this only for pairs that areItemsTheSame accepted. Contents match
            // when every listed branch field is equal, with strings compared by equals and numbers
            // by ==. The string getters of the old branch must not return null, since equals is
            // called on their results.
            if (oldData.getType().equals(newData.getType())) {

                if (oldData.getType().equals("popular_list")){

                    return false;

                }

                BranchModel oldModel = oldData.getBranch();
                BranchModel newModel = newData.getBranch();

                if (oldModel.getName().equals(newModel.getName())
                        && oldModel.getDescription().equals(newModel.getDescription())
                        && oldModel.getOffer_msg().equals(newModel.getOffer_msg())
                        && oldModel.getExtra_offer_msg().equals(newModel.getExtra_offer_msg())
                        && oldModel.getRating() == newModel.getRating()
                        && oldModel.getEstimated_time() == newModel.getEstimated_time()
                        && oldModel.getTwo_person_price() == newModel.getTwo_person_price()
                        && oldModel.getLogo().equals(newModel.getLogo())
                        && oldModel.getIs_exclusive().equals(newModel.getIs_exclusive())
                        && oldModel.getIs_trending().equals(newModel.getIs_trending())
                        && oldModel.getIs_new().equals(newModel.getIs_new())
                        && oldModel.getIs_available().equals(newModel.getIs_available())) {
                    return true;
                }
            }
            return false;
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, so a changed item is rebound in full rather than in
            // part.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

}

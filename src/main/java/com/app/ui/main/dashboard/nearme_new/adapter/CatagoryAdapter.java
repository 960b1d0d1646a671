/*
 * Binds a list of RestaurantTypeModel entries to category cards in a RecyclerView built on
 * AppBaseRecycleAdapter. The base adapter asks getDataCount for the row count and getViewHolder
 * for each new holder, then calls setData with a position. setData reads the model through getItem
 * and fills in the name, description, card colour and image. When a model or a field is missing,
 * the card gets blank text, a white card and the launcher icon, so a recycled card never keeps an
 * earlier row's values.
 */
package com.app.ui.main.dashboard.nearme_new.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.RestaurantTypeModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class CatagoryAdapter extends AppBaseRecycleAdapter {

    private Context context;
    List<RestaurantTypeModel> list;


    public CatagoryAdapter(Context context, List<RestaurantTypeModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.a1_adapter_home_catagory_item));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the adapter shows no rows instead of throwing.
        return null == list ? 0 : list.size();
    }

    /**
     * Positions at or past the end return null, which setData draws as a blank white placeholder
     * card.
     */
    public RestaurantTypeModel getItem(int position) {
        if (position < getDataCount()) {
            return list.get(position);
        }
        return null;
    }


    /**
     * Looks up its views once at construction and reuses them on every rebind.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_name, tv_description;
        ImageView iv_image;
        CardView card_view;
        LinearLayout root_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);

        }

        @Override
        public void setData(int position) {
            final RestaurantTypeModel item = getItem(position);

            if (item == null) {
                iv_image.setImageResource(R.mipmap.ic_launcher_round);
                tv_name.setText("");
                tv_description.setText("");
                card_view.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {


                if (isValidString(item.getName())) {
                    tv_name.setText(item.getName());
                } else {
                    tv_name.setText("");
                }

                // INVISIBLE rather than GONE keeps the description's space, so cards with and
                // without a description stay the same height.
                if (isValidString(item.getDescription())) {
                    tv_description.setText(item.getDescription());
                    tv_description.setVisibility(View.VISIBLE);
                } else {
                    tv_description.setText("");
                    tv_description.setVisibility(View.INVISIBLE);
                }

                // isValidString is the only check before parsing, so the code must be in a form
                // Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
                if (isValidString(item.getBg_color_code())) {
                    card_view.setCardBackgroundColor(Color.parseColor(item.getBg_color_code()));
                } else {
                    card_view.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                }


                // loadImage is declared on AppBaseActivity, so the context given to the
                // constructor must be that activity or the cast fails. The launcher icon is passed
                // as the fallback image.
                if (isValidString(item.getImage())) {
                    ((AppBaseActivity) context).loadImage(context, iv_image, null, item.getImage(), R.mipmap.ic_launcher_round, -1);
                } else {
                    iv_image.setImageResource(R.mipmap.ic_launcher_round);
                }
            }


        }

    }

}

/*
 * Renders top-pick Item rows with supercategory, name, current price, struck-through original
 * price, discount badge and cart controls, and sends every cart action to the hosting
 * HomeActivity. Each bind keeps the row's quantity in a one-element array shared by the add, plus
 * and minus listeners. The quantity shown comes first from the item's set_quantity string and
 * otherwise from HomeActivity.returnQuantity. Adding goes through changeCart, which, when the
 * local cart belongs to another branch, asks through a ConfirmationDialog before replacing the
 * cart. After each change the item is written back into the list and the row is rebound with
 * notifyItemChanged.
 */
package com.app.ui.main.NewView.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.BranchModel;
import com.app.model.CartModelLocal;
import com.app.model.MenuModel;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.main.NewView.activity.HomeActivity;
import com.app.ui.main.restauranttype.models.Item;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

public class TopPickItems extends RecyclerView.Adapter<TopPickItems.MyViewHolder> {

    List<Item> topPick;
    Context context;
    /**
     * Branch of these items. It is compared with the cart's branch id before adding and is passed
     * along with every cart call.
     */
    BranchModel branchModel;
    /**
     * Equal to "minibar" selects the minibar placeholder and any other value selects the instamart
     * one. It must not be null.
     */
    String call_event;

    public TopPickItems(Context context, List<Item> topPick, BranchModel branchModel, String call_event) {
        this.context = context;
        this.topPick = topPick;
        this.branchModel = branchModel;
        this.call_event = call_event;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.top_pick_items_card_adapter, parent, false);

        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {

            // A single-element array lets the anonymous listeners change the count. Every bind
            // creates a fresh one, so it lasts only until the row is bound again.
            final int[] count = {0};
            final Item topPick_ = topPick.get(position);

            if (topPick_ != null) {

                holder.super_category_name_tv.setText(topPick_.getSuperCategoryName());
                holder.item_name_tv.setText(topPick_.getName());

                // The price is shown as the currency symbol followed by the raw string, with no
                // number formatting.
                if (topPick_.getPrice() != null && !topPick_.getPrice().equals("")) {
                    holder.item_price_tv.setVisibility(View.VISIBLE);
                    holder.item_price_tv.setText(context.getResources().getString(R.string.currency_symbol) + topPick_.getPrice());
                } else {
                    holder.item_price_tv.setVisibility(View.GONE);
                }



                // The crossed-out price shows only when both prices are present, the cross price
                // parses above zero, and its text differs from the price. For example, cross "120"
                // with price "99" shows it, while "99" and "99" hide it. A cross price that does
                // not parse throws here, and the catch below ends the bind.
                if (topPick_.getPrice() != null&&!topPick_.getPrice().equals("")&& topPick_.getShow_price_cross() != null &&!topPick_.getShow_price_cross().equals("")
                        &&Double.parseDouble(topPick_.getShow_price_cross())>0&&!topPick_.getShow_price_cross().equals(topPick_.getPrice())) {

                    holder.orignal_price_tv.setVisibility(View.VISIBLE);
                    holder.orignal_price_tv.setText(context.getResources().getString(R.string.currency_symbol) + topPick_.getShow_price_cross());
                } else {
                    holder.orignal_price_tv.setVisibility(View.GONE);
                }

                if (call_event.equals("minibar")) {
                    Glide.with(context).load(topPick_.getImage()).placeholder(R.drawable.minibar_placeholder).into(holder.item_img);
                } else {
                    Glide.with(context).load(topPick_.getImage()).placeholder(R.drawable.instamart_placeholder).into(holder.item_img);
                }

                // A row is in one of three exclusive states: unavailable for anything but "Y"
                // (null included), customizable with only its label shown, or a plain add/stepper
                // control.
                if (topPick_.getIsAvailable() != null && topPick_.getIsAvailable().equals("Y")) {
                    if (topPick_.getIsCustomizable() != null && topPick_.getIsCustomizable().equals("Y")) {
                        holder.tv_customizable.setVisibility(View.VISIBLE);
                        holder.available_item_layout.setVisibility(View.GONE);
                        holder.ll_unavailable.setVisibility(View.GONE);
                    } else {
                        holder.ll_unavailable.setVisibility(View.GONE);
                        holder.tv_customizable.setVisibility(View.GONE);
                        holder.available_item_layout.setVisibility(View.VISIBLE);
                        // A positive set_quantity on the item takes precedence over HomeActivity's
                        // count. For example, "3" shows the stepper at 3 without asking the
                        // activity, while "0" or empty falls through to returnQuantity.
                        if (topPick_.getSet_quantity() != null && !topPick_.getSet_quantity().equals("") && Integer.parseInt(topPick_.getSet_quantity()) > 0) {
                            ErrorMessage.E("quantity>>>>>" + topPick_.getSet_quantity());
                            count[0] = Integer.parseInt(topPick_.getSet_quantity());
                            holder.add_to_card.setVisibility(View.GONE);
                            holder.add_to_card_increase.setVisibility(View.VISIBLE);
                            holder.item_count_tv.setText(topPick_.getSet_quantity());
                        } else if (((HomeActivity) context).returnQuantity(Long.parseLong(topPick_.getId())) > 0) {
                            count[0] = Integer.parseInt(String.valueOf(((HomeActivity) context).returnQuantity(Long.parseLong(topPick_.getId()))));
                            holder.add_to_card.setVisibility(View.GONE);
                            holder.add_to_card_increase.setVisibility(View.VISIBLE);
                            holder.item_count_tv.setText("" + count[0]);
                        } else {
                            holder.add_to_card.setVisibility(View.VISIBLE);
                            holder.add_to_card_increase.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.ll_unavailable.setVisibility(View.VISIBLE);
                    holder.available_item_layout.setVisibility(View.GONE);
                    holder.tv_customizable.setVisibility(View.GONE);
                }


                if (topPick_.getShow_price_cross() != null&&!topPick_.getShow_price_cross().equals("")&&topPick_.getPrice()!=null&&!topPick_.getPrice().equals("")) {
                    // The badge reads the result of ErrorMessage.discountedPercentage followed by
                    // "% Off", and a null or non-positive result hides it. The helper is called up
                    // to three times with the same arguments.
                    if(ErrorMessage.discountedPercentage(topPick_.getShow_price_cross(), topPick_.getPrice())!=null&&ErrorMessage.discountedPercentage(topPick_.getShow_price_cross(), topPick_.getPrice())>0){
                        holder.percent_badge_layout.setVisibility(View.VISIBLE);

                        holder.badgeTextView.setText(ErrorMessage.discountedPercentage(topPick_.getShow_price_cross(), topPick_.getPrice()) + "% Off");
                    }else{
                         holder.percent_badge_layout.setVisibility(View.GONE);
                    }

                }else{
                    holder.percent_badge_layout.setVisibility(View.GONE);
                }

            }


            holder.tv_customizable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Gson gson = new Gson();
                    // The Item becomes a MenuModel through a Gson JSON round trip, so only fields
                    // whose JSON names match between the two classes carry over.
                    MenuModel new_model = gson.fromJson(gson.toJson(topPick_), MenuModel.class);
                    if (new_model != null) {
                        ((HomeActivity) context).showAttributeDialog(new_model, null, branchModel);
                    }
                }
            });



            holder.add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The local count is raised only when changeCart reports true.
                    if (changeCart(topPick_, null, branchModel, position)){

                        count[0]++;

                    }
                }
            });

            holder.ic_plus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    count[0]++;
                    ErrorMessage.E("quantity>>>>>" + count[0]);
                    // set_quantity is cleared before HomeActivity.changeCart receives the item,
                    // then set to the new count so the rebind shows it. For example, a count of 2
                    // becomes 3 and the row rebinds showing 3.
                    topPick_.setSet_quantity(null);
                    ((HomeActivity) context).changeCart(topPick_, null, branchModel);
                    topPick_.setSet_quantity(String.valueOf(count[0]));
                    topPick.set(position, topPick_);
                    notifyItemChanged(position);

                }
            });


            holder.minus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Nothing happens below one. At one, set_quantity becomes "0", which the next
                    // bind treats as absent, so it falls back to HomeActivity.returnQuantity.
                    if (count[0] > 0) {


                        count[0]--;

                        ((HomeActivity) context).removeFromCart(topPick_);

                        topPick_.setSet_quantity(String.valueOf(count[0]));
                        topPick.set(position, topPick_);
                        notifyItemChanged(position);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((HomeActivity) context).showbottom_popup(topPick_, branchModel);
                }
            });



        } catch (Exception e) {
            // Any exception while binding, such as a failed number parse or a Context that is not
            // a HomeActivity, is only logged, and listeners after the failing line are not set by
            // this bind.
            ErrorMessage.E("Exception>>TopicAdapter>>" + e.toString());
        }

    }

    public void updateModel(int fromposition, int toposition) {

        Item item = new Item();
    }

    @Override
    public int getItemCount() {
        return topPick.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type keeps every row in its own holder pool, so a holder
        // is never reused for another item.
        return position;
    }

    /**
     * Customizable items go to showAttributeDialog and others to addToCart; in both cases the row
     * is first marked with quantity "1" and rebound. It returns true when the cart is empty or
     * belongs to the same branch. For a cart of another branch it returns whatever
     * showBranchChangeConfirmationDialog returns.
     */
    public boolean changeCart(final Item item_new, final CartModelLocal.Item item, final BranchModel branchModel, final int position) {
        Gson gson = new Gson();
        // ADD puts one in the cart, so a count left by minus must not travel as the quantity.
        item_new.setSet_quantity(null);
        final MenuModel menuModel = gson.fromJson(gson.toJson(item_new), MenuModel.class);
        CartModelLocal cartModelLocal_ = ((HomeActivity) context).getCartModelLocal_();
        if (cartModelLocal_ != null) {
            // a cart from another branch has to be cleared first
            if (cartModelLocal_.getBranch_id() != branchModel.getId()) {
                return showBranchChangeConfirmationDialog(menuModel, branchModel, item_new, position);
            } else {
                if (menuModel.isCustomizable()) {
                    item_new.setSet_quantity("1");
                    topPick.set(position, item_new);
                    notifyItemChanged(position);

                    ((HomeActivity) context).showAttributeDialog(menuModel, item, branchModel);
                    return true;
                } else {

                    item_new.setSet_quantity("1");
                    topPick.set(position, item_new);
                    notifyItemChanged(position);

                    ((HomeActivity) context).addToCart(menuModel, branchModel);

                    return true;
                }

            }
        } else {
            if (menuModel.isCustomizable()) {
                item_new.setSet_quantity("1");
                topPick.set(position, item_new);
                notifyItemChanged(position);

                ((HomeActivity) context).showAttributeDialog(menuModel, item, branchModel);

                return true;

            } else {

                item_new.setSet_quantity("1");
                topPick.set(position, item_new);
                notifyItemChanged(position);
                ((HomeActivity) context).addToCart(menuModel, branchModel);

                return true;

            }
        }


    }

    /**
     * Builds the replace-cart prompt from remove_cart_message, filled with the current cart's
     * branch name and the application's selected branch name, or the empty string when no branch
     * is selected.
     */
    public boolean showBranchChangeConfirmationDialog(final MenuModel menuModel, final BranchModel branchModel, final Item item_new, final int position) {
        Bundle bundle = new Bundle();
        String dialogMessage = String.format(context.getString(R.string.remove_cart_message),
                ((HomeActivity) context).getCartModelLocal().getBranch_name(),
                MyApplication.getInstance().getBranchModel() == null ? "" : MyApplication.getInstance().getBranchModel().getName());

        bundle.putString("title", "Replace cart item?");
        bundle.putString("message", dialogMessage);
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");

        final ConfirmationDialog confirmationDialog = ConfirmationDialog.getInstance(bundle);
        final boolean[] isClear = new boolean[1];
        confirmationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                switch (which) {

                    // YES installs an empty CartModelLocal before adding, so this item becomes the
                    // cart's only content. Customizable items open the attribute dialog instead of
                    // being added directly.
                    case DialogInterface.BUTTON_POSITIVE:
                        dialogInterface.dismiss();
                        ((AppBaseActivity) context).setCartModelLocal(new CartModelLocal());
                        if (menuModel.isCustomizable()) {
                            ((HomeActivity) context).showAttributeDialog(menuModel, null, branchModel);
                        } else {
                            item_new.setSet_quantity("1");
                            topPick.set(position, item_new);
                            notifyItemChanged(position);

                            // Non-customizable adds also send a local "addToCart" broadcast
                            // carrying this adapter's branch id as a string under "branchId".
                            Intent intent = new Intent("addToCart");
                            intent.putExtra("branchId", "" + TopPickItems.this.branchModel.getId());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            ((HomeActivity) context).addToCart(menuModel, branchModel);
                        }

                        isClear[0] = true;
                        break;

                    // NO only dismisses the dialog, and the existing cart is kept.
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        isClear[0] = false;
                        break;
                }

            }
        });

        // Shown through HomeActivity's FragmentManager, tagged with the dialog's simple class
        // name.
        confirmationDialog.show(((HomeActivity) context).getFm(), confirmationDialog.getClass().getSimpleName());

        return isClear[0];


    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_price_tv,orignal_price_tv;
        TextView item_name_tv, item_count_tv, super_category_name_tv, tv_customizable;
        ImageView item_img, ic_plus_btn;
        RelativeLayout percent_badge_layout;
        ImageButton add_to_card;
        ImageView minus_btn;
        LinearLayout add_to_card_increase, ll_unavailable,available_item_layout;
        TextView badgeTextView;
        public MyViewHolder(View itemView) {
            super(itemView);
            item_img = (ImageView) itemView.findViewById(R.id.item_img);
            super_category_name_tv = (TextView) itemView.findViewById(R.id.super_category_name_tv);
            item_name_tv = (TextView) itemView.findViewById(R.id.item_name_tv);
            item_price_tv = (TextView) itemView.findViewById(R.id.item_price_tv);
            add_to_card = (ImageButton) itemView.findViewById(R.id.add_to_card);
            add_to_card_increase = (LinearLayout) itemView.findViewById(R.id.add_to_card_increase);
            item_count_tv = (TextView) itemView.findViewById(R.id.item_count_tv);
            minus_btn = (ImageView) itemView.findViewById(R.id.minus_btn);
            ic_plus_btn = (ImageView) itemView.findViewById(R.id.ic_plus_btn);
            percent_badge_layout = (RelativeLayout) itemView.findViewById(R.id.percent_badge_layout);
            badgeTextView = (TextView) itemView.findViewById(R.id.badgeTextView);
            tv_customizable = (TextView) itemView.findViewById(R.id.tv_customizable);
            ll_unavailable = (LinearLayout) itemView.findViewById(R.id.ll_unavailable);
            available_item_layout = (LinearLayout) itemView.findViewById(R.id.available_item_layout);
            orignal_price_tv = (TextView) itemView.findViewById(R.id.orignal_price_tv);
            // The original-price view takes item_price_tv's paint flags plus strike-through, so it
            // is drawn crossed out.
            orignal_price_tv.setPaintFlags(item_price_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }


}

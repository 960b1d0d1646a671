/*
 * Shows store items as cards with a price, a struck-out original price, a discount badge,
 * availability and a quantity stepper, and hands every cart action to the host activity.
 * click_event picks the host: an empty string means InstaMartDetailActivity, anything else
 * SearchActivity, and the context is cast to that class on each call. Each bind creates a
 * one-element count array shared by that row's add, plus and minus listeners. Those listeners
 * write the new count back into the item's set_quantity so the next bind shows it. changeCart and
 * showBranchChangeConfirmationDialog handle the first add, asking before a cart that belongs to
 * another branch is cleared.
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
import com.app.ui.main.NewView.activity.InstaMartDetailActivity;
import com.app.ui.main.NewView.activity.SearchActivity;
import com.app.ui.main.restauranttype.models.Item;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.MyViewHolder> {
    Context context;
    List<Item> topPick;
    BranchModel store;
    /**
     * check_event chooses the placeholder images ("instamart" or any other value). click_event
     * chooses the host activity, with empty meaning InstaMartDetailActivity. Neither may be null.
     */
    String check_event, click_event;
    public ItemsAdapter(Context context, List<Item> topPick, BranchModel store,String check_event,String click_event) {
        this.context = context;
        this.topPick = topPick;
        this.store = store;
        this.check_event = check_event;
        this.click_event = click_event;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View listItem = inflater.inflate(R.layout.items_card_adapter, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(listItem);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Any exception from parsing or casting below is caught and logged. Listeners set after
        // the failing line are then never attached to this row.
        try {
            // A single-element array lets the anonymous listeners change the row's count; each
            // bind makes a fresh one.
            final int[] count = {0};
            final Item topPick_ = topPick.get(position);
            if (topPick_ != null) {
                holder.super_category_name_tv.setText(topPick_.getSuperCategoryName());
                holder.item_name_tv.setText(topPick_.getName());

                // A null or empty price hides the price line entirely.
                if (topPick_.getPrice() != null && !topPick_.getPrice().equals("")) {
                    holder.item_price_tv.setVisibility(View.VISIBLE);
                    holder.item_price_tv.setText(context.getResources().getString(R.string.currency_symbol) + topPick_.getPrice());
                } else {
                    holder.item_price_tv.setVisibility(View.GONE);
                }

                // Example: price "80" with cross price "100" shows the currency symbol and 100,
                // struck through. A cross price of "80" (equal as a string) or "0" hides it. The
                // equality check compares strings, so "80" and "80.0" count as different. A
                // non-numeric cross price makes parseDouble throw, and the bind ends in the catch
                // below.
                if (topPick_.getPrice() != null && !topPick_.getPrice().equals("")
                        && topPick_.getShow_price_cross() != null && !topPick_.getShow_price_cross().equals("")
                        && Double.parseDouble(topPick_.getShow_price_cross()) > 0
                        && !topPick_.getShow_price_cross().equals(topPick_.getPrice())) {

                    holder.orignal_price_tv.setVisibility(View.VISIBLE);
                    holder.orignal_price_tv.setText(context.getResources().getString(R.string.currency_symbol) + topPick_.getShow_price_cross());
                } else {
                    holder.orignal_price_tv.setVisibility(View.GONE);
                }

                if (check_event.equals("instamart")) {
                    Glide.with(context).load(topPick_.getImage())
                            .placeholder(R.drawable.instamart_placeholder)
                            .error(R.drawable.instamart_placeholder)
                            .into(holder.item_img);
                } else {
                    Glide.with(context).load(topPick_.getImage())
                            .placeholder(R.drawable.minibar_placeholder)
                            .error(R.drawable.minibar_placeholder)
                            .into(holder.item_img);
                }


                // Only the exact value "Y" counts as available; null or any other value shows the
                // unavailable layout and hides both the stepper and the customizable label.
                if (topPick_.getIsAvailable() != null && topPick_.getIsAvailable().equals("Y")) {
                    holder.ll_unavailable.setVisibility(View.GONE);
                    holder.available_item_layout.setVisibility(View.VISIBLE);

                    // Customizable items show the customizable label in place of the add and
                    // stepper controls. Tapping that label opens the host's attribute dialog (see
                    // its listener below).
                    if (topPick_.getIsCustomizable() != null && topPick_.getIsCustomizable().equals("Y")) {
                        holder.tv_customizable.setVisibility(View.VISIBLE);
                        holder.available_item_layout.setVisibility(View.GONE);
                    } else {
                        holder.tv_customizable.setVisibility(View.GONE);
                        holder.available_item_layout.setVisibility(View.VISIBLE);

                        // A positive set_quantity, written by the stepper listeners and
                        // changeCart, takes priority over the host's cart. For example, "3" sets
                        // count to 3, hides the add button and shows the stepper reading 3. "0",
                        // empty or null falls through to asking the host activity.
                        if (topPick_.getSet_quantity() != null && !topPick_.getSet_quantity().equals("") && Integer.parseInt(topPick_.getSet_quantity()) > 0) {
                            ErrorMessage.E("quantity>>>>>" + topPick_.getSet_quantity());
                            count[0] = Integer.parseInt(topPick_.getSet_quantity());
                            holder.add_to_card.setVisibility(View.GONE);
                            holder.add_to_card_increase.setVisibility(View.VISIBLE);
                            holder.item_count_tv.setText(topPick_.getSet_quantity());
                        } else {
                            if (click_event.equals("")) {
                                // The host's returnQuantity is looked up with the item id parsed
                                // as a long. A positive result seeds the count and shows the
                                // stepper; otherwise only the add button shows.
                                if (((InstaMartDetailActivity) context).returnQuantity(Long.parseLong(topPick_.getId())) > 0) {
                                    count[0] = Integer.parseInt(String.valueOf(((InstaMartDetailActivity) context).returnQuantity(Long.parseLong(topPick_.getId()))));
                                    holder.add_to_card.setVisibility(View.GONE);
                                    holder.add_to_card_increase.setVisibility(View.VISIBLE);
                                    holder.item_count_tv.setText("" + count[0]);
                                } else {
                                    holder.add_to_card.setVisibility(View.VISIBLE);
                                    holder.add_to_card_increase.setVisibility(View.GONE);
                                }
                            } else {
                                if (((SearchActivity) context).returnQuantity(Long.parseLong(topPick_.getId())) > 0) {
                                    count[0] = Integer.parseInt(String.valueOf(((SearchActivity) context).returnQuantity(Long.parseLong(topPick_.getId()))));
                                    holder.add_to_card.setVisibility(View.GONE);
                                    holder.add_to_card_increase.setVisibility(View.VISIBLE);
                                    holder.item_count_tv.setText("" + count[0]);
                                } else {
                                    holder.add_to_card.setVisibility(View.VISIBLE);
                                    holder.add_to_card_increase.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else {
                    holder.ll_unavailable.setVisibility(View.VISIBLE);
                    holder.available_item_layout.setVisibility(View.GONE);
                    holder.tv_customizable.setVisibility(View.GONE);
                }

                // The badge needs both prices non-empty and the helper's result non-null and above
                // zero; for example, a result of 20 shows "20% Off". The helper is called up to
                // three times with the same arguments.
                if (topPick_.getShow_price_cross() != null && !topPick_.getShow_price_cross().equals("")
                        && topPick_.getPrice() != null && !topPick_.getPrice().equals("")) {
                    if (ErrorMessage.discountedPercentage(topPick_.getShow_price_cross(), topPick_.getPrice()) != null
                            && ErrorMessage.discountedPercentage(topPick_.getShow_price_cross(), topPick_.getPrice()) > 0) {
                        holder.percent_badge_layout.setVisibility(View.VISIBLE);
                        holder.badgeTextView.setText(ErrorMessage.discountedPercentage(topPick_.getShow_price_cross(), topPick_.getPrice()) + "% Off");
                    } else {
                        holder.percent_badge_layout.setVisibility(View.GONE);
                    }
                } else {
                    holder.percent_badge_layout.setVisibility(View.GONE);
                }
            }

            // The Item is turned into a MenuModel by a Gson round trip, serialized to JSON and
            // parsed back, so only fields whose JSON names match carry over.
            holder.tv_customizable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    MenuModel item = gson.fromJson(gson.toJson(topPick_), MenuModel.class);
                    if (item != null) {
                        if (click_event.equals("")) {
                            ((InstaMartDetailActivity) context).showAttributeDialog(item, null, store);
                        }  else {
                            ((SearchActivity) context).showAttributeDialog(item, null, store);
                        }
                    }
                }
            });

            // The row's count only grows when changeCart returns true. changeCart itself writes
            // set_quantity "1" and refreshes the row on its direct path.
            holder.add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeCart(topPick_, null, store, position)) {
                        count[0]++;
                    }
                }
            });

            holder.ic_plus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // set_quantity is cleared for the host's changeCart call and set to the new
                    // count only afterwards, so the item handed to the host carries no quantity
                    // from this row. For example, from 2 a tap sends the item with no quantity,
                    // then stores "3" and rebinds the row showing 3.
                    count[0]++;
                    ErrorMessage.E("quantity>>>>>" + count[0]);
                    topPick_.setSet_quantity(null);
                    if (click_event.equals("")) {
                        ((InstaMartDetailActivity) context).changeCart(topPick_, null, store);
                    }  else {
                        ((SearchActivity) context).changeCart(topPick_, null, store);
                    }
                    topPick_.setSet_quantity(String.valueOf(count[0]));
                    topPick.set(position, topPick_);
                    notifyItemChanged(position);
                }
            });

            holder.minus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At zero a tap does nothing. Going from 1 to 0 stores "0", which fails the
                    // positive-quantity check on rebind, so the row then asks the host activity
                    // for its quantity.
                    if (count[0] > 0) {
                        count[0]--;
                        if (click_event.equals("")) {
                            ((InstaMartDetailActivity) context).removeFromCart(topPick_);
                        }  else {
                            ((SearchActivity) context).removeFromCart(topPick_);
                        }
                        topPick_.setSet_quantity(String.valueOf(count[0]));
                        topPick.set(position, topPick_);
                        notifyItemChanged(position);
                    }
                }
            });

            // Tapping the card body opens the host's bottom popup for this item and store.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click_event.equals("")) {
                        ((InstaMartDetailActivity) context).showbottom_popup(topPick_, store);
                    } else {
                        ((SearchActivity) context).showbottom_popup(topPick_, store);
                    }
                }
            });
        } catch (Exception e) {
            ErrorMessage.E("Exception>>itemsAdapter>>" + e.toString());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused at the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return topPick.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView super_category_name_tv, item_name_tv, item_price_tv, orignal_price_tv, item_count_tv, tv_customizable;
        ImageView item_img, ic_plus_btn, minus_btn;
        LinearLayout add_to_card_increase, ll_unavailable, available_item_layout;
        ImageButton add_to_card;
        RelativeLayout percent_badge_layout;
        TextView badgeTextView;
        public MyViewHolder(View itemView) {
            super(itemView);

            item_img = (ImageView) itemView.findViewById(R.id.item_img);
            super_category_name_tv = (TextView) itemView.findViewById(R.id.super_category_name_tv);
            item_name_tv = (TextView) itemView.findViewById(R.id.item_name_tv);
            item_price_tv = (TextView) itemView.findViewById(R.id.item_price_tv);
            add_to_card = itemView.findViewById(R.id.add_to_card);
            orignal_price_tv = (TextView) itemView.findViewById(R.id.orignal_price_tv);

            add_to_card_increase = itemView.findViewById(R.id.add_to_card_increase);
            item_count_tv = (TextView) itemView.findViewById(R.id.item_count_tv);
            minus_btn = (ImageView) itemView.findViewById(R.id.minus_btn);
            ic_plus_btn = (ImageView) itemView.findViewById(R.id.ic_plus_btn);

            percent_badge_layout = itemView.findViewById(R.id.percent_badge_layout);
            tv_customizable = (TextView ) itemView.findViewById(R.id.tv_customizable);
            ll_unavailable = (LinearLayout ) itemView.findViewById(R.id.ll_unavailable);
            available_item_layout = (LinearLayout) itemView.findViewById(R.id.available_item_layout);

            badgeTextView = (TextView )itemView.findViewById(R.id.badgeTextView);


            // The strike-through is applied once per holder by copying item_price_tv's paint flags
            // and adding STRIKE_THRU_TEXT_FLAG.
            orignal_price_tv.setPaintFlags(item_price_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    /**
     * Handles the first add of an item and reports whether the row was updated. It fetches the
     * host's local cart; if one exists with a different branch id than the store, the decision
     * goes to the replace-cart dialog. Otherwise the row is set to quantity 1 and refreshed. A
     * customizable item then opens the attribute dialog with cartItem, while any other item goes
     * to the host's addToCart; this path returns true.
     */
    public boolean changeCart(Item item, CartModelLocal.Item cartItem, BranchModel store, int position) {
        Gson gson = new Gson();
        // ADD puts one in the cart, so a count left by minus must not travel as the quantity.
        item.setSet_quantity(null);
        MenuModel item_new = gson.fromJson(gson.toJson(item), MenuModel.class);

        CartModelLocal cartModelLocal_ = null;

        if (click_event.equals("")) {
            cartModelLocal_=  ((InstaMartDetailActivity) context).getCartModelLocal_();
        } else {
            cartModelLocal_= ((SearchActivity) context).getCartModelLocal_();
        }

        // A null cart means nothing is in the cart yet, so the item is added without asking.
        if (cartModelLocal_ != null && (cartModelLocal_.getBranch_id() != store.getId())) {
            return showBranchChangeConfirmationDialog(item_new, store, item, position);
        } else {
            boolean isReplaced = false;
            // Customizability is read from the MenuModel copy, not from the Item.
            if (item_new.isCustomizable()) {
                isReplaced = true;
                item.setSet_quantity("1");
                topPick.set(position, item);
                notifyItemChanged(position);

                if (click_event.equals("")) {
                    ((InstaMartDetailActivity) context).showAttributeDialog(item_new, cartItem, store);
                }  else {
                    ((SearchActivity) context).showAttributeDialog(item_new, cartItem, store);
                }
            } else {
                isReplaced = true;
                item.setSet_quantity("1");
                topPick.set(position, item);
                notifyItemChanged(position);

                if (click_event.equals("")) {
                    ((InstaMartDetailActivity) context).addToCart(item_new, store);
                }  else {
                    ((SearchActivity) context).addToCart(item_new, store);
                }
            }
            return isReplaced;
        }
    }

    /**
     * Asks whether to replace a cart from another branch. The message fills remove_cart_message
     * with the cart's branch name and the application-wide branch name, or "" when that model is
     * null. On YES the cart is replaced with a new empty CartModelLocal through AppBaseActivity,
     * so the context must also be an AppBaseActivity. A customizable item then opens the attribute
     * dialog; any other item is set to quantity 1, refreshed, broadcast and added.
     */
    public boolean showBranchChangeConfirmationDialog(MenuModel menuModel, BranchModel store, Item item_new, int position) {
        Bundle bundle = new Bundle();
        String message = "";
        if (click_event.equals("")) {
            message = String.format(context.getString(R.string.remove_cart_message)
                   , ((InstaMartDetailActivity) context).getCartModelLocal().getBranch_name(),
                    MyApplication.getInstance().getBranchModel() == null ? "" :
                            MyApplication.getInstance().getBranchModel().getName());
        } else {
            message = String.format(context.getString(R.string.remove_cart_message)
                    , ((SearchActivity) context).getCartModelLocal().getBranch_name(),
                    MyApplication.getInstance().getBranchModel() == null ? "" :
                            MyApplication.getInstance().getBranchModel().getName());
        }

        bundle.putString("title", "Replace cart item?");
        bundle.putString("message", message);
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");

        ConfirmationDialog dialog1 = ConfirmationDialog.getInstance(bundle);
        // A one-element array lets the anonymous listener set the flag.
        final boolean[] isReplaced = new boolean[1];
        dialog1.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    // NO only dismisses the dialog; the cart and the row stay unchanged.
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        isReplaced[0] = false;
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        ((AppBaseActivity) context).setCartModelLocal(new CartModelLocal());

                        if (menuModel.isCustomizable()) {
                            if (click_event.equals("")) {
                                ((InstaMartDetailActivity) context).showAttributeDialog(menuModel, null, store);
                            }  else {
                                ((SearchActivity) context).showAttributeDialog(menuModel, null, store);
                            }
                        } else {
                            item_new.setSet_quantity("1");
                            topPick.set(position, item_new);
                            notifyItemChanged(position);
                            // LocalBroadcastManager delivers this only inside the app process, to
                            // receivers registered for "addToCart". The branch id travels as a
                            // string extra.
                            Intent intent = new Intent("addToCart");
                            intent.putExtra("branchId", "" + store.getId());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            if (click_event.equals("")) {
                                ((InstaMartDetailActivity) context).addToCart(menuModel, store);
                            }  else {
                                ((SearchActivity) context).addToCart(menuModel, store);
                            }
                        }
                        isReplaced[0] = true;
                        break;
                }
            }
        });

        // The dialog is shown through the host's getFm(), tagged with the dialog's simple class
        // name.
        if (click_event.equals("")) {
            dialog1.show(((InstaMartDetailActivity) context).getFm(), dialog1.getClass().getSimpleName());
        }  else {
            dialog1.show(((SearchActivity) context).getFm(), dialog1.getClass().getSimpleName());
        }
        return isReplaced[0];
    }
}

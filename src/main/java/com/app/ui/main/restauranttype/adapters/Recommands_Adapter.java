/*
 * Shows up to ten recommended menu items as cards with price, category, name, image, a veg marker
 * and a cart control whose state comes from the app-wide cart. Every cart action turns the bound
 * Item into a MenuModel through a Gson JSON round trip and hands it to RestaurantDetailActivity,
 * which must be the adapter's context. After each action the row position is reported through
 * update_Position. There are four cart controls: the add button, the plus and minus icons, and a
 * quantity dialog on the count label. Each bind recomputes whether the add button or the stepper
 * row shows.
 */
package com.app.ui.main.restauranttype.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.CartModelLocal;
import com.app.model.MenuModel;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.main.restauranttype.models.Item;
import com.app.ui.main.restauranttype.secondtype_of_restaurant.RestaurantDetailActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

public class Recommands_Adapter extends RecyclerView.Adapter<Recommands_Adapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference, so the plus, minus and dialog handlers write their changed Item back into
     * the caller's list; only its first ten entries are ever bound.
     */
    List<Item> CustomerLists;

    public Recommands_Adapter(Context context, List<Item> menuModelList) {
        this.context = context;
        this.CustomerLists = menuModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommanded_list, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Item customerList = CustomerLists.get(position);

        // The price is the currency_symbol string followed directly by getPrice(); the
        // empty-string concatenations below turn a null category or name into the text "null"
        // instead of failing.
        holder.tv_product_price.setText(context.getResources().getString(R.string.currency_symbol) + customerList.getPrice());
        holder.tv_product_category.setText("" + customerList.getSuperCategoryName());
        holder.tv_product_name.setText("" + customerList.getName());

        Glide.with(context).load(customerList.getImage()).placeholder(R.drawable.newview_placeholder).into(holder.card_bg_img);

        // This calls equals on the getter result, so getIsNonveg() must not be null here; only an
        // exact "Y" activates the marker, and any other value clears it.
        if (customerList.getIsNonveg().equals("Y")) {
            holder.iv_veg_non_veg.setActivated(true);
        } else {
            holder.iv_veg_non_veg.setActivated(false);
        }


        // The literal comes first, so a null flag simply hides the customizable label.
        if ("Y".equals(customerList.getIsCustomizable())) {
            holder.tv_customizable.setVisibility(View.VISIBLE);
        } else {
            holder.tv_customizable.setVisibility(View.GONE);
        }


        holder.tv_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stepper appears with a count of 1 before the activity touches the cart; the
                // next bind replaces both with the real cart quantity.
                holder.tv_add_cart.setVisibility(View.GONE);
                holder.ll_add_cart.setVisibility(View.VISIBLE);

                holder.tv_item_count.setText("1");
                Gson gson = new Gson();
                // The JSON round trip copies each Item field whose serialized name matches a
                // MenuModel field, and unmatched fields keep their defaults. The cast throws
                // ClassCastException on click unless the context is a RestaurantDetailActivity.
                MenuModel menussModel = gson.fromJson(gson.toJson(customerList), MenuModel.class);
                ((RestaurantDetailActivity) context).changeCart(menussModel, null);
                ((RestaurantDetailActivity) context).update_Position(position);

            }
        });

        holder.iv_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This stores the four-letter text "null", not a null reference, and writes it
                // back to the list before conversion so the MenuModel carries it; the count dialog
                // stores the typed number instead.
                customerList.setSet_quantity("null");
                CustomerLists.set(position, customerList);

                Gson gson = new Gson();
                MenuModel menussModel = gson.fromJson(gson.toJson(customerList), MenuModel.class);
                ((RestaurantDetailActivity) context).showAttributeConfirmationDialog(menussModel);
                ((RestaurantDetailActivity) context).update_Position(position);


            }
        });

        holder.iv_decrese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preparation matches the plus icon, but the converted item goes to
                // removeFromCart instead of the attribute dialog.
                customerList.setSet_quantity("null");
                CustomerLists.set(position, customerList);

                Gson gson = new Gson();
                MenuModel menussModel = gson.fromJson(gson.toJson(customerList), MenuModel.class);
                ((RestaurantDetailActivity) context).removeFromCart(menussModel);
                ((RestaurantDetailActivity) context).update_Position(position);


            }
        });


        // The count is looked up in the shared cart by the item id, which must parse as a long or
        // binding throws NumberFormatException. Example: two of item "15" in the cart shows "2"
        // with the stepper, and no cart or none of that item shows 0 with the add button.
        CartModelLocal cart = MyApplication.getInstance().getCartModelLocal();
        long item_id = 0;
        if (cart != null) {
            item_id = cart.getMenuQuantity(Long.parseLong(customerList.getId()));
        }
        holder.tv_item_count.setText(String.valueOf(item_id));


        if (item_id == 0) {
            holder.ll_add_cart.setVisibility(View.GONE);
            holder.tv_add_cart.setVisibility(View.VISIBLE);
        } else {
            holder.ll_add_cart.setVisibility(View.VISIBLE);
            holder.tv_add_cart.setVisibility(View.GONE);
        }

        holder.tv_item_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-customizable items get the edit dialog; tapping the count of a
                // customizable item does nothing.
                if (!"Y".equals(customerList.getIsCustomizable())) {
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.edit_count_popup);
                    dialog.setCanceledOnTouchOutside(false);
                    // The transparent window background, together with the MATCH_PARENT width and
                    // height below, makes the dialog cover the screen so that only the popup
                    // layout's own drawing shows.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    layoutParams.copyFrom(window.getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(layoutParams);


                    ImageButton cancel_btn = (ImageButton) dialog.findViewById(R.id.cancel_btn);
                    EditText product_count_etv = (EditText) dialog.findViewById(R.id.product_count_etv);
                    TextView stock_count_tv = (TextView) dialog.findViewById(R.id.stock_count_tv);
                    Button submit_btn = (Button) dialog.findViewById(R.id.submit_btn);

                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    submit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only emptiness is checked: any non-empty text, such as "3", becomes
                            // the quantity and goes through the same attribute confirmation dialog
                            // as the plus icon.
                            if (!product_count_etv.getText().toString().equals("")) {
                                dialog.dismiss();
                                customerList.setSet_quantity(product_count_etv.getText().toString());
                                CustomerLists.set(position, customerList);

                                Gson gson = new Gson();
                                MenuModel menussModel = gson.fromJson(gson.toJson(customerList), MenuModel.class);
                                ((RestaurantDetailActivity) context).showAttributeConfirmationDialog(menussModel);
                                ((RestaurantDetailActivity) context).update_Position(position);


                            } else {
                                ErrorMessage.T(context, "Please Add Quantity first !");
                            }
                        }
                    });

                    dialog.show();
                }

            }
        });


    }


    @Override
    public int getItemCount() {
        // Worked numbers: 10 items show all 10, and 11 or more show only the first 10.
        if (CustomerLists.size() > 10) {
            return 10;
        } else {
            return CustomerLists.size();
        }

    }

    /**
     * Ids equal positions, so an item's id changes whenever its place in the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for that same
     * position; with the ten-item cap there are at most ten types.
     */
    @Override

    public int getItemViewType(int position) {
        return position;
    }

    protected static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_product_price, tv_product_category, tv_product_name, tv_item_count, tv_add_cart, tv_customizable;
        ImageView card_bg_img, iv_increase, iv_decrese, iv_veg_non_veg;
        LinearLayout ll_add_cart;

        public MyViewHolder(View view) {
            super(view);
            iv_veg_non_veg = view.findViewById(R.id.iv_veg_non_veg);
            tv_product_category = view.findViewById(R.id.tv_product_category);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_product_price = view.findViewById(R.id.tv_product_price);
            card_bg_img = view.findViewById(R.id.card_bg_img);
            tv_add_cart = view.findViewById(R.id.tv_add_cart);
            ll_add_cart = view.findViewById(R.id.ll_add_cart);
            iv_decrese = view.findViewById(R.id.iv_decrese);
            tv_item_count = view.findViewById(R.id.tv_item_count);
            iv_increase = view.findViewById(R.id.iv_increase);
            tv_customizable = view.findViewById(R.id.tv_customizable);


        }
    }

}

/*
 * Lists the menu items of one category and turns taps on each row into cart actions on the hosting
 * MenuList_by_CategorysActivity. Binding fills name, description, price, image and badges, then
 * reads the item's quantity from the activity's local cart to choose between the add button and
 * the quantity stepper. Every click handler marks the item, writes it back into the shown list and
 * calls notify_item with the parent position and row position before delegating to the activity.
 * The context must therefore be that activity. A filter searches the unfiltered source by name or
 * description and replaces the shown list.
 */
package com.app.ui.main.restauranttype.adapters;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.CartModelLocal;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.main.restauranttype.models.Item;
import com.app.ui.main.restauranttype.secondtype_of_restaurant.MenuList_by_CategorysActivity;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class Item_Adapter extends RecyclerView.Adapter<Item_Adapter.MyViewHolder> implements Filterable {

    Context context;
    List<Item> CustomerLists;
    private List<Item> mOriginalValues;
    /**
     * Position of this list within its enclosing list; it is sent with every notify_item call so
     * the activity can find the row.
     */
    int Parent_Position;

    /**
     * The shown list and the filter's source start as the same list object.
     */
    public Item_Adapter(Context context, List<Item> customerLists, int parent_position) {
        this.context = context;
        this.CustomerLists = customerLists;
        this.mOriginalValues = customerLists;
        Parent_Position = parent_position;
    }

    @NonNull
    @Override
    public Item_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Item_Adapter.MyViewHolder holder, final int position) {
        ErrorMessage.E("onBindViewHolder_Position>>" + Parent_Position + "<>" + position);

        // The currency symbol resource plus a space is prepended to the raw price, e.g. a symbol
        // "₹" and price "120" show "₹ 120".
        String currency_symbol = (context.getResources().getString(R.string.currency_symbol)) + " ";

        final Item customerList = CustomerLists.get(position);

        holder.tv_product_name.setText("" + customerList.getName());
        holder.tv_product_detail.setText("" + customerList.getDescription());
        holder.tv_product_price.setText(currency_symbol + customerList.getPrice());

        Glide.with(context)
                .load(customerList.getImage())
                .placeholder(R.drawable.newview_placeholder)
                .into(holder.card_bg_img);

        // "Y" switches the veg/non-veg icon to its activated state; any other value shows the
        // plain state.
        if (customerList.getIsNonveg().equals("Y")) {
            holder.iv_veg_non_veg.setActivated(true);
        } else {
            holder.iv_veg_non_veg.setActivated(false);
        }

        // The customizable label appears only for "Y"; null or any other value hides it.
        if ("Y".equals(customerList.getIsCustomizable())) {
            holder.tv_customizable.setVisibility(View.VISIBLE);
        } else {
            holder.tv_customizable.setVisibility(View.GONE);
        }

        // Tapping the row opens the activity's bottom popup for this item, then asks it to refresh
        // this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuList_by_CategorysActivity) context).showbottom_popup(customerList);
                ((MenuList_by_CategorysActivity) context).notify_item(Parent_Position, position);
            }
        });

        holder.ll_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the stepper showing 1 at once; the real count is shown on the next
                // bind, when the stepper reads the local cart.
                holder.ll_add_cart.setVisibility(View.GONE);
                holder.ll_add_cart_quantity.setVisibility(View.VISIBLE);
                holder.tv_item_count.setText("1");

                // The string "null" is written into set_quantity on the add, increase and decrease
                // paths, unlike the edit dialog, which stores the typed number there.
                customerList.setSet_quantity("null");
                // The click uses the position captured at bind time, so it writes into whatever
                // list is shown when the tap happens.
                CustomerLists.set(position, customerList);

                ((MenuList_by_CategorysActivity) context).notify_item(Parent_Position, position);
                ((MenuList_by_CategorysActivity) context).changeCart(customerList, null);
            }
        });

        holder.iv_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Increasing goes through the activity's attribute confirmation dialog rather than
                // changing the count here.
                customerList.setSet_quantity("null");
                CustomerLists.set(position, customerList);

                ((MenuList_by_CategorysActivity) context).notify_item(Parent_Position, position);

                ((MenuList_by_CategorysActivity) context).showAttributeConfirmationDialog(customerList);

            }
        });

        holder.iv_decrese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decreasing delegates to removeFromCart on the activity.
                customerList.setSet_quantity("null");
                CustomerLists.set(position, customerList);

                ((MenuList_by_CategorysActivity) context).notify_item(Parent_Position, position);
                ((MenuList_by_CategorysActivity) context).removeFromCart(customerList);

            }
        });

        try {

            long count = 0;
            // The local cart may be null, in which case the count stays 0 and the add button is
            // shown.
            CartModelLocal cartModelLocal = ((MenuList_by_CategorysActivity) context).getCartModelLocal();
            if (cartModelLocal != null) {
                // The item id is parsed as a long to look up its quantity; if parsing or anything
                // else throws, the catch leaves the count text and layout visibility as they were.
                count = cartModelLocal.getMenuQuantity(Long.parseLong(customerList.getId()));
            }


            ErrorMessage.E("menuQuantity" + String.valueOf(count));

            // The cart quantity, not the "1" set by the add click, is what the stepper shows after
            // binding.
            holder.tv_item_count.setText(String.valueOf(count));

            // if the menu is not in the local cart, show the add button instead of the quantity
            if (count == 0) {
                holder.ll_add_cart_quantity.setVisibility(View.GONE);
                holder.ll_add_cart.setVisibility(View.VISIBLE);
            } else {
                holder.ll_add_cart_quantity.setVisibility(View.VISIBLE);
                holder.ll_add_cart.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

        holder.tv_item_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit-count dialog is offered only for non-customizable items; tapping the
                // count on a customizable item does nothing.
                if (!"Y".equals(customerList.getIsCustomizable())) {
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.edit_count_popup);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    // Copies the dialog window's attributes and stretches them to fill the screen
                    // in both directions.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();

                    lp.copyFrom(window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);

                    ImageButton cancel_btn = dialog.findViewById(R.id.cancel_btn);
                    final EditText product_count_etv = dialog.findViewById(R.id.product_count_etv);
                    final TextView stock_count_tv = dialog.findViewById(R.id.stock_count_tv);
                    final Button submit_btn = dialog.findViewById(R.id.submit_btn);

                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    submit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty entry keeps the dialog open and shows a message through
                            // ErrorMessage.T instead of submitting.
                            if (!product_count_etv.getText().toString().equals("")) {
                                dialog.dismiss();

                                // The typed text is stored as the quantity, and the activity's
                                // confirmation dialog then takes over.
                                customerList.setSet_quantity((product_count_etv.getText().toString()));
                                CustomerLists.set(position, customerList);

                                ((MenuList_by_CategorysActivity) context).notify_item(Parent_Position, position);
                                ((MenuList_by_CategorysActivity) context).showAttributeConfirmationDialog(customerList);
                            } else {
                                ErrorMessage.T(context, "Please Add Quantity first !");
                            }

                        }
                    });

                    product_count_etv.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // Submit stays enabled while the entry is shorter than 100 characters,
                            // e.g. "12" has length 2 and is allowed; at 100 or more it is disabled
                            // and greyed.
                            if (Integer.valueOf(product_count_etv.getText().toString().length()) < Integer.valueOf(100)) {
                                submit_btn.setEnabled(true);
                                submit_btn.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                            } else {
                                submit_btn.setEnabled(false);
                                submit_btn.setBackgroundColor(context.getResources().getColor(R.color.secondry_text));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    dialog.show();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return CustomerLists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Method is used to implement filtering on the basis of required parameter /constraint used for filtering
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the main thread; the shown list becomes the filter result and the whole
                // list is redrawn.
                CustomerLists = (ArrayList<Item>) results.values;

                notifyDataSetChanged();

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint)    // Common method to perform searching
            {
                FilterResults results = new FilterResults();
                ArrayList<Item> FilteredArrayNames = new ArrayList<>();

                // Covers a null source by copying the shown list once before searching.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<>(CustomerLists);
                }

                try {
                    // A null or empty query restores the full source list.
                    if (constraint == null || constraint.length() == 0) {
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {

                        constraint = constraint.toString().toLowerCase();

                        for (int i = 0; i < mOriginalValues.size(); i++) {

                            // Case-insensitive match on name or description, with null fields
                            // skipped; e.g. query "spicy" matches an item whose description
                            // contains "Spicy".
                            if ((mOriginalValues.get(i).getName() != null && (mOriginalValues.get(i).getName().toLowerCase()).contains(constraint.toString()))
                                    || (mOriginalValues.get(i).getDescription() != null && (mOriginalValues.get(i).getDescription().toLowerCase()).contains(constraint.toString())))
                            {
                                FilteredArrayNames.add(mOriginalValues.get(i));
                            }
                        }
                        results.count = FilteredArrayNames.size();// Total Number Present After Search
                        results.values = FilteredArrayNames;// Set All Results
                    }
                } catch (Exception e) {
                }
                return results;
            }
        };
    }


    /**
     * Holds the views of one item row, including the add button and the quantity stepper, only one
     * of which is visible at a time.
     */
    protected static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_product_name, tv_product_detail, tv_product_price, tv_customizable, tv_item_count;
        LinearLayout ll_customize, ll_add_cart_quantity, ll_add_cart;
        ImageView iv_decrese, iv_increase, iv_veg_non_veg;
        RoundedImageView card_bg_img;

        public MyViewHolder(@NonNull View view) {
            super(view);

            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_product_detail = view.findViewById(R.id.tv_product_detail);
            ll_customize = view.findViewById(R.id.ll_customize);
            tv_product_price = view.findViewById(R.id.tv_product_price);
            card_bg_img = view.findViewById(R.id.card_bg_img);
            iv_veg_non_veg = view.findViewById(R.id.iv_veg_non_veg);
            tv_customizable = view.findViewById(R.id.tv_customizable);
            ll_add_cart_quantity = view.findViewById(R.id.ll_add_cart_quantity);
            ll_add_cart = view.findViewById(R.id.ll_add_cart);
            tv_item_count = view.findViewById(R.id.tv_item_count);
            iv_decrese = view.findViewById(R.id.iv_decrese);
            iv_increase = view.findViewById(R.id.iv_increase);
            tv_item_count = view.findViewById(R.id.tv_item_count);
            


        }
    }
}

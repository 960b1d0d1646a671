/*
 * Shows a vertical list of menu items parsed from the launching intent's "DATA" JSON extra, and
 * lets the user add, customize or remove each item in a locally stored cart. Row clicks are routed
 * by the clicked child view id to add, increase or decrease handlers. These read the cart through
 * getCartModelLocal, change it, and write it back with setCartModelLocal before refreshing the
 * clicked row. A cart holding items from a branch other than the application's current branch must
 * be replaced, after confirmation, before anything is added. The bottom summary bar and the list's
 * bottom margin are refreshed after each cart change and on every resume.
 */
package com.app.ui.main.itemDetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.BranchModel;
import com.app.model.CartModelLocal;
import com.app.model.MenuModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeDialog;
import com.app.ui.main.cart.CartActivity;
import com.app.ui.main.itemDetail.adapter.ItemDetailAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utilities.AppDetails;
import com.utilities.ItemClickSupport;

import java.util.List;

public class ItemDetailActivity extends AppBaseActivity {

    private RecyclerView recycler_view;
    private ItemDetailAdapter adapter;
    /**
     * Row index of the last clicked item, -1 until the first click; each cart change refreshes
     * only this row.
     */
    private int superParentPosition = -1;

    private ImageView iv_close;
    private TextView tv_title;
    private LinearLayout ll_bottom_view, ll_view_cart;

    private TextView tv_item_count_price, tv_restaurant_name2;

    /**
     * Parses the "DATA" extra as a JSON array of MenuModel on every call, so each call builds a
     * new list; returns null when the intent carries no extras.
     */
    public List<MenuModel> getMenuModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("DATA");
            return new Gson().fromJson(data, new TypeToken<List<MenuModel>>() {
            }.getType());
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws all rows and the bottom bar from the stored cart each time the screen comes back
        // to the foreground, including after returning from the cart screen.
        if (adapter != null) adapter.notifyDataSetChanged();
        showBottomViewCart();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        iv_close.setOnClickListener(this);

        ll_bottom_view = findViewById(R.id.ll_bottom_view);
        // Stays hidden until showBottomViewCart finds a stored cart.
        updateViewVisibitity(ll_bottom_view, View.GONE);
        tv_item_count_price = findViewById(R.id.tv_item_count_price);
        tv_restaurant_name2 = findViewById(R.id.tv_restaurant_name2);
        ll_view_cart = findViewById(R.id.ll_view_cart);
        ll_view_cart.setOnClickListener(this);
        initializeRecyclerView();
    }

    private void initializeRecyclerView() {
        // With no menu data, no adapter or listeners are set up and recycler_view stays null;
        // showBottomViewCart checks for that.
        if (getMenuModel() == null) return;
        recycler_view = findViewById(R.id.recycler_view);
        // getMenuModel parses the extra again here, so the adapter holds a list separate from the
        // one used in the null check.
        adapter = new ItemDetailAdapter(this, getMenuModel());

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                MenuModel menuModel = adapter.getItem(position);
                if (menuModel == null) return;
                // Stored before dispatch so that whichever handler changes the cart can refresh
                // this row.
                superParentPosition = position;

                // The clicked child view decides the action: increase opens the
                // repeat-or-customize choice, add-to-cart runs the full add flow, and decrease
                // removes one unit.
                int id = v.getId();
                if (id == R.id.iv_increase) {
                    showAttributeConfirmationDialog(menuModel);
                } else if (id == R.id.tv_add_cart) {
                    changeCart(menuModel, null);
                } else if (id == R.id.iv_decrese) {
                    removeFromCart(menuModel);
                }
            }
        });

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // get the last completely visible item
                LinearLayoutManager llm = (LinearLayoutManager) recycler_view.getLayoutManager();
                // The title shows a 1-based counter; for example, if index 2 is the last fully
                // visible row of 10, it reads "Recommended 3/10". When no row is fully visible the
                // method returns -1, giving "0/10".
                int lastVisibleItemPosition = llm.findLastCompletelyVisibleItemPosition();
                tv_title.setText("Recommended " + (lastVisibleItemPosition + 1) + "/" + getMenuModel().size());
            }
        });
    }

    private void removeFromCart(final MenuModel menuModel) {
        if (menuModel == null) return;
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal == null) return;

        // The cart is saved and the row refreshed only when removeMenu reports success; a false
        // result leads to the prompt to remove the item from the cart screen.
        boolean finalRemoved = cartModelLocal.removeMenu(menuModel);
        if (finalRemoved) {
            setCartModelLocal(cartModelLocal);

            if (superParentPosition >= 0) {
                adapter.notifyItemChanged(superParentPosition);
            }
            showBottomViewCart();
        } else {
            showRemoveMenuConfirmationDialog();
        }
    }

    /**
     * finalItem, when non-null, is an existing cart line that is forwarded to the attribute dialog
     * under "DATA2".
     */
    private void changeCart(final MenuModel menuModel, CartModelLocal.Item finalItem) {
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal != null) {
            BranchModel branchModel = MyApplication.getInstance().getBranchModel();
            if (branchModel == null) return;

            // When the cart belongs to another branch, nothing is added here; the confirmation
            // handler restarts the add itself if the user agrees.
            if (cartModelLocal.getBranch_id() != branchModel.getId()) {
                showBranchChangeConfirmationDialog(menuModel);
                return;
            }
        }

        // Customizable items go through the attribute dialog, whose returned MenuModel is then
        // added; all other items are added directly.
        if (menuModel.isCustomizable()) {
            showAttributeDialog(menuModel, finalItem);
        } else {
            addToCart(menuModel);
        }
    }

    private void showBranchChangeConfirmationDialog(final MenuModel menuModel) {
        Bundle bundle = new Bundle();
        // Fills the remove_cart_message format with the cart's branch name and then the current
        // branch name, using empty text when there is no current branch.
        String message = String.format(getString(R.string.remove_cart_message), getCartModelLocal().getBranch_name(), MyApplication.getInstance().getBranchModel() == null ? "" : MyApplication.getInstance().getBranchModel().getName());
        bundle.putString("title", "Replace cart item?");
        bundle.putString("message", message);
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        CartModelLocal cartModelLocal = new CartModelLocal();
                        // The empty cart is saved before the add, so the item goes into a cart
                        // that no longer holds the old branch's lines.
                        setCartModelLocal(cartModelLocal);
                        if (menuModel.isCustomizable()) {
                            showAttributeDialog(menuModel, null);
                        } else {
                            addToCart(menuModel);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void showAttributeDialog(final MenuModel menuModel, CartModelLocal.Item finalItem) {
        Bundle bundle = new Bundle();
        // The menu item goes to the dialog as JSON under "DATA"; its callback returns a MenuModel
        // that is added as is.
        bundle.putString("DATA", new Gson().toJson(menuModel));
        if (finalItem != null) {
            bundle.putString("DATA2", new Gson().toJson(finalItem));
        }

        AttributeDialog dialog = AttributeDialog.getInstance(bundle);
        dialog.setOnClickListener(new AttributeDialog.OnClickListener() {
            @Override
            public void onClick(MenuModel menuModel) {
                addToCart(menuModel);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Returns without changing anything when the item or the current branch is null.
     */
    private void addToCart(final MenuModel menuModel) {
        if (menuModel == null) return;
        BranchModel branchModel = MyApplication.getInstance().getBranchModel();
        if (branchModel == null) {
            return;
        }
        CartModelLocal.Item item = new CartModelLocal.Item(menuModel);
        CartModelLocal cartModelLocal = getCartModelLocal();
        // For the first item, a new cart is stamped with the current branch's id, name and
        // coordinates, plus a flag that is "N" for a veg-only branch and "Y" otherwise; later adds
        // compare against that branch id.
        if (cartModelLocal == null) {
            cartModelLocal = new CartModelLocal();
            cartModelLocal.setBranch_id(branchModel.getId());
            cartModelLocal.setBranch_name(branchModel.getName());
            cartModelLocal.setIs_nonveg(branchModel.isVegOnly() ? "N" : "Y");
            cartModelLocal.setLat(branchModel.getLatitude());
            cartModelLocal.setLng(branchModel.getLongitude());
            cartModelLocal.getMenus().add(item);
        } else {
            // For an existing cart, addMoreMenu decides how the new line combines with the lines
            // already there.
            cartModelLocal.addMoreMenu(item);
        }
        // Saved before the refresh so the adapter and the bottom bar read the updated cart.
        setCartModelLocal(cartModelLocal);

        adapter.notifyItemChanged(superParentPosition);
        showBottomViewCart();
    }

    private void showAttributeConfirmationDialog(final MenuModel menuModel) {
        // Non-customizable items skip the repeat prompt and use the normal add flow.
        if (!menuModel.isCustomizable()) {
            changeCart(menuModel, null);
            return;
        }

        final CartModelLocal cartModelLocal = getCartModelLocal();
        // Precondition: a stored cart must hold a line matching this item, because the returned
        // position is used directly to fetch that line.
        final int menuPosition = cartModelLocal.getMenuPosition(new CartModelLocal.Item(menuModel));
        final CartModelLocal.Item finalItem = cartModelLocal.getMenus().get(menuPosition);

        Bundle bundle = new Bundle();
        bundle.putString("DATA1", new Gson().toJson(finalItem));

        AttributeConfirmationDialog dialog = AttributeConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new AttributeConfirmationDialog.OnClickListener() {
            @Override
            public void onClick(boolean isCloned) {
                // true repeats that exact line by position through addMoreMenuForce; false reopens
                // customization with the line as input through changeCart, which also rechecks the
                // branch.
                if (isCloned) {
                    cartModelLocal.addMoreMenuForce(menuPosition);
                    setCartModelLocal(cartModelLocal);
                    adapter.notifyItemChanged(superParentPosition);
                    showBottomViewCart();
                } else {
                    changeCart(menuModel, finalItem);
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void showRemoveMenuConfirmationDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Remove item from cart");
        // Shown when removeMenu declines an in-place removal; it offers to open the cart screen
        // instead.
        bundle.putString("message", "This item has multiple customizations added. Proceed to cart to remove item?");
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        goToCartActivity(null);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void showBottomViewCart() {
        // The list's bottom margin stays 0 with no cart; otherwise it equals the action bar
        // height, which leaves room for the visible bottom bar.
        int tempMargin = 0;
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal == null) {
            updateViewVisibitity(ll_bottom_view, View.GONE);
        } else {
            tempMargin = AppDetails.getActionBarHeight(this);
            // Builds text of the form "<quantity> Item | " followed by currency_symbol and
            // getTotalPriceText, for example "3 Item | " plus the symbol and price text.
            tv_item_count_price.setText(cartModelLocal.getTotal_quantity() + " Item" + " | " + currency_symbol + cartModelLocal.getTotalPriceText());
            tv_restaurant_name2.setText("From: " + cartModelLocal.getBranch_name());
            updateViewVisibitity(ll_bottom_view, View.VISIBLE);
        }

        // recycler_view is null when no menu data was passed, because initializeRecyclerView
        // returned early.
        if (recycler_view == null) return;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recycler_view.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, tempMargin);
        recycler_view.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Finishes the activity, running the shared-element return transition if one was set
            // up.
            supportFinishAfterTransition();
        } else if (id == R.id.ll_view_cart) {
            goToCartActivity(null);
        }
    }

    /**
     * Opens the cart screen with optional extras and a fade enter/exit animation.
     */
    private void goToCartActivity(@Nullable Bundle bundle) {
        Intent intent = new Intent(this, CartActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_item_detail;
    }

}

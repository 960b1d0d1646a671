/*
 * Shows a compact menu popup at the bottom of the screen, lifted by a configurable margin, that
 * lists MenuIteamModel entries and highlights the current one. Callers must call setMenuList, and
 * may call setBottomMargin and setSelectedmenuPosition, before the view is built, because
 * initializeComponent reads those values then. The anonymous MenuAdapter subclass reads
 * selectedMenuPosition when each row is bound, which decides the highlight. A tap reports the row
 * position to the listener and dismisses; with no listener, nothing happens.
 */
package com.app.ui.dialogs.menu;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MenuIteamModel;
import com.app.ui.dialogs.menu.adapter.MenuAdapter;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MenuDialog extends AppBaseDialogFragment {


    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_choose_menu;
    }

    LinearLayout ll_bg_lay;
    RecyclerView recycler_view;
    OnClickListener onClickListener;
    MenuAdapter adapter;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * This must be non-null by the time initializeRecyclerView runs, because size() is called on
     * it unguarded.
     */
    List<MenuIteamModel> menuList;

    public interface OnClickListener { public void onClick(int position); }

    public void setMenuList(List<MenuIteamModel> list) {
        this.menuList = list;
    }


    /**
     * Used as a layout margin, so the value is in pixels; it defaults to 0.
     */
    int bottomMargin ;

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * Defaults to 0, so the first row is highlighted when no position is set.
     */
    private int selectedMenuPosition;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Unlike the address dialog, the width wraps content instead of filling the screen.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.dimAmount = 0.6f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_bg_lay = getView().findViewById(R.id.ll_bg_lay);
        // The cast requires ll_bg_lay's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ll_bg_lay.getLayoutParams();
        params.bottomMargin = getBottomMargin();
        ll_bg_lay.setLayoutParams(params);
        initializeRecyclerView();
    }

    /**
     * No case is handled, so clicks routed here do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    private void initializeRecyclerView(){
        recycler_view = getView().findViewById(R.id.recycler_view);



        // With more than six entries the list is fixed at 270dp, converted to pixels, and scrolls.
        // With six or fewer entries it keeps its layout height; for example, seven entries trigger
        // the cap.
        if(menuList.size() > 6) {
            int height = DeviceScreenUtil.getInstance().convertDpToPixel(270f);
            // The cast requires the RecyclerView's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)recycler_view.getLayoutParams();
            layoutParams.height = height;
            recycler_view.setLayoutParams(layoutParams);
        }

        adapter = new MenuAdapter(getContext(), menuList) {
            @Override
            public int getPreviousSelectedPosition() {
                return selectedMenuPosition;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

                if(onClickListener != null) {
                    onClickListener.onClick(position);
                    dismiss();
                }

            }
        });


        // For a selection past index 5, the list scrolls to the row two earlier so rows before the
        // selection stay in view. For example, a selection of 8 scrolls to 6.
        if(selectedMenuPosition > 5)
            recycler_view.scrollToPosition(selectedMenuPosition - 2);

    }


    public void setSelectedmenuPosition(int position) {
        this.selectedMenuPosition = position;
    }

}

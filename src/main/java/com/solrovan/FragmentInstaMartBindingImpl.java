/*
 * Fills the fields of FragmentInstaMartBinding from a 29-slot view map and keeps the search header
 * include and the no-service include in step with it. mapBindings places the views according to
 * the static tables, and the private constructor casts each slot to the field it feeds. The
 * constructor then marks the includes as contained, clears the tags of the views it keeps, and
 * invalidates everything. mDirtyFlags is read and written only under synchronized(this).
 * executeBindings clears it and runs the two includes' pending bindings, because this layout binds
 * nothing itself.
 */
package com.solrovan;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;

public class FragmentInstaMartBindingImpl extends FragmentInstaMartBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 29 slots: slot 0 is the root, and slot 1 is the searchBtnLay parent that receives the
        // new_search_layout_header include at slot 3. Slot 2 is a second tagged layout, slot 4 is
        // the no_service_found include inside the root, and slots 5 to 28 are the id-mapped views
        // below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(0, 
            new String[] {"no_service_found"},
            new int[] {4},
            new int[] {R.layout.no_service_found});
        sIncludes.setIncludes(1, 
            new String[] {"new_search_layout_header"},
            new int[] {3},
            new int[] {R.layout.new_search_layout_header});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets the slot the constructor reads for its field. For example,
        // R.id.add_to_card_img goes to slot 9, which is cast to ImageView and passed first, as
        // addToCardImg.
        sViewsWithIds.put(R.id.main_header_layout, 5);
        sViewsWithIds.put(R.id.top_header_background_img, 6);
        sViewsWithIds.put(R.id.ll_header, 7);
        sViewsWithIds.put(R.id.tv_address1, 8);
        sViewsWithIds.put(R.id.add_to_card_img, 9);
        sViewsWithIds.put(R.id.tv_unread_count, 10);
        sViewsWithIds.put(R.id.more_icon, 11);
        sViewsWithIds.put(R.id.search_lay, 12);
        sViewsWithIds.put(R.id.top_header_image_constraint, 13);
        sViewsWithIds.put(R.id.header_side_image, 14);
        sViewsWithIds.put(R.id.imageSlider, 15);
        sViewsWithIds.put(R.id.shop_by_category_title_layout, 16);
        sViewsWithIds.put(R.id.shop_by_category_rcv, 17);
        sViewsWithIds.put(R.id.top_pick_items_title_tv, 18);
        sViewsWithIds.put(R.id.top_pick_items_rcv, 19);
        sViewsWithIds.put(R.id.top_seller_items_layout, 20);
        sViewsWithIds.put(R.id.trending_near_item_tcv, 21);
        sViewsWithIds.put(R.id.invite_freind_layout, 22);
        sViewsWithIds.put(R.id.title_tv, 23);
        sViewsWithIds.put(R.id.description_tv, 24);
        sViewsWithIds.put(R.id.referal_code_tv, 25);
        sViewsWithIds.put(R.id.invite_btn, 26);
        sViewsWithIds.put(R.id.footer_img, 27);
        sViewsWithIds.put(R.id.shimmer_view_container, 28);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    /**
     * -1 sets every bit, so the fresh binding counts as pending. The constructor's invalidateAll
     * then sets it to exactly 0x4.
     */
    private long mDirtyFlags = -1L;
    public FragmentInstaMartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentInstaMartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 covers ids 0 and 1 in onFieldChange. The arguments are
        // matched by position against the superclass constructor: the 17th, bindings[17], becomes
        // shopByCategoryRcv because R.id.shop_by_category_rcv was mapped to slot 17. A slot change
        // here must therefore match the table.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[14]
            , (com.smarteist.autoimageslider.SliderView) bindings[15]
            , (com.solrovan.NewSearchLayoutHeaderBinding) bindings[3]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (com.solrovan.NoServiceFoundBinding) bindings[4]
            , (android.widget.TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (io.supercharge.shimmerlayout.ShimmerLayout) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (com.customviews.TypefaceTextView) bindings[8]
            , (com.customviews.TypefaceTextView) bindings[10]
            );
        // Registers this binding as the container of the header include, so a rebind the include
        // requests runs through this binding. The no-service include gets the same treatment
        // below.
        setContainedBinding(this.includeInstaSearchHeader);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // mapBindings used the tags on the views kept in slots 0 and 2, like searchBtnLay in slot
        // 1 below, to place them. Clearing the tags frees them for other use.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.noServiceLayout);
        this.searchBtnLay.setTag(null);
        setRootTag(root);
        // Comes last because invalidateAll calls into each include, which the superclass has
        // already assigned by this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        includeInstaSearchHeader.invalidateAll();
        noServiceLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeInstaSearchHeader.hasPendingBindings()) {
            return true;
        }
        if (noServiceLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both includes get the same owner, so observers inside them start and stop with this
        // binding's lifecycle.
        includeInstaSearchHeader.setLifecycleOwner(lifecycleOwner);
        noServiceLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeInstaSearchHeader((com.solrovan.NewSearchLayoutHeaderBinding) object, fieldId);
            case 1 :
                return onChangeNoServiceLayout((com.solrovan.NoServiceFoundBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeInstaSearchHeader(com.solrovan.NewSearchLayoutHeaderBinding includeInstaSearchHeader, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // ORing keeps other bits, so after invalidateAll's 0x4 a header change gives
                    // 0x5.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoServiceLayout(com.solrovan.NoServiceFoundBinding noServiceLayout, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 marks the no-service include; with 0x1 already set, the flags read
                    // 0x3.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the includes run, so a change raised while they bind sets a new bit
            // instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeInstaSearchHeader);
        executeBindingsOn(noServiceLayout);
    }
}

/*
 * Builds the minibar fragment binding. mapBindings fills 29 slots from tagged views, the two
 * includes and the id table, and the private constructor casts them into the base class fields.
 * The search header include is held as includeSearchHeader and the no-service include as
 * noServiceLayout. Both are registered as contained bindings, and invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings forward to each. A change reported by
 * either include ORs its bit into mDirtyFlags, and executeBindings clears the flags before running
 * both includes.
 */
package com.solrovan;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;

/**
 * Holds two included layouts and the views found by id. It has no variables, so its bindings only
 * forward to the includes.
 */
public class FragmentMinibarBindingImpl extends FragmentMinibarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 2 are tagged views, 3 and 4 the includes, 5 to 28 the views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        // Includes directly under the root (slot 0) are listed here: no_service_found binds into
        // slot 4.
        sIncludes.setIncludes(0, 
            new String[] {"no_service_found"},
            new int[] {4},
            new int[] {R.layout.no_service_found});
        // The header include sits inside the view in slot 1, and its binding goes to slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"new_search_layout_header"},
            new int[] {3},
            new int[] {R.layout.new_search_layout_header});
        // Views found by id take slots 5 to 28. Slot 2 is a tagged view with no id entry.
        sViewsWithIds = new android.util.SparseIntArray();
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
        sViewsWithIds.put(R.id.shop_by_category_rcv, 16);
        sViewsWithIds.put(R.id.tv_top_picks_title, 17);
        sViewsWithIds.put(R.id.top_pick_items_rcv, 18);
        sViewsWithIds.put(R.id.top_seller_items_layout, 19);
        sViewsWithIds.put(R.id.treanding_title_layout, 20);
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
    /**
     * The tagged view in slot 2, held only so its tag can be cleared; it has no public field.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    /**
     * Bits: 0x1 search header, 0x2 no-service layout, 0x4 full invalidation.
     */
    private long mDirtyFlags = -1L;
    public FragmentMinibarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots, because the highest slot used is 28; this size must equal the IncludedLayouts
        // size above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentMinibarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one per include. Each cast names the type expected in that slot: for
        // example, bindings[13] must be a ConstraintLayout and bindings[28] a ShimmerLayout, or
        // construction throws ClassCastException.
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
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (com.customviews.TypefaceTextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (com.customviews.TypefaceTextView) bindings[10]
            );
        // Like the noServiceLayout call below, this routes the header include's rebind requests
        // through this binding. It must follow super, which assigns the field.
        setContainedBinding(this.includeSearchHeader);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker on the root; setRootTag below then attaches this binding to the
        // root view.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        // Slot 2's tag is cleared the same way, so no stray layout marker stays in the tree.
        this.mboundView2.setTag(null);
        setContainedBinding(this.noServiceLayout);
        // searchBtnLay comes from the tagged slot 1, so its marker is cleared too.
        this.searchBtnLay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 replaces the initial -1 and any include bits, marking one full pass.
                mDirtyFlags = 0x4L;
        }
        // Both includes are invalidated as well, because their flags are kept apart from these.
        includeSearchHeader.invalidateAll();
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
        // This binding counts as pending if either include still has work, even when its own flags
        // are zero.
        if (includeSearchHeader.hasPendingBindings()) {
            return true;
        }
        if (noServiceLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is accepted and has no effect.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both includes observe through the same lifecycle owner as this binding.
        includeSearchHeader.setLifecycleOwner(lifecycleOwner);
        noServiceLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the header and 1 is the no-service layout; any other id returns false and triggers
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeSearchHeader((com.solrovan.NewSearchLayoutHeaderBinding) object, fieldId);
            case 1 :
                return onChangeNoServiceLayout((com.solrovan.NoServiceFoundBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeSearchHeader(com.solrovan.NewSearchLayoutHeaderBinding includeSearchHeader, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets bit 0x1 without touching the others; for example, flags of 0x2 become
                    // 0x3.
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
                    // Sets bit 0x2; returning true asks for a rebind.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock first, so a change that arrives while the includes run leaves
            // a bit set for the next pass.
            mDirtyFlags = 0;
        }
        // Runs each include's pending bindings in turn, header first.
        executeBindingsOn(includeSearchHeader);
        executeBindingsOn(noServiceLayout);
    }
}

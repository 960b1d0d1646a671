/*
 * Builds the food fragment binding. mapBindings inflates the two includes into their own bindings
 * and fills the other slots from tags and ids, and the private constructor casts them into the
 * base fields. This binding registers both includes as contained bindings and keeps them in step:
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to both. A
 * change reported by either include sets its bit in mDirtyFlags, and the next executeBindings
 * clears all the bits and runs both includes' bindings.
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
public class FragmentFoodBindingImpl extends FragmentFoodBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 and 1 are tagged views, 2 and 3 the includes, 4 to 21 the views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
        // The first argument is the slot of the parent view. The root LinearLayout is slot 0, and
        // the no_service_found include inside it lands in slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"no_service_found"},
            new int[] {3},
            new int[] {R.layout.no_service_found});
        // The header include sits inside the view in slot 1 (searchBtnLay), and its binding goes
        // to slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"new_search_layout_header"},
            new int[] {2},
            new int[] {R.layout.new_search_layout_header});
        // Views found by id take slots 4 to 21, after the tagged views and the includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_header_background_img, 4);
        sViewsWithIds.put(R.id.tv_address1, 5);
        sViewsWithIds.put(R.id.add_to_card_img, 6);
        sViewsWithIds.put(R.id.tv_unread_count, 7);
        sViewsWithIds.put(R.id.more_icon, 8);
        sViewsWithIds.put(R.id.search_lay, 9);
        sViewsWithIds.put(R.id.imageSlider, 10);
        sViewsWithIds.put(R.id.top_your_mind_rcv, 11);
        sViewsWithIds.put(R.id.popular_brands_rcv, 12);
        sViewsWithIds.put(R.id.spotlight_rcv, 13);
        sViewsWithIds.put(R.id.restaurant_rcv, 14);
        sViewsWithIds.put(R.id.invite_freind_layout, 15);
        sViewsWithIds.put(R.id.title_tv, 16);
        sViewsWithIds.put(R.id.description_tv, 17);
        sViewsWithIds.put(R.id.referal_code_tv, 18);
        sViewsWithIds.put(R.id.invite_btn, 19);
        sViewsWithIds.put(R.id.footer_img, 20);
        sViewsWithIds.put(R.id.shimmer_view_container, 21);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bits: 0x1 search header, 0x2 no-service layout, 0x4 full invalidation.
     */
    private long mDirtyFlags = -1L;
    public FragmentFoodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length, 22, must equal the IncludedLayouts size and be larger than the highest
        // slot, 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentFoodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 local fields, one per include. The casts follow the base constructor's order,
        // so bindings[2] becomes newSearchLayoutHeader and bindings[3] becomes noServiceLayout.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (com.smarteist.autoimageslider.SliderView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[8]
            , (com.solrovan.NewSearchLayoutHeaderBinding) bindings[2]
            , (com.solrovan.NoServiceFoundBinding) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (io.supercharge.shimmerlayout.ShimmerLayout) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.customviews.TypefaceTextView) bindings[5]
            , (com.customviews.TypefaceTextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Making this binding the include's container routes the include's rebind requests through
        // this binding. The fields are read here, so this must come after super has assigned them.
        setContainedBinding(this.newSearchLayoutHeader);
        setContainedBinding(this.noServiceLayout);
        // searchBtnLay was found by its tag. Clearing that tag leaves only the root carrying a
        // binding marker.
        this.searchBtnLay.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than OR-ing into them: 0x4 alone marks a full
                // rebind.
                mDirtyFlags = 0x4L;
        }
        // Each include gets its own full invalidation, because its flags are kept apart from this
        // binding's.
        newSearchLayoutHeader.invalidateAll();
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
        // This binding counts as pending while either include still has work, even when its own
        // flags are zero.
        if (newSearchLayoutHeader.hasPendingBindings()) {
            return true;
        }
        if (noServiceLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable exists here, so any id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner down lets both includes use the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        newSearchLayoutHeader.setLifecycleOwner(lifecycleOwner);
        noServiceLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the include order: 0 is the header and 1 is the no-service
        // layout. Any other id returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeNewSearchLayoutHeader((com.solrovan.NewSearchLayoutHeaderBinding) object, fieldId);
            case 1 :
                return onChangeNoServiceLayout((com.solrovan.NoServiceFoundBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNewSearchLayoutHeader(com.solrovan.NewSearchLayoutHeaderBinding newSearchLayoutHeader, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // OR-ing keeps bits from earlier changes until executeBindings clears them.
                    // Returning true tells the caller a rebind is needed.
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
                    // Bit 0x2 marks the no-service layout; for example, after both includes
                    // change, the flags read 0x3.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the includes run. A change reported
            // during their pass therefore sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each include's pending bindings: the header first, then the
        // no-service layout.
        executeBindingsOn(newSearchLayoutHeader);
        executeBindingsOn(noServiceLayout);
    }
}

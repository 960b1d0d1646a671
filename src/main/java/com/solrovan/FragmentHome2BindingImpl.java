/*
 * Connects the views of a 26-slot layout to this binding and keeps two included layouts, a search
 * header and a no-service panel, in step with it. The static tables tell mapBindings which slot
 * each view id and each include goes into. The private constructor hands those slots to the
 * superclass, clears the tags on the views it keeps, and calls invalidateAll. mDirtyFlags is
 * guarded by synchronizing on this: invalidateAll and onFieldChange set bits, hasPendingBindings
 * reads them, and executeBindings clears them before running the includes' pending bindings.
 */
package com.solrovan;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;

public class FragmentHome2BindingImpl extends FragmentHome2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 26 to match the slot count passed to mapBindings. Slot 0, the root, holds the
        // no_service_found include at slot 4, and slot 1 holds the new_search_layout_header
        // include at slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(0, 
            new String[] {"no_service_found"},
            new int[] {4},
            new int[] {R.layout.no_service_found});
        sIncludes.setIncludes(1, 
            new String[] {"new_search_layout_header"},
            new int[] {3},
            new int[] {R.layout.new_search_layout_header});
        // Maps view ids to the fixed slots 5 through 25, which leaves slots 0 to 4 for the root,
        // two tagged views and the two includes. Changing a number here means changing the cast
        // that reads that slot in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_header_view, 5);
        sViewsWithIds.put(R.id.top_header_background_img, 6);
        sViewsWithIds.put(R.id.ll_header, 7);
        sViewsWithIds.put(R.id.tv_address1, 8);
        sViewsWithIds.put(R.id.account_tv, 9);
        sViewsWithIds.put(R.id.add_to_card_img, 10);
        sViewsWithIds.put(R.id.tv_unread_count, 11);
        sViewsWithIds.put(R.id.more_icon, 12);
        sViewsWithIds.put(R.id.search_lay, 13);
        sViewsWithIds.put(R.id.top_header_image_constraint, 14);
        sViewsWithIds.put(R.id.header_side_image, 15);
        sViewsWithIds.put(R.id.service_category_rcv, 16);
        sViewsWithIds.put(R.id.imageSlider, 17);
        sViewsWithIds.put(R.id.spotlight_rcv, 18);
        sViewsWithIds.put(R.id.invite_freind_layout, 19);
        sViewsWithIds.put(R.id.title_tv, 20);
        sViewsWithIds.put(R.id.description_tv, 21);
        sViewsWithIds.put(R.id.referal_code_tv, 22);
        sViewsWithIds.put(R.id.invite_btn, 23);
        sViewsWithIds.put(R.id.footer_img, 24);
        sViewsWithIds.put(R.id.shimmer_view_container, 25);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    /**
     * Starts with every bit set, so a binding is pending from construction, and the constructor's
     * invalidateAll then narrows it to 0x4. Bit 0x1 marks a change in the search header include
     * and bit 0x2 a change in the no-service include.
     */
    private long mDirtyFlags = -1L;
    public FragmentHome2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentHome2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, matching ids 0 and 1 in onFieldChange. The other
        // arguments are slots cast to their types and must stay in the superclass constructor's
        // parameter order. Slots 3 and 4 hold include bindings, not plain views.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[15]
            , (com.smarteist.autoimageslider.SliderView) bindings[17]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (com.solrovan.NewSearchLayoutHeaderBinding) bindings[3]
            , (com.solrovan.NoServiceFoundBinding) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (io.supercharge.shimmerlayout.ShimmerLayout) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.customviews.TypefaceTextView) bindings[8]
            , (com.customviews.TypefaceTextView) bindings[11]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.newSearchLayoutHeader);
        setContainedBinding(this.noServiceLayout);
        this.searchBtnLay.setTag(null);
        setRootTag(root);
        // Runs last, so both includes are already assigned by the superclass when invalidateAll
        // calls into them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them, so any earlier bits, including the
                // initial -1, become exactly 0x4.
                mDirtyFlags = 0x4L;
        }
        newSearchLayoutHeader.invalidateAll();
        noServiceLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is pending, for example 0x1 after the header changed. The
            // includes are checked afterwards, outside the lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to both includes, so observers inside them follow the same lifecycle
        // as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        newSearchLayoutHeader.setLifecycleOwner(lifecycleOwner);
        noServiceLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
                    // ORing keeps other pending bits: with 0x4 already set, the flags become 0x5.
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
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a change reported while they bind sets
            // a fresh bit and stays pending instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(newSearchLayoutHeader);
        executeBindingsOn(noServiceLayout);
    }
}

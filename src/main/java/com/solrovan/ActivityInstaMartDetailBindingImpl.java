/*
 * Builds the detail binding from an inflated root. mapBindings fills a 10-slot array from the
 * include table and the id table, and the constructor casts the slots into the base fields. The
 * constructor also registers the toolbar as a contained binding. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each act on this binding and then on
 * the toolbar binding, so the two stay in step. onFieldChange sets bit 0x1 when the toolbar
 * reports a whole change.
 */
package com.solrovan;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;

/**
 * Holds the included toolbar and the views found by id. It has no variables, so its bindings only
 * forward to the include.
 */
public class ActivityInstaMartDetailBindingImpl extends ActivityInstaMartDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the tagged root, 1 the toolbar include, 2 to 9 the views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Under the root in slot 0, the include tagged insta_mart_toolbar is inflated from
        // R.layout.insta_mart_toolbar and its binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"insta_mart_toolbar"},
            new int[] {1},
            new int[] {R.layout.insta_mart_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot must match the cast in the constructor. For example, R.id.item_rcv at 4
        // becomes itemRcv through bindings[4].
        sViewsWithIds.put(R.id.imageSlider, 2);
        sViewsWithIds.put(R.id.subcategory_rcv, 3);
        sViewsWithIds.put(R.id.item_rcv, 4);
        sViewsWithIds.put(R.id.no_data_found_tv, 5);
        sViewsWithIds.put(R.id.ll_bottom_view, 6);
        sViewsWithIds.put(R.id.tv_item_count_price, 7);
        sViewsWithIds.put(R.id.tv_restaurant_name2, 8);
        sViewsWithIds.put(R.id.ll_view_cart, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bits: 0x1 toolbar, 0x2 full invalidation.
     */
    private long mDirtyFlags = -1L;
    public ActivityInstaMartDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots are the root, the toolbar include and the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityInstaMartDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves local field id 0 for the toolbar, the only case onFieldChange switches
        // on.
        super(bindingComponent, root, 1
            , (com.smarteist.autoimageslider.SliderView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.solrovan.InstaMartToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The toolbar must be registered as a contained binding before invalidateAll runs, since
        // invalidateAll also invalidates it.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set here. The toolbar binding is invalidated separately, so it
                // carries its own pending state.
                mDirtyFlags = 0x2L;
        }
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here, so anyone waiting on this binding
        // also waits for the include.
        if (toolBarLayout.hasPendingBindings()) {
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
        // The owner is passed on so that the included toolbar uses the same lifecycle owner as
        // this binding.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.solrovan.InstaMartToolbarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the base class that a rebind is needed. Any other field id is ignored
     * and returns false.
     */
    private boolean onChangeToolBarLayout(com.solrovan.InstaMartToolbarBinding toolBarLayout, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the toolbar runs, so a change reported while it
            // executes marks them again instead of being wiped.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the toolbar's pending bindings as part of this pass.
        executeBindingsOn(toolBarLayout);
    }
}

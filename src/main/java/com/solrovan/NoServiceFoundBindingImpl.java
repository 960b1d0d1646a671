/*
 * Builds the no_service_found binding from the root view alone: with no id table, mapBindings
 * fills a single slot with the root, and that root becomes the base type's noServiceFoundLayout.
 * invalidateAll and executeBindings only toggle one dirty flag, since there are no views to
 * update.
 */
package com.solrovan;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Maps only the tagged root of no_service_found. It has no variables and no includes, so there is
 * nothing to rebind.
 */
public class NoServiceFoundBindingImpl extends NoServiceFoundBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; only the tagged root is collected.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;
    public NoServiceFoundBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private NoServiceFoundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // The root is the public field itself, so its tag is cleared through that field rather
        // than through a separate private root reference.
        this.noServiceFoundLayout.setTag(null);
        // Stores this binding on the root view so the binding can be fetched from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

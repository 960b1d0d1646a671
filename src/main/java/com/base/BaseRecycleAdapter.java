/*
 * Maps RecyclerView's adapter calls onto simpler hooks: getItemCount to getDataCount,
 * getItemViewType to getViewType, holder creation to getViewHolder, and binding to the holder's
 * setData. It remembers the RecyclerView it is attached to and the last parent passed to
 * onCreateViewHolder. inflateLayout and getContext rely on both of these.
 */
package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.utilities.ItemClickSupport;

/**
 * RecyclerView adapter whose subclasses give the row count and a holder per row; each holder binds
 * its row in setData. Clicks that holders report go to the ItemClickSupport of the RecyclerView.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {
    /**
     * Set by some adapters; nothing here reads it.
     */
    protected boolean isForDesign;
    /**
     * Set in onAttachedToRecyclerView and null until the adapter is attached; getRecyclerView,
     * getContext and both click helpers read it.
     */
    private RecyclerView recyclerView;
    /**
     * The parent from the most recent holder creation, so inflateLayout works only once a holder
     * has begun to be created.
     */
    private ViewGroup parent;

    public abstract BaseViewHolder getViewHolder();

    public abstract int getDataCount();

    /**
     * Subclasses with several row types override this and getViewType.
     */
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The default ignores parent and viewType, so every row gets the same kind of holder.
        return getViewHolder();
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored before getViewHolder runs, because subclass holders inflate through
        // inflateLayout, which reads parent.
        this.parent = parent;
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    /**
     * Inflates a row into the RecyclerView that is creating it.
     */
    public View inflateLayout(int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Context getContext() {
        // Prefers the attached RecyclerView and falls back to the last creation parent.
        return recyclerView != null ? recyclerView.getContext() : parent.getContext();
    }

    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }

    public void updateViewVisibitity(View view, int visibility) {
        // Does nothing for a null view and skips setVisibility when the visibility would not
        // change.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void performItemClick(int position, View view) {
        ItemClickSupport itemClickSupport = ItemClickSupport.getFrom(recyclerView);
        // The click is dropped when no ItemClickSupport is attached to the RecyclerView.
        if (itemClickSupport != null) {
            itemClickSupport.dispatchItemClick(position, view);
        }
    }

    public void performChildItemClick(int parentPosition, int childPosition, View view) {
        ItemClickSupport itemClickSupport = ItemClickSupport.getFrom(recyclerView);
        if (itemClickSupport != null) {
            itemClickSupport.onChildItemClicked(recyclerView, parentPosition, childPosition, view);
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setData(int position);

        /**
         * Does nothing by default; holders that register themselves as the click listener override
         * it.
         */
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * The footer row of a list that loads more.
     */
    public class LoadMoreViewHolder extends BaseViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(int position) {
        }
    }
}

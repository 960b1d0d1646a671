/*
 * Feeds a RecyclerView from a list of GroupData that callers replace with addDataListToList.
 * getItemCount and getItemViewType look only at whether the list is empty, so one check decides
 * between a single error row and one row per group. Rows show the icon text, agent name, last
 * message and its formatted time, and clicks go through GroupViewHolder to the listener set with
 * setOnItemClickListener.
 */
package com.syvador.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syvador.chat.R;
import com.syvador.chat.constant.AppConstant;
import com.syvador.chat.helper.TmHelper;
import com.syvador.chat.model.GroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation rows. While the list is empty a single row shows the error text instead
 * ("Loading...", "No conversations", ...). Each row view carries its position as tag.
 */
public class ChatGroupListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the single row shown while the list is empty.
     */
    private static final int TYPE_ERROR = 0;
    private static final int TYPE_GROUP = 1;

    private final Context context;
    private List<GroupData> dataList = new ArrayList<>();
    /**
     * Shown in the empty row; it starts empty, so that row is blank until setErrorText is called.
     */
    private String errorText = "";
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ChatGroupListingAdapter(FragmentActivity context) {
        this.context = context;
    }

    /**
     * The adapter shows the given list itself, so later changes to its items show on the next
     * notifyDataSetChanged.
     */
    public void addDataListToList(List<GroupData> list) {
        // A null list becomes an empty one, so the adapter then shows the error row instead of
        // failing on size checks.
        dataList = list == null ? new ArrayList<GroupData>() : list;
        notifyDataSetChanged();
    }

    public List<GroupData> getDataList() {
        return dataList;
    }

    public void setErrorText(String errorText) {
        // Does not refresh the list; the new text shows only when the error row is bound again,
        // for example after addDataListToList or notifyDataSetChanged.
        this.errorText = errorText;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row for the error text: 0 groups give 1 row, while 3
        // groups give 3.
        return dataList.isEmpty() ? 1 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not the position, so all rows share one type at any
        // moment.
        return dataList.isEmpty() ? TYPE_ERROR : TYPE_GROUP;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_ERROR) {
            return new ErrorViewHolder(inflater.inflate(R.layout.chat_adapter_group_empty, parent, false));
        }
        return new GroupViewHolder(inflater.inflate(R.layout.chat_adapter_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ErrorViewHolder) {
            ((ErrorViewHolder) holder).tv_error.setText(errorText);
            return;
        }
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        GroupData groupData = dataList.get(position);
        groupHolder.tv_icon.setText(groupData.getRoundIconText());
        // Falls back to the label "Support" when groupData.isNull reports the agent name as
        // missing.
        groupHolder.tv_name.setText(groupData.isNull(groupData.getAgentName()) ? "Support" : groupData.getAgentName());
        groupHolder.tv_message.setText(groupData.getLast_message());
        // A null time leaves the field blank; otherwise TmHelper formats it, with
        // AppConstant.GROUP_DATE_FORMAT_INCOMING passed along with the time.
        groupHolder.tv_time.setText(groupData.getLast_message_time() == null ? "" :
                TmHelper.getLastMessageDateorTime(context, groupData.getLast_message_time(), AppConstant.GROUP_DATE_FORMAT_INCOMING));
        // The tag is the position at bind time; the click handler reads the holder's current
        // position rather than this tag.
        groupHolder.itemView.setTag(position);
    }

    /**
     * Not static, because the click handler reads the adapter's current onItemClickListener.
     */
    private class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tv_icon, tv_name, tv_message, tv_time;

        GroupViewHolder(View itemView) {
            super(itemView);
            tv_icon = itemView.findViewById(R.id.tv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_time = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up on each click, so it may be set after the rows
                    // exist. NO_POSITION is skipped; it occurs while the row is being removed or
                    // just after the data has changed.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Static, since it needs nothing from the adapter; onBindViewHolder fills its text.
     */
    private static class ErrorViewHolder extends RecyclerView.ViewHolder {
        TextView tv_error;

        ErrorViewHolder(View itemView) {
            super(itemView);
            tv_error = itemView.findViewById(R.id.tv_error);
        }
    }
}

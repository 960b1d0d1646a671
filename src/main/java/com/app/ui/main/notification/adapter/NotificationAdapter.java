/*
 * Shows a list of NotificationInboxModel items as rows. The adapter reports the row count and
 * inflates adapter_notification_item for each holder. Each ViewHolder looks up its views once and
 * fills them in setData for a given position. The adapter keeps the list reference passed to the
 * constructor, so later changes to that list appear once the adapter is notified.
 */
package com.app.ui.main.notification.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.NotificationInboxModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class NotificationAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<NotificationInboxModel> list;

    public NotificationAdapter(Context context, List<NotificationInboxModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_notification_item));
    }

    @Override
    public int getDataCount() {
        // A null list is reported as zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private LinearLayout ll_layout;
        private RelativeLayout card_view_image;
        private ImageView iv_image;
        private ProgressBar pb_image;
        private TextView tv_title;
        private TextView tv_description;
        private TextView tv_date_time;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_image =  itemView.findViewById(R.id.iv_image);
            pb_image =  itemView.findViewById(R.id.pb_image);
            tv_title =  itemView.findViewById(R.id.tv_title);
            tv_description =  itemView.findViewById(R.id.tv_description);
            tv_date_time =  itemView.findViewById(R.id.tv_date_time);
            card_view_image =  itemView.findViewById(R.id.card_view_image);

        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }
            // A null list or a null entry returns early, which leaves the reused view showing
            // whatever it was last bound to.
            NotificationInboxModel notificationInboxModel = list.get(position);
            if (notificationInboxModel == null) {
                return;
            }
            tv_title.setText(notificationInboxModel.getTitle());
            tv_description.setText(notificationInboxModel.getDescription());
            // Both branches set visibility explicitly because holders are reused: a row without an
            // image must hide a card that an earlier binding may have shown. The image path casts
            // getContext() to AppBaseActivity, so the adapter must be hosted by one.
            if (isValidString(notificationInboxModel.getImage())) {
                updateViewVisibitity(card_view_image, View.VISIBLE);
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, pb_image, notificationInboxModel.getImage(), R.drawable.logo_opacity_50, -1);


            } else {
                updateViewVisibitity(pb_image, View.INVISIBLE);
                updateViewVisibitity(card_view_image, View.GONE);
            }

            tv_date_time.setText(notificationInboxModel.getDate_time());


        }
    }


}

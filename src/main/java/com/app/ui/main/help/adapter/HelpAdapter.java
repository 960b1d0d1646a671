/*
 * Shows a list of help entries, one row per entry, each titled with the entry's page name. The
 * base adapter gets the row count from getDataCount, builds rows through getViewHolder and fills
 * each row through ViewHolder.setData.
 */
package com.app.ui.main.help.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.HelpResponseModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class HelpAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<HelpResponseModel.DataBean> list;

    /**
     * @param context Context to the activity
     * @param list    help page data
     */
    public HelpAdapter(Context context, List<HelpResponseModel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_adapter_help));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so no rows are bound and setData never reads it.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_title;

        public ViewHolder(View v) {
            super(v);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
        }

        @Override
        public void setData(final int position) {
            // The page name is parsed as HTML, so entities or simple tags in it render as
            // formatted text rather than raw markup.
            tv_title.setText(Html.fromHtml(list.get(position).getPage_name()));
        }
    }
}

/*
 * Lists help topics fetched from the server and opens the chosen one in HelpActivity.
 * initializeComponent builds the RecyclerView and adapter first and then sends the help request.
 * onWebRequestResponse fills the list and refreshes the adapter, and a tap passes that item's URL
 * and title on as extras.
 */
package com.app.ui.main.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webresponsemodel.HelpResponseModel;
import com.app.ui.main.help.adapter.HelpAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class HelpListActivity extends AppBaseActivity {
    private RecyclerView recycler_view;
    private HelpAdapter adapter;
    /**
     * The same object is passed to HelpAdapter and read by the click listener, so it is refilled
     * in place rather than replaced.
     */
    private List<HelpResponseModel.DataBean> list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_help_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is built before the request is sent, so a response that arrives can always
        // notify it.
        initializeRecyclerView();
        cellHelp();
    }

    //SERVICE
    private void cellHelp() {
        getWebRequestHelper().getHelp(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 response stops here after the base class has handled it.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        // Only this request id is parsed as the help list.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_HELP_PAGE) {
            handleGetHelpResponse(webRequest);
        }
    }

    private void handleGetHelpResponse(WebRequest webRequest) {
        HelpResponseModel model = webRequest.getResponsePojo(HelpResponseModel.class);
        // An error flag, an unparsable body or null data leaves the current list as it was.
        if (model != null && !model.isError()) {
            List<HelpResponseModel.DataBean> tempModel = model.getData();
            if (tempModel != null) {
                list.clear();
                list.addAll(tempModel);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    //INITIALIZE RECYCLER VIEW
    private void initializeRecyclerView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new HelpAdapter(this, list);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                        Bundle bundle = new Bundle();
                        // These keys match the ones HelpActivity reads, and position indexes the
                        // same list the adapter was given.
                        bundle.putString("URL", list.get(position).getUrl());
                        bundle.putString("URL_TITEL", list.get(position).getTitle());
                        goToHelpActivity(bundle);
                    }
                });
    }

    private void goToHelpActivity(Bundle bundle) {
        Intent intent = new Intent(this, HelpActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Swaps the default activity transition for the enter_alpha and exit_alpha animations.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

}

/*
 * Shows the task categories from the home JSON passed in the "DATA" extra. A tap returns the
 * chosen category, as JSON under "DATA", with RESULT_OK and then closes, so the caller reads the
 * choice in its activity result.
 */
package com.app.ui.main.genie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.GenieCategoryModel;
import com.app.model.GenieHomeModel;
import com.app.ui.main.dashboard.nearme.SimpleDividerItemDecoration;
import com.app.ui.main.genie.adapter.GenieCategoryListAdapter;
import com.google.gson.Gson;
import com.utilities.ItemClickSupport;

import java.util.List;

public class GenieCategoryListActivity extends AppBaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView recycler_view;
    private GenieCategoryListAdapter adapter ;

    /**
     * Returns "" when the intent has no extras, so the list is only built from a non-empty string.
     */
    private String getGenieHomeModel() {
        Bundle bundle = getIntent().getExtras();
        String data = null;

        if (bundle != null) {
            data = bundle.getString("DATA", "");
        }

        return (data == null) ? "" : data;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_genie_categor_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Choose your task");
        iv_back.setOnClickListener(this);

        // With no data the list is never set up and only the header and back button work.
        if(isValidString(getGenieHomeModel())) {
            GenieHomeModel genieHomeModel = new Gson().fromJson(getGenieHomeModel(), GenieHomeModel.class);
            initializeRecyclerView(genieHomeModel);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private void initializeRecyclerView(final GenieHomeModel genieHomeModel) {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The same list is held by the adapter and by the click handler, so a tapped position maps
        // straight to its category.
        final List<GenieCategoryModel> data =genieHomeModel.getGenieCategoryList();
        adapter = new GenieCategoryListAdapter(this,data);

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.addItemDecoration(new SimpleDividerItemDecoration(this, getResources().getDrawable(R.drawable.list_line_divider)));

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                GenieCategoryModel genieCategoryModel = data.get(position);
                // A null entry is ignored and the screen stays open.
                if(genieCategoryModel == null ) {
                    return ;
                }

                Bundle bundle = new Bundle();
                // The whole category is sent back as JSON under "DATA" with RESULT_OK before
                // closing.
                bundle.putString("DATA", new Gson().toJson(genieCategoryModel));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();

            }
        });

    }
}

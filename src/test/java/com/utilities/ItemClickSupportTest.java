/*
 * Checks, under Robolectric, that a click on a RecyclerView row and a click on a view inside a row
 * reach ItemClickSupport's callbacks with their positions. Each of the adapter's rows is a
 * FrameLayout holding a TextView, and the TextView's click listener is the row's holder. The test
 * registers one ItemClickSupport subclass for child clicks and a row listener through addTo, lays
 * the list out so the rows exist, clicks once of each kind and checks the recorded order.
 */
package com.utilities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseRecycleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemClickSupportTest {

    static class RowsAdapter extends BaseRecycleAdapter {
        @Override
        public BaseViewHolder getViewHolder() {
            FrameLayout row = new FrameLayout(getContext());
            row.addView(new TextView(getContext()));
            return new RowHolder(row);
        }

        @Override
        public int getDataCount() {
            return 3;
        }

        class RowHolder extends BaseViewHolder {
            private final View tv_child;

            RowHolder(View itemView) {
                super(itemView);
                tv_child = ((ViewGroup) itemView).getChildAt(0);
            }

            @Override
            public void setData(int position) {
                // The tag carries the row position to onClick, so onClick needs no lookup of the
                // holder's position.
                tv_child.setTag(position);
                tv_child.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The row comes from the tag and the child position is always 5, which the
                // assertion expects as "child 2/5".
                performChildItemClick((Integer) v.getTag(), 5, v);
            }
        }
    }

    @Test
    public void rowAndChildClicksReachTheListenersWithTheirPositions() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new RowsAdapter());
        final List<String> clicks = new ArrayList<>();
        new ItemClickSupport(recyclerView) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View view) {
                clicks.add("child " + parentPosition + "/" + childPosition);
            }
        };
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                clicks.add("row " + position);
            }
        });
        // Without a measure and a layout the RecyclerView has no child views to click; 800 pixels
        // of height leave room for all three rows, as the child count assertion checks.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 800);

        // The row view's own click gives "row 1"; the TextView inside row 2 has its own listener,
        // so its click goes through the holder and gives "child 2/5".
        recyclerView.getChildAt(1).performClick();
        ((ViewGroup) recyclerView.getChildAt(2)).getChildAt(0).performClick();

        assertEquals(3, recyclerView.getChildCount());
        // Only the two clicks are recorded, so the row click gave no child entry and the child
        // click gave no row entry.
        assertEquals("[row 1, child 2/5]", clicks.toString());
    }
}

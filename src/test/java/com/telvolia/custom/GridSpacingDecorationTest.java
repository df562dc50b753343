/*
 * Checks GridSpacingDecoration's item offsets for linear, grid and staggered layouts. offsets()
 * lays out six 90x50 items in a 300x1000 list and asks the decoration for each item's offsets.
 * Each test compares the whole joined list of six offset strings, item by item.
 */
package com.telvolia.custom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationTest {

    /** Lays out six items and returns each one's offsets as "left,top,right,bottom". */
    private static List<String> offsets(RecyclerView.LayoutManager layout, GridSpacingDecoration decoration) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(90, 50));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 1000);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, layout.findViewByPosition(i), list, new RecyclerView.State());
            result.add(rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom);
        }
        return result;
    }

    private static RecyclerView.LayoutManager grid() {
        return new GridLayoutManager(RuntimeEnvironment.getApplication(), 3);
    }

    @Test
    public void linearItemsAreOneSpacingApart() {
        // Every item gets 30 left, right and bottom, but only the first gets 30 on top, so the gap
        // between neighbours is the bottom 30 plus the top 0, exactly one spacing.
        assertEquals("[30,30,30,30, 30,0,30,30, 30,0,30,30, 30,0,30,30, 30,0,30,30, 30,0,30,30]",
                offsets(new LinearLayoutManager(RuntimeEnvironment.getApplication()), new GridSpacingDecoration(30, false, 0)).toString());
    }

    @Test
    public void gridColumnsShareTheSpacingWithAndWithoutEdges() {
        // With edges, the three columns get left,right of 30,10 then 20,20 then 10,30. The outer
        // edges are 30, and each inner gap is 10+20=30. Only the first row gets a top offset.
        assertEquals("[30,30,10,30, 20,30,20,30, 10,30,30,30, 30,0,10,30, 20,0,20,30, 10,0,30,30]",
                offsets(grid(), new GridSpacingDecoration(30, true, 1)).toString());
        // Without edges, the outer sides are 0 and the columns get 0,20 then 10,10 then 20,0, so
        // inner gaps are still 20+10=30. Here top offsets go to every row but the first, and
        // bottoms are 0.
        assertEquals("[0,0,20,0, 10,0,10,0, 20,0,0,0, 0,30,20,0, 10,30,10,0, 20,30,0,0]",
                offsets(grid(), new GridSpacingDecoration(30, false, 1)).toString());
    }

    @Test
    public void staggeredGridReadsItsSpanCountAndAHeaderGetsNoOffsets() {
        // With these arguments the first item gets no offsets. Items from position 1 on repeat the
        // edged three-column pattern, so position 1 is treated as column 0 of the first row.
        assertEquals("[0,0,0,0, 30,30,10,30, 20,30,20,30, 10,30,30,30, 30,0,10,30, 20,0,20,30]",
                offsets(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL),
                        new GridSpacingDecoration(30, 1, true, 2)).toString());
    }
}

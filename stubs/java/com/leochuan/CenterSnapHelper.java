// Stand-in for com.leochuan.CenterSnapHelper (leochuan ViewPagerLayoutManager, not served by any
// registry): after a scroll or fling, brings the nearest item of a ScaleLayoutManager to the
// centre. Like the library, it attaches only to a list that already has a ScaleLayoutManager.
package com.leochuan;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapHelper extends LinearSnapHelper {
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getLayoutManager() instanceof ScaleLayoutManager) {
            super.attachToRecyclerView(recyclerView);
        }
    }
}

package whty.app.netread.widget.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps for a horizontal list: space between neighbouring items and edgeSpace before the first
 * and after the last one (all in pixels).
 */
public class LinearHorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edgeSpace;

    public LinearHorizontalSpaceItemDecoration(int space) {
        this(space, 0);
    }

    public LinearHorizontalSpaceItemDecoration(int space, int edgeSpace) {
        this.space = space;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? edgeSpace : space;
        outRect.right = position == state.getItemCount() - 1 ? edgeSpace : 0;
    }
}

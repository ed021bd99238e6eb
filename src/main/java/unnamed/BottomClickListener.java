/*
 * A single-method callback that a list adapter calls with the RecyclerView, the tapped row's
 * position and its id.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Row click callback of the chapter lists. The row view is a direct child of parent.
 */
public interface BottomClickListener {

    void onItemClick(RecyclerView parent, int position, long id);
}

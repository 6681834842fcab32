package b;

import androidx.recyclerview.widget.RecyclerView;

public interface RubberBandScrollable {
    int scrollByOrientation(int delta, RecyclerView.Recycler recycler, RecyclerView.State state);
}

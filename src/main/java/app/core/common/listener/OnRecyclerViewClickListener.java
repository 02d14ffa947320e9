package app.core.common.listener;

import android.view.View;

/** A tap on a list row (or on a view inside it). */
public interface OnRecyclerViewClickListener {
    void onRecyclerViewClick(View view, int position);
}

package app.base.common.listener;

import android.view.View;

/** A tap on one item of BottomShareAdapter. */
public interface OnShareItemClickListener {
    void onItemClick(View view, int position);
}

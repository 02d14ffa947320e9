package app.core.common.listener;

import android.view.View;

/** A tap on the "last read here" row: scroll up and refresh. */
public interface OnLookRefreshListener {
    void onLookRefresh(View view, int position);
}

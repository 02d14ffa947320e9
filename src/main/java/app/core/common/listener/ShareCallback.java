package app.core.common.listener;

import android.app.Dialog;

/** The channel picked in ShareDialog, by its tag. */
public interface ShareCallback {
    void onItemClick(Dialog dialog, String tag);
}

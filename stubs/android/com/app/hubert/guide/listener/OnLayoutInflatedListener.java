// Stand-in for NewbieGuide's OnLayoutInflatedListener.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {

    /** The page's layout view, just inflated into the guide. */
    void onLayoutInflated(View view, Controller controller);
}

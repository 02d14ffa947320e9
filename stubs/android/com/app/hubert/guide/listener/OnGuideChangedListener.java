// Stand-in for NewbieGuide's OnGuideChangedListener.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    /** The guide is gone. */
    void onRemoved(Controller controller);

    /** The guide is on screen. */
    void onShowed(Controller controller);
}

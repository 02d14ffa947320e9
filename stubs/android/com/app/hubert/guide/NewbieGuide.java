// Stand-in for NewbieGuide: the entry point.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    private NewbieGuide() {
    }

    /** Starts a guide over the activity. */
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}

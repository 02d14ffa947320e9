// Stand-in for NewbieGuide's Builder.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;
    private OnGuideChangedListener onGuideChangedListener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The name under which "already shown" is remembered. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        onGuideChangedListener = listener;
        return this;
    }

    /** Pages are shown one after the other. */
    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /** false shows the guide only the first time for its label. */
    public Builder alwaysShow(boolean always) {
        alwaysShow = always;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(activity, label, alwaysShow, pages, onGuideChangedListener);
        controller.show();
        return controller;
    }
}

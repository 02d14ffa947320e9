// Stand-in for NewbieGuide's RelativeGuide: a layout shown beside a highlighted view.
package com.app.hubert.guide.model;

public class RelativeGuide {

    private final int layoutRes;
    private final int gravity;
    private final int padding;

    /** gravity Gravity.TOP puts the layout above the highlighted view; any other centres it on the view. */
    public RelativeGuide(int layoutRes, int gravity, int padding) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.padding = padding;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getGravity() {
        return gravity;
    }

    public int getPadding() {
        return padding;
    }
}

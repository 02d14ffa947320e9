// Stand-in for NewbieGuide's GuidePage: one screen of a guide: highlighted views,
// background, layout, animations.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.animation.Animation;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class GuidePage {

    private final Map<View, HighlightOptions> highlights = new LinkedHashMap<>();
    private int backgroundColor = 0xb2000000;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private boolean everywhereCancelable = true;
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** The view is left clear in the background. */
    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        // This stub takes no shape, so the highlight is always a rectangle, unlike the real
        // GuidePage, whose addHighLight methods also accept a HighLight.Shape.
        highlights.put(view, options);
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public GuidePage setEnterAnimation(Animation animation) {
        enterAnimation = animation;
        return this;
    }

    /** A tap anywhere dismisses the page. */
    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setExitAnimation(Animation animation) {
        exitAnimation = animation;
        return this;
    }

    /** The page's layout, and the ids in it whose tap dismisses the page. */
    public GuidePage setLayoutRes(int resId, int... ids) {
        layoutRes = resId;
        clickToDismissIds = ids;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    public Map<View, HighlightOptions> getHighlights() {
        return highlights;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}

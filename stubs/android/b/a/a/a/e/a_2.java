// Stand-in for NewbieGuide GuidePage (scrambled b.a.a.a.e.a_2): one screen of a guide: highlighted views,
// background, layout, animations.
package b.a.a.a.e;

import android.view.View;
import android.view.animation.Animation;

import b.a.a.a.d.d_2;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {

    private final Map<View, c_2> highlights = new LinkedHashMap<>();
    private int backgroundColor = 0xb2000000;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private boolean everywhereCancelable = true;
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];
    private d_2 onLayoutInflatedListener;

    /** newInstance */
    public static a_2 n() {
        return new a_2();
    }

    /** addHighLightWithOptions: the view is left clear in the background. */
    public a_2 d(View view, c_2 options) {
        highlights.put(view, options);
        return this;
    }

    /** setBackgroundColor */
    public a_2 o(int color) {
        backgroundColor = color;
        return this;
    }

    /** setEnterAnimation */
    public a_2 p(Animation animation) {
        enterAnimation = animation;
        return this;
    }

    /** setEverywhereCancelable: a tap anywhere dismisses the page. */
    public a_2 q(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    /** setExitAnimation */
    public a_2 r(Animation animation) {
        exitAnimation = animation;
        return this;
    }

    /** setLayoutRes: the page's layout, and the ids in it whose tap dismisses the page. */
    public a_2 s(int resId, int... ids) {
        layoutRes = resId;
        clickToDismissIds = ids;
        return this;
    }

    /** setOnLayoutInflatedListener */
    public a_2 t(d_2 listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    public Map<View, c_2> getHighlights() {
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

    public d_2 getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}

// Stand-in for BGASwipeBackHelper (scrambled as a.a.b.b_2, its Delegate as b_2.b_3).
// It takes the swipe-back settings but tracks no swipe gesture: backward() and swipeBackward() finish the activity.
package a.a.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class b_2 {

    /** The Delegate: the activity's answers and callbacks. */
    public interface b_3 {

        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private final Activity activity;

    public b_2(Activity activity, b_3 delegate) {
        this.activity = activity;
    }

    /** setSwipeBackEnable */
    public b_2 q(boolean enable) {
        return this;
    }

    /** setIsOnlyTrackingLeftEdge */
    public b_2 m(boolean onlyLeftEdge) {
        return this;
    }

    /** setIsWeChatStyle */
    public b_2 o(boolean weChat) {
        return this;
    }

    /** setShadowResId */
    public b_2 p(int resId) {
        return this;
    }

    /** setIsNeedShowShadow */
    public b_2 l(boolean show) {
        return this;
    }

    /** setIsShadowAlphaGradient */
    public b_2 n(boolean gradient) {
        return this;
    }

    /** setSwipeBackThreshold */
    public b_2 r(float threshold) {
        return this;
    }

    /** setIsNavigationBarOverlap */
    public b_2 k(boolean overlap) {
        return this;
    }

    /** isSliding: always false, this stand-in tracks no swipe. */
    public boolean j() {
        return false;
    }

    /** backward: closes the keyboard and finishes the activity with the back slide animation. */
    public void c() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** swipeBackward: finishes the activity without an animation (the swipe already moved it away). */
    public void s() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}

// Stand-in for NewbieGuide Builder (scrambled as b.a.a.a.b.a_2 here; its callers never name it).
package b.a.a.a.b;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final Activity activity;
    private final List<b.a.a.a.e.a_2> pages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;
    private b.a.a.a.d.b_2 onGuideChangedListener;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** setLabel: the name under which "already shown" is remembered. */
    public a_2 d(String label) {
        this.label = label;
        return this;
    }

    /** setOnGuideChangedListener */
    public a_2 e(b.a.a.a.d.b_2 listener) {
        onGuideChangedListener = listener;
        return this;
    }

    /** addGuidePage: pages are shown one after the other. */
    public a_2 a(b.a.a.a.e.a_2 page) {
        pages.add(page);
        return this;
    }

    /** alwaysShow: false shows the guide only the first time for its label. */
    public a_2 b(boolean always) {
        alwaysShow = always;
        return this;
    }

    /** show */
    public b_2 f() {
        b_2 controller = new b_2(activity, label, alwaysShow, pages, onGuideChangedListener);
        controller.show();
        return controller;
    }
}

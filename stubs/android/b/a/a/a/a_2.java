// Stand-in for NewbieGuide (scrambled b.a.a.a.a_2): the entry point.
package b.a.a.a;

import android.app.Activity;

public class a_2 {

    private a_2() {
    }

    /** with: starts a guide over the activity. */
    public static b.a.a.a.b.a_2 a(Activity activity) {
        return new b.a.a.a.b.a_2(activity);
    }
}

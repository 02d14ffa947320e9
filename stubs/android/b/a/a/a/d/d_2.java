// Stand-in for NewbieGuide OnLayoutInflatedListener (scrambled b.a.a.a.d.d_2).
package b.a.a.a.d;

import android.view.View;

public interface d_2 {

    /** onLayoutInflated: the page's layout view, just inflated into the guide. */
    void a(View view, b.a.a.a.b.b_2 controller);
}

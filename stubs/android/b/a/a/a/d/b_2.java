// Stand-in for NewbieGuide OnGuideChangedListener (scrambled b.a.a.a.d.b_2).
package b.a.a.a.d;

public interface b_2 {

    /** onRemoved: the guide is gone. */
    void a(b.a.a.a.b.b_2 controller);

    /** onShowed: the guide is on screen. */
    void b(b.a.a.a.b.b_2 controller);
}

// Stand-in for NewbieGuide RelativeGuide (scrambled b.a.a.a.e.e_2): a layout shown beside a highlighted view.
package b.a.a.a.e;

public class e_2 {

    private final int layoutRes;
    private final int gravity;
    private final int padding;

    /** gravity is Gravity.TOP, BOTTOM, LEFT or RIGHT: the side of the highlighted view the layout goes on. */
    public e_2(int layoutRes, int gravity, int padding) {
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

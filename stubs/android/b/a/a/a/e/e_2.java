// Stand-in for NewbieGuide RelativeGuide (scrambled b.a.a.a.e.e_2): a layout shown beside a highlighted view.
package b.a.a.a.e;

public class e_2 {

    private final int layoutRes;
    private final int gravity;
    private final int padding;

    /** gravity Gravity.TOP puts the layout above the highlighted view; any other centres it on the view. */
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

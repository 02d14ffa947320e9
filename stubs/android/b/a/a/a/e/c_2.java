// Stand-in for NewbieGuide HighlightOptions (scrambled b.a.a.a.e.c_2, its Builder c_2.a_2): what a tap on a
// highlighted view does, and the RelativeGuide shown beside it.
package b.a.a.a.e;

import android.view.View;

public class c_2 {

    private final View.OnClickListener onClickListener;
    private final e_2 relativeGuide;

    private c_2(View.OnClickListener onClickListener, e_2 relativeGuide) {
        this.onClickListener = onClickListener;
        this.relativeGuide = relativeGuide;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public e_2 getRelativeGuide() {
        return relativeGuide;
    }

    /** HighlightOptions.Builder */
    public static class a_2 {

        private View.OnClickListener onClickListener;
        private e_2 relativeGuide;

        /** setOnClickListener: called on a tap on the highlighted view. */
        public a_2 b(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        /** setRelativeGuide */
        public a_2 c(e_2 guide) {
            relativeGuide = guide;
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(onClickListener, relativeGuide);
        }
    }
}

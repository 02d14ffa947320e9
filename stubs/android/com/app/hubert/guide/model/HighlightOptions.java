// Stand-in for NewbieGuide's HighlightOptions and its Builder: what a tap on a
// highlighted view does, and the RelativeGuide shown beside it.
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {

    private final View.OnClickListener onClickListener;
    private final RelativeGuide relativeGuide;

    private HighlightOptions(View.OnClickListener onClickListener, RelativeGuide relativeGuide) {
        this.onClickListener = onClickListener;
        this.relativeGuide = relativeGuide;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }

    public static class Builder {

        private View.OnClickListener onClickListener;
        private RelativeGuide relativeGuide;

        /** Called on a tap on the highlighted view. */
        public Builder setOnClickListener(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide guide) {
            relativeGuide = guide;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(onClickListener, relativeGuide);
        }
    }
}

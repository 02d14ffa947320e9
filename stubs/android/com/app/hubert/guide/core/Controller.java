// Stand-in for NewbieGuide's Controller: shows the guide's pages one by one as an overlay
// on the activity's decor view, and removes it.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Controller {

    private static final String PREFS_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener onGuideChangedListener;
    private int pageIndex = -1;
    private GuideLayout current;

    Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages,
               OnGuideChangedListener onGuideChangedListener) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.pages = new ArrayList<>(pages);
        this.onGuideChangedListener = onGuideChangedListener;
    }

    void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if ((!alwaysShow && prefs.getBoolean(label, false)) || pages.isEmpty()) {
            return;
        }
        prefs.edit().putBoolean(label, true).apply();
        showPage(0);
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onShowed(this);
        }
    }

    /** Takes the guide off the screen. */
    public void remove() {
        if (current == null) {
            return;
        }
        dismiss(current);
        current = null;
        pageIndex = pages.size();
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }

    /** The current page is done: shows the next one, or removes the guide after the last. */
    private void nextPage() {
        if (pageIndex + 1 < pages.size()) {
            dismiss(current);
            showPage(pageIndex + 1);
        } else {
            remove();
        }
    }

    private void showPage(int index) {
        pageIndex = index;
        GuidePage page = pages.get(index);
        current = new GuideLayout(activity, page);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(current, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getEnterAnimation() != null) {
            current.startAnimation(page.getEnterAnimation());
        }
        if (page.getOnLayoutInflatedListener() != null && current.pageView != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(current.pageView, this);
        }
    }

    private void dismiss(final GuideLayout layout) {
        Animation exit = layout.page.getExitAnimation();
        if (exit == null) {
            removeFromParent(layout);
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing a view from inside its own animation callback is not allowed: post it
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent(layout);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layout.startAnimation(exit);
    }

    private static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * One page on screen: the background colour with the highlighted views left clear, the page layout, and the
     * relative guides beside their views.
     */
    private class GuideLayout extends FrameLayout {

        private final GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect rect = new Rect();
        private final int[] location = new int[2];
        private final List<View> relativeViews = new ArrayList<>();
        private final List<View> relativeTargets = new ArrayList<>();
        private View pageView;

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            LayoutInflater inflater = LayoutInflater.from(context);
            for (Map.Entry<View, HighlightOptions> highlight : page.getHighlights().entrySet()) {
                RelativeGuide guide = highlight.getValue() == null ? null : highlight.getValue().getRelativeGuide();
                if (guide != null) {
                    View view = inflater.inflate(guide.getLayoutRes(), this, false);
                    addView(view);
                    relativeViews.add(view);
                    relativeTargets.add(highlight.getKey());
                }
            }
            if (page.getLayoutRes() != 0) {
                pageView = inflater.inflate(page.getLayoutRes(), this, false);
                addView(pageView);
                for (int id : page.getClickToDismissIds()) {
                    View target = pageView.findViewById(id);
                    if (target != null) {
                        target.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onPageDone();
                            }
                        });
                    }
                }
            }
        }

        private void onPageDone() {
            if (current == this) {
                nextPage();
            }
        }

        /** rect = the view's bounds in this layout's coordinates. */
        private void boundsOf(View view) {
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            getLocationInWindow(location);
            rect.set(left - location[0], top - location[1],
                    left - location[0] + view.getWidth(), top - location[1] + view.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            for (int i = 0; i < relativeViews.size(); i++) {
                View view = relativeViews.get(i);
                RelativeGuide guide = page.getHighlights().get(relativeTargets.get(i)).getRelativeGuide();
                boundsOf(relativeTargets.get(i));
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                int x = rect.centerX() - width / 2;
                int y = rect.centerY() - height / 2;
                // Only Gravity.TOP moves the layout, to padding pixels above the view; every other
                // gravity leaves it centred on the view, whereas the real RelativeGuide also
                // places it to the left, right or below.
                if (guide.getGravity() == Gravity.TOP) {
                    y = rect.top - guide.getPadding() - height;
                }
                view.layout(x, y, x + width, y + height);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(page.getBackgroundColor());
            for (View view : page.getHighlights().keySet()) {
                boundsOf(view);
                // Each highlight is cleared as a plain rectangle of the view's bounds, while the
                // real library can also cut circles, ovals and rounded rectangles.
                canvas.drawRect(rect, clearPaint);
            }
            canvas.restoreToCount(saved);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                for (Map.Entry<View, HighlightOptions> highlight : page.getHighlights().entrySet()) {
                    boundsOf(highlight.getKey());
                    HighlightOptions options = highlight.getValue();
                    if (rect.contains((int) event.getX(), (int) event.getY())
                            && options != null && options.getOnClickListener() != null) {
                        options.getOnClickListener().onClick(highlight.getKey());
                    }
                }
                if (page.isEverywhereCancelable()) {
                    onPageDone();
                }
            }
            // The guide covers the activity: the touch goes no further
            return true;
        }
    }
}

// Stand-in for SpringView (com.liaoinstan.springview.widget).
// A ViewGroup around one content child (e.g. a RecyclerView). Pulling down while the content cannot scroll up
// shows the header; released past the header's height it calls onRefresh(). Pulling up at the bottom shows the footer;
// released past the footer's height it calls onLoadmore(). onFinishFreshAndLoad() hides them again.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class SpringView extends ViewGroup {

    /** The fresh listener. */
    public interface OnFreshListener {

        /** Pull-down refresh. */
        void onRefresh();

        /** Pull-up load more. */
        void onLoadmore();
    }

    /** How header and footer move: FOLLOW moves them with the content. */
    public enum Type {
        FOLLOW
    }

    /** Which pulls are allowed: both, or only the pull-up. */
    public enum Give {
        BOTH, BOTTOM
    }

    /**
     * A header or footer. SpringView adds the view returned by getView() and shows it while pulled.
     * The height it is laid out at is the pull distance that starts a refresh / load.
     */
    public interface DragHander {

        /**
         * Creates the header or footer view. Inflate with inflater.inflate(layout, viewGroup, false):
         * SpringView adds the view itself.
         */
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        /** The refresh / load has started: the view stays shown until onFinishFreshAndLoad(). */
        void onStartAnim();

        /** The refresh / load is over: the view is being hidden. */
        void onFinishAnim();
    }

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION = 250;

    private final int touchSlop;
    private View contentView;
    private DragHander header;
    private DragHander footer;
    private View headerView;
    private View footerView;
    private Type type = Type.FOLLOW;
    private Give give = Give.BOTH;
    private OnFreshListener listener;

    /** Pull distance: > 0 shows the header, < 0 the footer. */
    private int offset;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    /** The header or footer of the refresh / load in progress, null when there is none. */
    private DragHander active;
    private ValueAnimator animator;

    public SpringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public DragHander getHeader() {
        return header;
    }

    public void setHeader(DragHander header) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        headerView = header == null ? null : addHanderView(header);
    }

    public DragHander getFooter() {
        return footer;
    }

    public void setFooter(DragHander footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        this.footer = footer;
        footerView = footer == null ? null : addHanderView(footer);
    }

    private View addHanderView(DragHander hander) {
        View view = hander.getView(LayoutInflater.from(getContext()), this);
        view.setVisibility(INVISIBLE);
        addView(view);
        return view;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Give getGive() {
        return give;
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public OnFreshListener getListener() {
        return listener;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Shows the header and calls the listener's onRefresh(), as a pull-down would. */
    public void callFresh() {
        if (headerView == null) {
            if (listener != null) {
                listener.onRefresh();
            }
            return;
        }
        // Posted so that a header added just before is measured
        post(new Runnable() {
            @Override
            public void run() {
                if (active == null) {
                    startFresh(true);
                }
            }
        });
    }

    /** Ends a refresh or load: hides the header and footer. */
    public void onFinishFreshAndLoad() {
        if (active == null) {
            return;
        }
        DragHander finished = active;
        active = null;
        finished.onFinishAnim();
        animateOffsetTo(0);
    }

    private void startFresh(boolean top) {
        if (top) {
            active = header;
            animateOffsetTo(headerView.getMeasuredHeight());
            header.onStartAnim();
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            active = footer;
            animateOffsetTo(-footerView.getMeasuredHeight());
            footer.onStartAnim();
            if (listener != null) {
                listener.onLoadmore();
            }
        }
    }

    private boolean canPullDown() {
        return headerView != null && give == Give.BOTH && !contentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return footerView != null && !contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Also reached when no child took the touch: keep the gesture to watch for a pull
            return trackPull(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) ((ev.getY() - downY) * DRAG_RATE);
                setOffset(pullingDown ? Math.max(pulled, 0) : Math.min(pulled, 0));
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (pullingDown && offset >= headerView.getMeasuredHeight()) {
                    startFresh(true);
                } else if (!pullingDown && -offset >= footerView.getMeasuredHeight()) {
                    startFresh(false);
                } else {
                    animateOffsetTo(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                animateOffsetTo(0);
                break;
            default:
                break;
        }
        return true;
    }

    /** Watches a touch for the start of a pull; returns true once one has started. */
    private boolean trackPull(MotionEvent ev) {
        if (contentView == null || active != null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    startDrag(true, ev.getY());
                } else if (dy < -touchSlop && canPullUp()) {
                    startDrag(false, ev.getY());
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    private void startDrag(boolean down, float y) {
        dragging = true;
        pullingDown = down;
        downY = y;
        if (animator != null) {
            animator.cancel();
        }
    }

    private void animateOffsetTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int offset) {
        this.offset = offset;
        if (headerView != null) {
            headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (footerView != null) {
            footerView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
        placeChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (contentView != null) {
            contentView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int handerHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            headerView.measure(childWidthSpec, handerHeightSpec);
        }
        if (footerView != null) {
            footerView.measure(childWidthSpec, handerHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren();
    }

    private void placeChildren() {
        int width = getWidth();
        int height = getHeight();
        if (contentView != null) {
            contentView.layout(0, offset, width, offset + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            int headerHeight = headerView.getMeasuredHeight();
            int top = offset - headerHeight;
            headerView.layout(0, top, width, top + headerHeight);
        }
        if (footerView != null) {
            int footerHeight = footerView.getMeasuredHeight();
            int top = height + offset;
            footerView.layout(0, top, width, top + footerHeight);
        }
        invalidate();
    }
}

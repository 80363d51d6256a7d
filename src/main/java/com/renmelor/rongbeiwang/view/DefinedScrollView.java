/*
 * Lays children out as pages, each measured to this view's size and placed one height below the
 * previous, and shows a page by scrolling. onInterceptTouchEvent claims vertical drags,
 * onTouchEvent follows the finger and on release picks a page for snapToPage, whose Scroller
 * animation computeScroll plays frame by frame; currentPage links these steps.
 */
package com.renmelor.rongbeiwang.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages stacked vertically, each as large as this view (the project page: summary above,
 * details below). A vertical drag moves between them and snaps to a page on release; the
 * listener is told the page reached. Inner views that can still scroll up keep their drags.
 */
public class DefinedScrollView extends ViewGroup {

	/** Told the index of the page the view has settled on. */
	public interface ScrollPositionListener {
		void onScrolled(int page);
	}

	/**
	 * In pixels per second, since the tracker is asked for velocity per 1000 ms; a faster release
	 * moves one page whatever the position.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private ScrollPositionListener pageListener;
	private int currentPage = 0;
	private float lastY;
	private float downY;
	private float downX;
	private boolean dragging = false;

	public DefinedScrollView(Context context) {
		this(context, null);
	}

	public DefinedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(ScrollPositionListener listener) {
		this.pageListener = listener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is remeasured at exactly this view's size, so every page fills it.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Keeps the current page shown after a relayout, e.g. height 800 and page 1 give scrollY
		// 800.
		scrollTo(0, currentPage * height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			// A touch while a snap is still running is claimed at once.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Counts only a move past the touch slop that is more vertical than horizontal.
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				if (dy < 0 && currentPage < getChildCount() - 1) {
					dragging = true;
				} else if (dy > 0 && currentPage > 0
						&& !canScrollUp(getChildAt(currentPage), (int) ev.getX(), (int) ev.getY())) {
					dragging = true;
				}
				lastY = ev.getY();
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	/** Whether a view under (x, y) (in this view's coordinates) can still scroll its content up. */
	private boolean canScrollUp(View view, int x, int y) {
		if (view == null) {
			return false;
		}
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			Rect rect = new Rect();
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				child.getGlobalVisibleRect(rect);
				int[] origin = new int[2];
				getLocationOnScreen(origin);
				// The child's on-screen bounds are tested against the touch point moved to screen
				// coordinates by this view's origin.
				if (rect.contains(origin[0] + x, origin[1] + y) && canScrollUp(child, x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive delta and scrolls toward later pages; the target
			// is clamped to 0..maxY, e.g. 3 pages of 800 allow 0 to 1600.
			int delta = (int) (lastY - event.getY());
			lastY = event.getY();
			int maxY = (getChildCount() - 1) * getHeight();
			int target = Math.max(0, Math.min(maxY, getScrollY() + delta));
			scrollTo(0, target);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) velocityTracker.getYVelocity();
			int page;
			if (velocityY < -SNAP_VELOCITY) {
				page = currentPage + 1;
			} else if (velocityY > SNAP_VELOCITY) {
				page = currentPage - 1;
			} else {
				// Otherwise the nearest page: height 800 and scrollY 500 give (500 + 400) / 800 =
				// 1; max(1, ...) avoids division by zero at height 0.
				page = (getScrollY() + getHeight() / 2) / Math.max(1, getHeight());
			}
			// A page one past either end is clamped in snapToPage.
			snapToPage(page);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	/** Scrolls to the given page (clamped to the pages there are) and tells the listener. */
	public void snapToPage(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int dy = page * getHeight() - getScrollY();
		// Duration is |dy| + 100 ms, capped at 600: dy 200 takes 300 ms, dy 800 takes 600.
		scroller.startScroll(0, getScrollY(), 0, dy, Math.min(600, Math.abs(dy) + 100));
		// currentPage and the listener change when the animation starts, not when it ends.
		currentPage = page;
		invalidate();
		if (pageListener != null) {
			pageListener.onScrolled(page);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}

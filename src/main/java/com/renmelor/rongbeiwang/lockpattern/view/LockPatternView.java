/*
 * Turns touches on a 3x3 grid into an ordered list of cells and draws it. Touch events go from
 * onTouchEvent to handleActionDown, Move or Up, which call detectAndAddHit to append cells to
 * mPattern and mark them in mPatternDrawLookup, telling the OnPatternListener at each step. onDraw
 * paints the path, the cells and the arrows from that shared state, tinted by the display mode.
 * setPattern and setDisplayMode show a pattern chosen by the caller, and Animate replays it cell
 * by cell. patternToString writes a pattern as digits, and that string carries the pattern through
 * SavedState when the view is recreated.
 */
package com.renmelor.rongbeiwang.lockpattern.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.renmelor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid on which the user draws an unlock pattern by touching cells in turn. The art comes
 * from the LockPatternView attributes: btnNormal for a free cell, btnTouched under a chosen cell,
 * circleGreen / circleRed over it (Correct or Animate / Wrong), arrowGreenUp / arrowRedUp pointing
 * to the next cell, and "line" as the colour of the path.
 */
public class LockPatternView extends View {

	/** How a drawn pattern is shown. */
	public enum DisplayMode {
		/** The pattern drawn is correct (or being drawn). */
		Correct,
		/** The pattern is replayed cell by cell. */
		Animate,
		/** The pattern drawn is wrong. */
		Wrong
	}

	/** A cell of the grid; the instances are cached, so cells compare equal by row and column. */
	public static class Cell {
		final int row;
		final int column;

		/**
		 * One instance per grid position, built once in the static block; of() hands these out, so
		 * equal cells are normally the same object.
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		/**
		 * Private, so the 3x3 table is the only source of cells.
		 */
		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/**
		 * Returns the cached cell for a position; a row or column outside 0-2, such as of(3, 0),
		 * throws IllegalArgumentException.
		 */
		public static synchronized Cell of(int row, int column) {
			if (row < 0 || row > 2 || column < 0 || column > 2) {
				throw new IllegalArgumentException("row and column must be in range 0-2");
			}
			return sCells[row][column];
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			// Gives 0 to 8 in row-major order, the same number patternToString writes for the
			// cell; for example, (2, 1) gives 7.
			return row * 3 + column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/** Told about each step of drawing a pattern. */
	public interface OnPatternListener {
		/**
		 * Called when the first cell of a new pattern is hit, either on touch down or later during
		 * a move.
		 */
		void onPatternStart();

		/**
		 * Called when a touch starts away from every cell, or when the gesture is cancelled.
		 */
		void onPatternCleared();

		/**
		 * Called after each cell is appended, including a middle cell added because the finger
		 * passed over it; the list passed is the view's own mPattern.
		 */
		void onPatternCellAdded(List<Cell> pattern);

		/**
		 * Called on finger up, only when at least one cell was chosen.
		 */
		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * Chosen from the aspect attribute: lock_width and lock_height pick the matching constant, and
	 * any other value gives square; onMeasure clamps one side by it.
	 */
	private static final int ASPECT_SQUARE = 0;
	private static final int ASPECT_LOCK_WIDTH = 1;
	private static final int ASPECT_LOCK_HEIGHT = 2;
	/**
	 * Replay speed: each cell lights 700 ms after the one before it.
	 */
	private static final int MILLIS_PER_CIRCLE_ANIMATING = 700;

	private OnPatternListener mOnPatternListener;
	/**
	 * The chosen cells in order; when built by touch it holds at most nine, because a cell already
	 * in mPatternDrawLookup is never hit again.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Indexed [row][column] and true for each cell shown as chosen. It mirrors mPattern while
	 * touching, but during Animate it holds only the cells replayed so far.
	 */
	private final boolean[][] mPatternDrawLookup = new boolean[3][3];
	/**
	 * The point the loose end of the path runs to: the finger, or the interpolated point during
	 * Animate; -1 until set.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;
	/**
	 * The elapsedRealtime value when Animate began; onDraw measures the replay from it.
	 */
	private long mAnimatingPeriodStart;
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	private boolean mInStealthMode = false;
	private boolean mEnableHapticFeedback = true;
	/**
	 * True from the first hit cell until finger up or cancel; while it is set, onDraw extends the
	 * path to the finger.
	 */
	private boolean mPatternInProgress = false;
	/**
	 * Only the central 60% of a cell's width and height counts as a hit, so a path can pass near a
	 * cell's edge without taking it.
	 */
	private final float mHitFactor = 0.6f;
	/**
	 * The size of one grid cell, a third of the padded view; set in onSizeChanged and 0 before the
	 * first layout.
	 */
	private float mSquareWidth;
	private float mSquareHeight;
	private int mAspect;

	private final Paint mPathPaint = new Paint();
	private final Path mCurrentPath = new Path();
	private final Drawable mBtnNormal;
	private final Drawable mBtnTouched;
	private final Drawable mCircleNormal;
	private final Drawable mCircleGreen;
	private final Drawable mCircleRed;
	private final Drawable mArrowGreenUp;
	private final Drawable mArrowRedUp;
	private final int mLineColor;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the LockPatternView attributes; missing drawables fall back through drawable(),
		// and recycle comes only after every read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
		String aspect = a.getString(R.styleable.LockPatternView_aspect);
		if ("lock_width".equals(aspect)) {
			mAspect = ASPECT_LOCK_WIDTH;
		} else if ("lock_height".equals(aspect)) {
			mAspect = ASPECT_LOCK_HEIGHT;
		} else {
			mAspect = ASPECT_SQUARE;
		}
		mLineColor = a.getColor(R.styleable.LockPatternView_line, Color.parseColor("#3FA9F5"));
		mBtnNormal = drawable(a, R.styleable.LockPatternView_btnNormal, R.drawable.gesture_pattern_item_bg);
		mBtnTouched = drawable(a, R.styleable.LockPatternView_btnTouched, R.drawable.gesture_pattern_item_bg);
		mCircleNormal = drawable(a, R.styleable.LockPatternView_circleNormal, 0);
		mCircleGreen = drawable(a, R.styleable.LockPatternView_circleGreen, R.drawable.gesture_pattern_selected);
		mCircleRed = drawable(a, R.styleable.LockPatternView_circleRed, R.drawable.gesture_pattern_selected_wrong);
		mArrowGreenUp = drawable(a, R.styleable.LockPatternView_arrowGreenUp, 0);
		mArrowRedUp = drawable(a, R.styleable.LockPatternView_arrowRedUp, 0);
		a.recycle();
		setClickable(true);
		mPathPaint.setAntiAlias(true);
		mPathPaint.setDither(true);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Returns the attribute's drawable, else the fallback resource; a fallback of 0 means none, so
	 * the result may be null, and the draw helpers then skip it.
	 */
	private Drawable drawable(TypedArray a, int index, int fallback) {
		Drawable d = a.getDrawable(index);
		if (d == null && fallback != 0) {
			d = getContext().getResources().getDrawable(fallback);
		}
		return d;
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mEnableHapticFeedback = tactileFeedbackEnabled;
	}

	public boolean isTactileFeedbackEnabled() {
		return mEnableHapticFeedback;
	}

	/** Shows the given pattern in the given mode. */
	public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
		// The cells are copied into mPattern, so later changes to the caller's list do not show.
		mPattern.clear();
		mPattern.addAll(pattern);
		clearPatternDrawLookup();
		for (Cell cell : pattern) {
			mPatternDrawLookup[cell.row][cell.column] = true;
		}
		// Set last, because Animate clears the lookup just filled and needs mPattern already in
		// place.
		setDisplayMode(displayMode);
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		if (displayMode == DisplayMode.Animate) {
			// Animate needs a first cell to start from, so an empty pattern throws
			// IllegalStateException.
			if (mPattern.size() == 0) {
				throw new IllegalStateException("you must have a pattern to animate if you want to set the display mode to animate");
			}
			mAnimatingPeriodStart = SystemClock.elapsedRealtime();
			final Cell first = mPattern.get(0);
			mInProgressX = getCenterXForColumn(first.column);
			mInProgressY = getCenterYForRow(first.row);
			// Cleared so the replay starts with no cell lit; onDraw then lights the cells one by
			// one.
			clearPatternDrawLookup();
		}
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		clearPatternDrawLookup();
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	/**
	 * While input is disabled, onTouchEvent returns false and leaves the pattern alone.
	 */
	public void disableInput() {
		mInputEnabled = false;
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	private void clearPatternDrawLookup() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Each cell is a third of the padded size; for example, w=330 with 15 px padding on each
		// side gives 100.
		mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		// Three free-cell images across; a missing drawable or a negative intrinsic width counts
		// as 0.
		return 3 * (mBtnNormal != null ? Math.max(mBtnNormal.getIntrinsicWidth(), 0) : 0);
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return 3 * (mBtnNormal != null ? Math.max(mBtnNormal.getIntrinsicHeight(), 0) : 0);
	}

	/**
	 * UNSPECIFIED takes the wanted size, AT_MOST the larger of the spec and the wanted size, and
	 * EXACTLY the spec size.
	 */
	private int resolveMeasured(int measureSpec, int desired) {
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			return desired;
		case MeasureSpec.AT_MOST:
			return Math.max(specSize, desired);
		default:
			return specSize;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int viewWidth = resolveMeasured(widthMeasureSpec, getSuggestedMinimumWidth());
		int viewHeight = resolveMeasured(heightMeasureSpec, getSuggestedMinimumHeight());
		// Square makes both sides the smaller one, so 400x600 becomes 400x400; lock_width caps the
		// height at the width, and lock_height caps the width at the height.
		switch (mAspect) {
		case ASPECT_SQUARE:
			viewWidth = viewHeight = Math.min(viewWidth, viewHeight);
			break;
		case ASPECT_LOCK_WIDTH:
			viewHeight = Math.min(viewWidth, viewHeight);
			break;
		case ASPECT_LOCK_HEIGHT:
			viewWidth = Math.min(viewWidth, viewHeight);
			break;
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}

	/** Adds the cell under (x, y), and any cell passed over on the way from the last one. */
	private Cell detectAndAddHit(float x, float y) {
		final Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return null;
		}
		if (!mPattern.isEmpty()) {
			final Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// A jump of two rows and/or two columns with no step of exactly one crosses a middle
			// cell: (0,0)->(2,2) passes (1,1) and (0,0)->(0,2) passes (0,1), while (0,0)->(2,1)
			// passes none.
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				// signum gives the one-step direction, so between is the midpoint cell.
				Cell between = Cell.of(last.row + Integer.signum(dRow), last.column + Integer.signum(dColumn));
				// A middle cell already chosen is not added again.
				if (!mPatternDrawLookup[between.row][between.column]) {
					addCellToPattern(between);
				}
			}
		}
		// The passed-over cell goes in first, so the order follows the finger.
		addCellToPattern(cell);
		if (mEnableHapticFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		return cell;
	}

	/**
	 * Keeps the lookup and the list in step; every cell taken by touch enters the pattern here.
	 */
	private void addCellToPattern(Cell newCell) {
		mPatternDrawLookup[newCell.row][newCell.column] = true;
		mPattern.add(newCell);
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCellAdded(mPattern);
		}
		// Announced to accessibility services for each added cell.
		announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_cell_added));
	}

	/**
	 * Null when the point lies outside the hit band of every row or every column, or when that
	 * cell is already chosen.
	 */
	private Cell checkForNewHit(float x, float y) {
		final int rowHit = getRowHit(y);
		if (rowHit < 0) {
			return null;
		}
		final int columnHit = getColumnHit(x);
		if (columnHit < 0) {
			return null;
		}
		if (mPatternDrawLookup[rowHit][columnHit]) {
			return null;
		}
		return Cell.of(rowHit, columnHit);
	}

	private int getRowHit(float y) {
		// For example, with a square height of 100 and no top padding: hitSize is 60 and offset is
		// 20, so rows hit at y 20-80, 120-180 and 220-280, and y=100 returns -1.
		final float hitSize = mSquareHeight * mHitFactor;
		float offset = getPaddingTop() + (mSquareHeight - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			final float hitTop = offset + mSquareHeight * i;
			if (y >= hitTop && y <= hitTop + hitSize) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Uses the same banding as getRowHit, across the columns.
	 */
	private int getColumnHit(float x) {
		final float hitSize = mSquareWidth * mHitFactor;
		float offset = getPaddingLeft() + (mSquareWidth - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			final float hitLeft = offset + mSquareWidth * i;
			if (x >= hitLeft && x <= hitLeft + hitSize) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the events unconsumed.
		if (!mInputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleActionDown(event);
			return true;
		case MotionEvent.ACTION_UP:
			handleActionUp();
			return true;
		case MotionEvent.ACTION_MOVE:
			handleActionMove(event);
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the pattern and is reported as cleared.
			mPatternInProgress = false;
			resetPattern();
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
			announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_cleared));
			return true;
		}
		return false;
	}

	private void resetPattern() {
		mPattern.clear();
		clearPatternDrawLookup();
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	private void handleActionDown(MotionEvent event) {
		// Each new touch wipes the previous pattern, including one shown as Wrong.
		resetPattern();
		final float x = event.getX();
		final float y = event.getY();
		final Cell hitCell = detectAndAddHit(x, y);
		if (hitCell != null) {
			mPatternInProgress = true;
			mPatternDisplayMode = DisplayMode.Correct;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
			announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_start));
		} else {
			// A touch that misses every cell still resets the view and is reported as cleared.
			mPatternInProgress = false;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternCleared();
			}
		}
		// The loose end starts from the touch point even when no cell was hit.
		mInProgressX = x;
		mInProgressY = y;
		invalidate();
	}

	private void handleActionMove(MotionEvent event) {
		// Walks the batched historical points first and then the current one, so a fast swipe
		// cannot jump over a cell between events.
		for (int i = 0; i < event.getHistorySize() + 1; i++) {
			final float x = i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX();
			final float y = i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY();
			final int patternSizePreHitDetect = mPattern.size();
			Cell hitCell = detectAndAddHit(x, y);
			// The pattern starts here when the finger came down outside every cell and then moved
			// onto one.
			if (hitCell != null && patternSizePreHitDetect == 0) {
				mPatternInProgress = true;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternStart();
				}
				announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_start));
			}
			mInProgressX = x;
			mInProgressY = y;
		}
		invalidate();
	}

	private void handleActionUp() {
		// A gesture that never hit a cell reports nothing on release.
		if (!mPattern.isEmpty()) {
			mPatternInProgress = false;
			if (mOnPatternListener != null) {
				// The listener gets mPattern itself, which the next touch down clears.
				mOnPatternListener.onPatternDetected(mPattern);
			}
			announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_detected));
			invalidate();
		}
	}

	private float getCenterXForColumn(int column) {
		// Adds half a cell to the padded left edge of the column: column 1 with width 100 and no
		// padding gives 150.
		return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final ArrayList<Cell> pattern = mPattern;
		final int count = pattern.size();
		final boolean[][] drawLookup = mPatternDrawLookup;

		if (mPatternDisplayMode == DisplayMode.Animate) {
			// Replays the pattern one cell every MILLIS_PER_CIRCLE_ANIMATING, then starts over.
			final int oneCycle = (count + 1) * MILLIS_PER_CIRCLE_ANIMATING;
			// For example, with 3 cells the cycle is (3+1)*700 = 2800 ms; at 1000 ms, numCircles
			// is 1 and the line runs 300/700 of the way from the first cell to the second. The
			// extra 700 ms holds all cells lit before the replay restarts.
			final int spotInCycle = (int) (SystemClock.elapsedRealtime() - mAnimatingPeriodStart) % oneCycle;
			final int numCircles = spotInCycle / MILLIS_PER_CIRCLE_ANIMATING;
			// The lookup is rebuilt on every frame from the elapsed time alone.
			clearPatternDrawLookup();
			for (int i = 0; i < numCircles && i < count; i++) {
				final Cell cell = pattern.get(i);
				drawLookup[cell.row][cell.column] = true;
			}
			// The loose end does not move before the first cell lights, or once every cell is lit.
			if (numCircles > 0 && numCircles < count) {
				final float percent = (float) (spotInCycle % MILLIS_PER_CIRCLE_ANIMATING) / MILLIS_PER_CIRCLE_ANIMATING;
				final Cell from = pattern.get(numCircles - 1);
				final Cell to = pattern.get(numCircles);
				mInProgressX = getCenterXForColumn(from.column)
						+ percent * (getCenterXForColumn(to.column) - getCenterXForColumn(from.column));
				mInProgressY = getCenterYForRow(from.row)
						+ percent * (getCenterYForRow(to.row) - getCenterYForRow(from.row));
			}
			// Requests another frame, so the replay keeps moving while in Animate.
			invalidate();
		}

		final float squareWidth = mSquareWidth;
		final float squareHeight = mSquareHeight;
		// Stealth hides the path and the arrows, except when the pattern is Wrong.
		final boolean drawPath = !mInStealthMode || mPatternDisplayMode == DisplayMode.Wrong;

		// The path goes under the circles.
		if (drawPath && count > 0) {
			// Wrong paints the path red and other modes use the line colour; the paint is half
			// transparent, with a stroke one tenth of a cell wide.
			mPathPaint.setColor(mPatternDisplayMode == DisplayMode.Wrong ? Color.RED : mLineColor);
			mPathPaint.setAlpha(128);
			mPathPaint.setStrokeWidth(squareWidth * 0.1f);
			final Path currentPath = mCurrentPath;
			// rewind reuses the same Path object on every frame.
			currentPath.rewind();
			boolean anyCircles = false;
			for (int i = 0; i < count; i++) {
				Cell cell = pattern.get(i);
				// Stops at the first unlit cell, which in Animate is the edge of the replay.
				if (!drawLookup[cell.row][cell.column]) {
					break;
				}
				anyCircles = true;
				float centerX = getCenterXForColumn(cell.column);
				float centerY = getCenterYForRow(cell.row);
				if (i == 0) {
					currentPath.moveTo(centerX, centerY);
				} else {
					currentPath.lineTo(centerX, centerY);
				}
			}
			// The path trails to the loose point only while the user is drawing or the pattern is
			// replaying.
			if ((mPatternInProgress || mPatternDisplayMode == DisplayMode.Animate) && anyCircles) {
				currentPath.lineTo(mInProgressX, mInProgressY);
			}
			canvas.drawPath(currentPath, mPathPaint);
		}

		final int paddingTop = getPaddingTop();
		final int paddingLeft = getPaddingLeft();
		// Drawn after the path, so the circles cover it.
		for (int i = 0; i < 3; i++) {
			float topY = paddingTop + i * squareHeight;
			for (int j = 0; j < 3; j++) {
				float leftX = paddingLeft + j * squareWidth;
				drawCircle(canvas, (int) leftX, (int) topY, drawLookup[i][j]);
			}
		}

		// Arrows from each chosen cell towards the next one.
		if (drawPath) {
			// Draws an arrow from each lit cell to the next, stopping where the next cell is
			// unlit.
			for (int i = 0; i < count - 1; i++) {
				Cell cell = pattern.get(i);
				Cell next = pattern.get(i + 1);
				if (!drawLookup[next.row][next.column]) {
					break;
				}
				drawArrow(canvas, cell, next);
			}
		}
	}

	private void drawCircle(Canvas canvas, int leftX, int topY, boolean partOfPattern) {
		// The largest square that fits in the cell, centred; a width of 120 and a height of 100
		// give size 100 with offsetX 10.
		final int size = (int) Math.min(mSquareWidth, mSquareHeight);
		final int offsetX = (int) ((mSquareWidth - size) / 2f);
		final int offsetY = (int) ((mSquareHeight - size) / 2f);
		final int l = leftX + offsetX;
		final int t = topY + offsetY;
		Drawable outer;
		Drawable inner;
		// Unchosen cells look free, and so do chosen cells in stealth mode unless the mode is
		// Wrong.
		if (!partOfPattern || (mInStealthMode && mPatternDisplayMode != DisplayMode.Wrong)) {
			outer = mBtnNormal;
			inner = mCircleNormal;
		} else if (mPatternDisplayMode == DisplayMode.Wrong) {
			outer = mBtnTouched;
			inner = mCircleRed;
		} else {
			outer = mBtnTouched;
			inner = mCircleGreen;
		}
		drawDrawable(canvas, outer, l, t, size);
		drawDrawable(canvas, inner, l, t, size);
	}

	/**
	 * Null drawables, from an unset attribute with no fallback, are skipped.
	 */
	private void drawDrawable(Canvas canvas, Drawable d, int l, int t, int size) {
		if (d == null) {
			return;
		}
		d.setBounds(l, t, l + size, t + size);
		d.draw(canvas);
	}

	private void drawArrow(Canvas canvas, Cell start, Cell end) {
		// The arrow attributes have no fallback, so the arrow may be null, and then none is drawn.
		final Drawable arrow = mPatternDisplayMode == DisplayMode.Wrong ? mArrowRedUp : mArrowGreenUp;
		if (arrow == null) {
			return;
		}
		final float startX = getCenterXForColumn(start.column);
		final float startY = getCenterYForRow(start.row);
		final float endX = getCenterXForColumn(end.column);
		final float endY = getCenterYForRow(end.row);
		// The art points up; turn it towards the next cell.
		float degrees = (float) Math.toDegrees(Math.atan2(endY - startY, endX - startX)) + 90.0f;
		// The arrow is a quarter of the cell's short side and sits 0.8 of the circle's radius
		// above the start centre before the rotation.
		final int size = (int) (Math.min(mSquareWidth, mSquareHeight) / 4f);
		final float cellRadius = Math.min(mSquareWidth, mSquareHeight) / 2f;
		canvas.save();
		// atan2 measures from the x axis and the art points up, hence the extra 90 degrees: a next
		// cell to the right gives 0 + 90, which turns the arrow clockwise to face right.
		canvas.rotate(degrees, startX, startY);
		arrow.setBounds((int) (startX - size / 2f), (int) (startY - cellRadius * 0.8f),
				(int) (startX + size / 2f), (int) (startY - cellRadius * 0.8f + size));
		arrow.draw(canvas);
		canvas.restore();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// The mode is saved by its ordinal, so reordering DisplayMode changes how saved states are
		// read back.
		return new SavedState(superState, patternToString(mPattern), mPatternDisplayMode.ordinal(),
				mInputEnabled, mInStealthMode, mEnableHapticFeedback);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Marks the cells first through setPattern in Correct, then sets the saved mode directly,
		// so a restored Animate neither throws on an empty pattern nor restarts the replay clock.
		setPattern(DisplayMode.Correct, stringToPattern(ss.getSerializedPattern()));
		mPatternDisplayMode = DisplayMode.values()[ss.getDisplayMode()];
		mInputEnabled = ss.isInputEnabled();
		mInStealthMode = ss.isInStealthMode();
		mEnableHapticFeedback = ss.isTactileFeedbackEnabled();
	}

	/** A pattern as text: one digit (row * 3 + column) per cell. */
	public static String patternToString(List<Cell> pattern) {
		// Null gives the empty string, which stringToPattern turns back into an empty list.
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(pattern.size());
		for (Cell cell : pattern) {
			// Writes one digit per cell, row * 3 + column, so (0,0), (1,1), (2,2) gives 048.
			sb.append((char) ('0' + cell.row * 3 + cell.column));
		}
		return sb.toString();
	}

	/** The reverse of patternToString. */
	public static List<Cell> stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		for (int i = 0; i < string.length(); i++) {
			// Each character must be 0 to 8, and any other makes Cell.of throw
			// IllegalArgumentException; for example, 7 gives row 2, column 1.
			int b = string.charAt(i) - '0';
			result.add(Cell.of(b / 3, b % 3));
		}
		return result;
	}

	/** The parcelable state of the view; SavedStateCreator reads it back. */
	public static class SavedState extends BaseSavedState {

		private final String mSerializedPattern;
		private final int mDisplayMode;
		private final boolean mInputEnabled;
		private final boolean mInStealthMode;
		private final boolean mTactileFeedbackEnabled;

		SavedState(Parcelable superState, String serializedPattern, int displayMode,
				boolean inputEnabled, boolean inStealthMode, boolean tactileFeedbackEnabled) {
			super(superState);
			mSerializedPattern = serializedPattern;
			mDisplayMode = displayMode;
			mInputEnabled = inputEnabled;
			mInStealthMode = inStealthMode;
			mTactileFeedbackEnabled = tactileFeedbackEnabled;
		}

		/**
		 * Reads in the same order that writeToParcel writes: a string, an int, then three
		 * booleans.
		 */
		SavedState(Parcel in) {
			super(in);
			mSerializedPattern = in.readString();
			mDisplayMode = in.readInt();
			mInputEnabled = (Boolean) in.readValue(null);
			mInStealthMode = (Boolean) in.readValue(null);
			mTactileFeedbackEnabled = (Boolean) in.readValue(null);
		}

		public String getSerializedPattern() {
			return mSerializedPattern;
		}

		public int getDisplayMode() {
			return mDisplayMode;
		}

		public boolean isInputEnabled() {
			return mInputEnabled;
		}

		public boolean isInStealthMode() {
			return mInStealthMode;
		}

		public boolean isTactileFeedbackEnabled() {
			return mTactileFeedbackEnabled;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This order must match the Parcel constructor.
			super.writeToParcel(dest, flags);
			dest.writeString(mSerializedPattern);
			dest.writeInt(mDisplayMode);
			dest.writeValue(mInputEnabled);
			dest.writeValue(mInStealthMode);
			dest.writeValue(mTactileFeedbackEnabled);
		}

		/**
		 * The platform looks this field up by name to rebuild a SavedState from a parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}
}

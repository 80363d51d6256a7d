/*
 * Reads max, progress and the two colours from the SeekCircle attributes once in the constructor,
 * while onDraw derives every size from the view's current bounds, so the ring scales with the
 * view.
 */
package com.renmelor.rongbeiwang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renmelor.R;

/**
 * A ring showing progress out of max (100 unless the SeekCircle "max" attribute says otherwise):
 * the rim in rimColor, the done part in barColor, clockwise from the top, with the percentage in
 * the middle.
 */
public class ProgressCircle extends View {

	private int max;
	private int progress;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ProgressCircle(Context context) {
		this(context, null);
	}

	public ProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekCircle);
		max = a.getInt(R.styleable.SeekCircle_max, 100);
		progress = a.getInt(R.styleable.SeekCircle_progress, 0);
		barPaint.setColor(a.getColor(R.styleable.SeekCircle_barColor, Color.parseColor("#FF6602")));
		rimPaint.setColor(a.getColor(R.styleable.SeekCircle_rimColor, Color.parseColor("#DDDDDD")));
		a.recycle();
		rimPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		// The text takes the bar colour as read here.
		textPaint.setColor(barPaint.getColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getProgress() {
		return progress;
	}

	/** Sets the progress, kept within 0..max, and redraws. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Stroke is a twelfth of the smaller content side: 120 x 100 content gives size 100 and
		// stroke about 8.3.
		float stroke = size / 12f;
		rimPaint.setStrokeWidth(stroke);
		barPaint.setStrokeWidth(stroke);
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		// Inset by half a stroke so the whole stroke stays inside the centred square.
		oval.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
		canvas.drawArc(oval, 0, 360, false, rimPaint);
		// Starts at -90 degrees (top) and sweeps 360 * progress / max, e.g. 25 of 100 is 90
		// degrees; max 0 draws no bar instead of dividing by zero.
		canvas.drawArc(oval, -90, max == 0 ? 0 : 360f * progress / max, false, barPaint);
		textPaint.setTextSize(size / 4f);
		// Shows progress itself with a percent sign; subtracting half of descent + ascent centres
		// the text vertically on the ring.
		canvas.drawText(progress + "%", oval.centerX(),
				oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}

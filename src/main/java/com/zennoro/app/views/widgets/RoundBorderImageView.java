/*
 * Draws its image as a centred circle through RoundImageView.drawCircle, then strokes a 2 px white
 * ring over the circle's edge.
 */
package com.zennoro.app.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon drawn as a circle with a thin white border.
 */
public class RoundBorderImageView extends ImageView {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundBorderImageView(Context context) {
		this(context, null);
	}

	public RoundBorderImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundBorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RoundImageView.drawCircle(this, canvas, mPaint);
		float size = Math.min(getWidth(), getHeight());
		// A stroke is centred on its path, so a radius of half the smaller side minus 1 keeps the
		// 2 px ring inside the view; a 100 px view gets radius 49 and the ring's outer edge at 50.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - 1, mBorderPaint);
	}
}

/*
 * Draws its image clipped to the largest centred circle by passing onDraw to
 * RoundImageView.drawCircle with its own anti-aliased paint.
 */
package com.zennoro.app.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A user's avatar drawn as a circle.
 */
public class RoundDefaultImageView extends ImageView {
	/**
	 * Each view has its own paint because drawCircle sets a new shader on it at every draw.
	 */
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundDefaultImageView(Context context) {
		super(context);
	}

	public RoundDefaultImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundDefaultImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RoundImageView.drawCircle(this, canvas, mPaint);
	}
}

/*
 * Draws an ImageView's bitmap as a circle through the static drawCircle, which the other round
 * image views also call with their own paints. setmType picks one of three drawables by index and
 * sets it as the image.
 */
package com.zennoro.app.views.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zennoro.app.R;

/**
 * An image drawn as a circle. The dashboard's background sets its type: 0 the normal dial
 * (dashboardbg), 1 a bad event (dashboardbadbg), 2 a good one (dashboardnicebg).
 */
public class RoundImageView extends ImageView {
	private static final int[] TYPE_IMAGES = { R.drawable.dashboardbg, R.drawable.dashboardbadbg,
			R.drawable.dashboardnicebg };
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mType = 0;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setmType(int type) {
		mType = type;
		// The type indexes the three-entry table; a value outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		setImageResource(TYPE_IMAGES[type]);
	}

	public int getmType() {
		return mType;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawCircle(this, canvas, mPaint);
	}

	/**
	 * Draws the view's bitmap clipped to the largest centred circle; other drawables as they are.
	 */
	static void drawCircle(ImageView view, Canvas canvas, Paint paint) {
		Drawable drawable = view.getDrawable();
		int size = Math.min(view.getWidth(), view.getHeight());
		// Non-bitmap drawables, and views with a zero side, are drawn unclipped, because a scaled
		// bitmap needs a positive size.
		if (!(drawable instanceof BitmapDrawable) || size == 0) {
			drawable(view, canvas);
			return;
		}
		// The bitmap is scaled to a size x size square, so a non-square image is stretched rather
		// than cropped, and a new bitmap is made on every draw.
		Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), size, size, true);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.save();
		// Centres the square: a 200 x 100 view has size 100 and shifts 50 px to the right.
		canvas.translate((view.getWidth() - size) / 2f, (view.getHeight() - size) / 2f);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		canvas.restore();
	}

	private static void drawable(ImageView view, Canvas canvas) {
		Drawable drawable = view.getDrawable();
		if (drawable != null) {
			drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
			drawable.draw(canvas);
		}
	}
}

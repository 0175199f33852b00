/*
 * Draws a horizontal baseline with a smoothed curve of each location's acceleration over it, and
 * lets the user slide a car icon along the line. setData must come before the first size change,
 * because onSizeChanged renders the baseline and curve once into a cached bitmap read from mData,
 * and onDraw only blits that bitmap. Each touch moves the car, clamped to the padded span, and
 * maps its x to a data index that is reported through the listener's onTouchDown for every touch
 * action.
 */
package com.zennoro.app.views.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennoro.app.R;
import com.zennoro.app.utils.StringUtil;
import com.zennoro.sdk.STMLocation;

import java.util.List;

public class SlideCurveView extends View {
	/**
	 * 8% of the width is kept on each side, so the baseline and car span the middle 84%.
	 */
	private static final float LEFT_RIGHT_PADDING = 0.08f;
	/**
	 * Vertical padding limits the curve's peak to 0.84 of half the height away from the baseline.
	 */
	private static final float TOP_BOTTOM_PADDING = 0.08f;

	private int mWidth;
	private int mHeight;
	private int mCanvasColor;

	private boolean mTouched;
	private float mTouchedX;
	private float mLastTouchedX;

	private Paint mPaint;
	private Path mPath;
	private Bitmap mCarBitmap;
	private Bitmap mCurveBgBitmap;

	/**
	 * Largest absolute acceleration, used to normalise the curve; zero draws it flat on the
	 * baseline.
	 */
	private double mMaxAcceleration;

	private List<STMLocation> mData;
	private Resources mResources;
	private SlideCurveViewListener mListener;

	public SlideCurveView(Context context) {
		super(context);
		init(context);
	}

	public SlideCurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideCurveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		mPath = new Path();

		mResources = getContext().getResources();
		mCarBitmap = BitmapFactory.decodeResource(mResources,
				R.drawable.slide_curve_car);

		mCanvasColor = Color.WHITE;
	}

	/**
	 * A null list keeps the previous maximum, and an empty list sets it to zero.
	 */
	public void setData(List<STMLocation> data) {
		mData = null;
		mData = data;
		if (mData != null) {
			mMaxAcceleration = 0;
			for (STMLocation locationPoint : mData) {
				if (Math.abs(locationPoint.getSTMLocationAnalysis().getAcceleration()) > mMaxAcceleration) {
					mMaxAcceleration = Math.abs(locationPoint.getSTMLocationAnalysis().getAcceleration());
				}
			}
		}
	}

	public void setViewListener(SlideCurveViewListener listener) {
		mListener = listener;
	}

	public void setViewBgColor(int color) {
		mCanvasColor = color;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mWidth = w;
		mHeight = h;

		// The background is rebuilt only here, so data set after layout shows only after the next
		// size change.
		mCurveBgBitmap = getCurveBgBitmap();
		// Before any touch, the car rests at the left end of the baseline.
		mLastTouchedX = mWidth * LEFT_RIGHT_PADDING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouched = true;
			mTouchedX = x;

			if (mListener != null) {
				mListener.onTouchDown(getTouchedIndex(mTouchedX));
			}
			break;
		case MotionEvent.ACTION_UP:
		// On release or cancel, x becomes the resting position, so the car stays where the finger
		// left it.
		case MotionEvent.ACTION_CANCEL:
			mTouched = false;
			mLastTouchedX = x;

			if (mListener != null) {
				mListener.onTouchDown(getTouchedIndex(mLastTouchedX));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mTouched = true;
			mTouchedX = x;

			if (mListener != null) {
				mListener.onTouchDown(getTouchedIndex(mTouchedX));
			}
			break;
		}

		invalidate();
		// Returning true keeps the gesture, so MOVE and UP events keep arriving.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		canvas.drawColor(mCanvasColor);

		canvas.drawBitmap(mCurveBgBitmap, 0, 0, mPaint);

		// The car follows the finger while touched and otherwise sits at the last release point,
		// centred on the baseline by subtracting half its size.
		if (mTouched) {
			canvas.drawBitmap(mCarBitmap, getTouchX(mTouchedX)
					- (mCarBitmap.getWidth() / 2), mHeight / 2
					- (mCarBitmap.getHeight() / 2), mPaint);
		} else {
			canvas.drawBitmap(mCarBitmap, getTouchX(mLastTouchedX)
					- (mCarBitmap.getWidth() / 2), mHeight / 2
					- (mCarBitmap.getHeight() / 2), mPaint);
		}

		canvas.restore();
	}

	/**
	 ** 获取触摸的元素索引
	 * 
	 * @param touchX
	 *            绘图数据集外切矩形的x坐标
	 * @return 触摸的元素索引
	 */
	private int getTouchedIndex(float touchX) {
		// With width 1000 and 10 points, a touch at 500 gives (500-80)/840*10 = 5, so index 5; at
		// the right end 920 gives 10, clamped to 9; mData must be non-null, and an empty list
		// turns any non-negative result into -1.
		int size = mData.size();

		int index = StringUtil.double2Int(((getTouchX(touchX) - LEFT_RIGHT_PADDING
				* mWidth)
				/ ((1 - 2 * LEFT_RIGHT_PADDING) * mWidth) * size));

		index = index >= size ? size - 1 : index;

		return index;
	}

	/**
	 * Clamps x into [0.08w, 0.92w], so touches in the padding count as the line's ends.
	 */
	private float getTouchX(float touchX) {
		float x = touchX;

		if (x < LEFT_RIGHT_PADDING * mWidth) {
			x = LEFT_RIGHT_PADDING * mWidth;
		}

		if (x > (1 - LEFT_RIGHT_PADDING) * mWidth) {
			x = (1 - LEFT_RIGHT_PADDING) * mWidth;
		}

		return x;
	}

	/**
	 ** 获取绘图背景Bitmap
	 */
	private Bitmap getCurveBgBitmap() {
		// Needs a non-zero size, since Bitmap.createBitmap throws IllegalArgumentException for
		// zero width or height.
		Bitmap bgBitmap = Bitmap.createBitmap(mWidth, mHeight,
				Config.ARGB_8888);

		Canvas canvas = new Canvas(bgBitmap);
		canvas.drawColor(mCanvasColor);
		canvas.save(Canvas.ALL_SAVE_FLAG);

		mPaint.setAntiAlias(true);

		mPaint.setColor(0xffececec);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(6);
		// -------- 直线 --------
		float left = LEFT_RIGHT_PADDING * mWidth;
		float top = mHeight / 2;
		float right = (1 - LEFT_RIGHT_PADDING) * mWidth;
		float bottom = mHeight / 2;

		canvas.drawLine(left, top, right, bottom, mPaint);

		// -------- 曲线 --------
		float absP = (1 - 2 * TOP_BOTTOM_PADDING) * mHeight / 2;

		float startX = LEFT_RIGHT_PADDING * mWidth;
		float startY = mHeight / 2;
		float endX = (1 - LEFT_RIGHT_PADDING) * mWidth;

		float prevX = startX;
		float prevY = startY;
		float currentX = 0;
		float currentY = 0;

		// stepX is the whole drawable width, and point i lands at startX + (i+1)/size of it, so
		// the last point sits at endX.
		float stepX = mWidth * (1 - 2 * LEFT_RIGHT_PADDING);
		int size = mData.size();

		mPath.reset();
		mPath.moveTo(startX, startY);
		for (int i = 0; i < size; i++) {
			currentX = startX + (i + 1) * stepX / size;
			// Positive acceleration goes up; with height 200, absP 84 and acceleration half the
			// maximum, y = 100 - 42 = 58.
			currentY = mHeight
					/ 2
					- (mMaxAcceleration == 0 ? 0 : (float) (mData.get(i).getSTMLocationAnalysis().getAcceleration() / mMaxAcceleration * absP));
			// Using the previous point as control and the midpoint as end turns the polyline into
			// a smooth curve.
			mPath.quadTo(prevX, prevY, (currentX + prevX) / 2,
					(currentY + prevY) / 2);

			prevX = currentX;
			prevY = currentY;

		}
		// For a non-empty list prevX already equals endX, so this closing segment ends exactly on
		// the last data point.
		mPath.quadTo(prevX, prevY, (endX + prevX) / 2, (currentY + prevY) / 2);

		// == 两侧圆点 ==
		mPaint.setStyle(Style.FILL);
		mPaint.setColor(0xffcccccc);
		canvas.drawCircle(left, top, 10, mPaint);
		canvas.drawCircle(right, bottom, 10, mPaint);

		// == 路面车辆曲线 ==
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(0xff7800b6);
		canvas.drawPath(mPath, mPaint);

		canvas.restore();
		return bgBitmap;
	}
}

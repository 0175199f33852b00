/*
 * Draws a five-axis radar chart of scores (road, econ, control, safety, focus), with a total
 * inside a filled center circle, and reports taps on the labels around it. setScoreValues stores
 * the six scores and reruns onSizeChanged, which works out the ring spacing, the center, the five
 * outer vertices and the five value points from the view size and those scores. onDraw then paints
 * from these shared arrays in a fixed order. While drawing, it also records the tappable rectangle
 * around each label. onTouchEvent maps an ACTION_DOWN inside one of the six rectangles to its
 * index and passes it to the RadarViewListener; in total-only mode only the rings, spokes, value
 * polygon and total number are drawn.
 */
package com.zennoro.app.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennoro.app.R;
import com.zennoro.app.utils.StringUtil;

/**
 * Draw Classfication Score
 * Road/Econ/Control/Safety/Focus
 */
public class RadarView extends View
{
	// Center Circle Radius
	private int mRadius;
	/**
	 * Receives the tapped region index from onTouchEvent; while it is null, taps only update
	 * mSelectedIndex.
	 */
	private RadarViewListener mListener;
	private Path mPath;
	/**
	 * Shared by every draw helper; each helper calls reset() on a paint before configuring it, so
	 * no style carries over from the helper drawn before it.
	 */
	private Paint mLinePaint, mPaint, mPointPaint;

	/**
	 * drawRadar uses one loop index for both rings and spokes, so the two counts must stay equal.
	 */
	private static final int ANGLE_COUNT = 5, CIRCLE_COUNT = 5;
	/**
	 * onSizeChanged steps by ANGLE * ANGLE = 5184 degrees, which is 144 degrees mod 360, so
	 * consecutive indices skip a vertex (star order).
	 */
	private static final float ANGLE = 72f; // 360 = 5*72
	private int mCenterX;
	private int mCenterY;
	/**
	 * Six entries: 0 road, 1 econ, 2 control, 3 safety, 4 focus, 5 total; unlike the point arrays,
	 * this order is never permuted.
	 */
	private int[] mValueList;
	/**
	 * Set equal to mRadius on each size change; used as the horizontal margin for the labels on
	 * both sides.
	 */
	private int LEFT_RIGHT_PADDING;

	// Used to compute radar radius
	private float BOTTOM_PADDING = 1.8f;

	/**
	 * After adjustValueList, vertices run clockwise from the upper right: 0 road 18°, 1 control
	 * 306°, 2 focus 234°, 3 econ 162°, 4 safety 90°.
	 */
	private Point[] mAnglePointList;
	/**
	 * Same order as mAnglePointList, each point pulled toward the center by its score.
	 */
	private Point[] mValuePointList;
	private RectF[] mAngleValueRectList;
	private RectF[] mAngleValueFocusRectFList;
	/**
	 * These sizes come from integer resources and are passed straight to setTextSize as pixel
	 * sizes.
	 */
	private int mScoreSize;
	private int mScoreTextSize;
	private int mTotalScoreSize;

	private int mCanvasColor;

	// Clicked Position Rectangle Arrays
	private RectF[] mClickRectFList;
	private int mWidth;
	private Resources mResources;
	/**
	 * -1 until the first tap lands inside a region; afterwards it holds the index last reported.
	 */
	private int mSelectedIndex = -1;
	private int mLastSelectedIndex = -1;
	// Arrow ICON
	private Bitmap mRightArrowBitmap;
	private boolean mOnlyTotal = false;
	// Specific a tag associated to adapter position when list
	private int mTag = -1;

	public RadarView(Context context)
	{
		super(context);
		init(context);
	}

	public RadarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public RadarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mLinePaint = new Paint();
		mPaint.setAntiAlias(true);
		mPointPaint = new Paint();
		mPointPaint.setAntiAlias(true);
		mPath = new Path();
		mAnglePointList = new Point[ANGLE_COUNT];
		mAngleValueRectList = new RectF[ANGLE_COUNT];
		mAngleValueFocusRectFList = new RectF[ANGLE_COUNT];
		mValuePointList = new Point[ANGLE_COUNT];
		// Six regions: 0-4 follow the vertex order of mAnglePointList, and 5 is the score-means
		// label. The loop below fills only the first five, so the sixth is created separately.
		mClickRectFList = new RectF[ANGLE_COUNT + 1];
		for (int i = 0; i < ANGLE_COUNT; i++)
		{
			mAnglePointList[i] = new Point();
			mValuePointList[i] = new Point();
			mAngleValueRectList[i] = new RectF();
			mAngleValueFocusRectFList[i] = new RectF();
			mClickRectFList[i] = new RectF();
		}
		mClickRectFList[5] = new RectF();
		mResources = getContext().getResources();
		mRightArrowBitmap = BitmapFactory.decodeResource(mResources,
				R.drawable.arrow_right_blue);
		mScoreSize = mResources.getInteger(R.integer.int_48);
		mScoreTextSize = mResources.getInteger(R.integer.int_40);
		mTotalScoreSize = mResources.getInteger(R.integer.int_80);
		// default is white
		mCanvasColor = 0xffffffff;
	}

	/**
	 * StringUtil.double2Int turns each score to an int; the total is drawn as text, and the other
	 * five set how far each value point sits along its spoke.
	 */
	public void setScoreValues(double road, double control, double focus,
			double econ, double safety, double total)
	{
		mValueList = null;
		// The slots follow the star-order angles used in onSizeChanged: road 18°, econ 162°,
		// control 306°, safety 90°, focus 234°. The value points are recomputed for the current
		// size and the view is redrawn.
		mValueList = new int[ANGLE_COUNT + 1];
		mValueList[0] = StringUtil.double2Int(road);
		mValueList[2] = StringUtil.double2Int(control);
		mValueList[4] = StringUtil.double2Int(focus);
		mValueList[1] = StringUtil.double2Int(econ);
		mValueList[3] = StringUtil.double2Int(safety);
		mValueList[5] = StringUtil.double2Int(total);
		// Value points are otherwise computed only when the size changes, so they are rebuilt
		// here. Before layout, getWidth() and getHeight() are 0 and everything collapses to the
		// origin, until the framework calls onSizeChanged with the real size.
		onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
		invalidate();
	}

	/**
	 * Tag associated with the adapter position when used in a list
	 * 
	 * @param tag
	 */
	public void setListTag(int tag)
	{
		mTag = tag;
	}

	public int getListTag()
	{
		return mTag;
	}

	public void setOnlyShowTotal(boolean onlyTotal)
	{
		mOnlyTotal = onlyTotal;
		// Lowers the radius divisor in onSizeChanged from 5*(5+1.8)=34 to 5*(5+1)=30, so the rings
		// grow; it applies at the next size change or setScoreValues.
		BOTTOM_PADDING = (float) 1;
	}

	/**
	 * Neither size setter calls invalidate, so new sizes show on the next draw.
	 */
	public void setTotalScoreSize(int size)
	{
		mTotalScoreSize = size;
	}

	public void setScoreSize(int scoreSize, int scoreTextSize)
	{
		mScoreSize = scoreSize;
		mScoreTextSize = scoreTextSize;
	}

	/**
	 * Does not call super; the color is kept only for onDraw, which fills the whole canvas with
	 * it.
	 */
	@Override
	public void setBackgroundColor(int bgColor)
	{
		mCanvasColor = bgColor;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		mCenterX = w / 2;
		if (mOnlyTotal)
		{
			mCenterY = h / 2;
		} else
		{
			// The chart sits below the middle to leave room above for the safety and score-means
			// labels: h=700 gives a center y of 400.
			mCenterY = h * 4 / 7;
		}
		// Ring spacing: h=680 gives 1360/34 = 40 px per ring, so the outer ring and vertices lie
		// 200 px out. In total-only mode, h=600 gives 1200/30 = 40.
		mRadius = (int) (h * 2 / (CIRCLE_COUNT * (CIRCLE_COUNT + BOTTOM_PADDING)));
		mWidth = w;
		LEFT_RIGHT_PADDING = mRadius;
		// If no scores have been set, reading mValueList fails on the first value point. The empty
		// catch swallows this, leaving the points partly computed and not reordered, until
		// setScoreValues runs this again.
		try
		{
			// Y-AXLE must be reversed when to compute (canvas Y-AXLE has
			// reversed)
			for (int i = 0; i < ANGLE_COUNT; i++)
			{
				// Outer Pentagram
				mAnglePointList[i].x = mCenterX
						+ (int) (mRadius
								* CIRCLE_COUNT
								* Math.cos(Math.toRadians(i * ANGLE * ANGLE
										+ 18)));
				// REVERSED AXLE-Y
				mAnglePointList[i].y = mCenterY
						- (int) (mRadius
								* CIRCLE_COUNT
								* Math.sin(Math.toRadians(i * ANGLE * ANGLE
										+ 18)));

				// Inner Value-Point computed based on propotion
				mValuePointList[i].x = mCenterX
						+ (int) ((mValueList[i] / 100.0)
								* (mAnglePointList[i].x - mCenterX));
				// A score of 50 with a vertex 200 px from the center puts the point 100 px out;
				// 100 lands on the vertex and 0 on the center. The int cast truncates toward the
				// center.
				mValuePointList[i].y = mCenterY
						+ (int) ((mValueList[i] / 100.0)
								* (mAnglePointList[i].y - mCenterY));
			}
			// Reorder the points so that they follow each other around the
			// pentagon
			adjustValueList(mAnglePointList);
			// Both arrays get the same swap, so each value point stays paired with its vertex.
			adjustValueList(mValuePointList);
		} catch (Exception e)
		{

		}
	}

	/**
	 * Rotates entries 1→3→4→2→1 in place. Angles [18,162,306,90,234] become [18,306,234,162,90],
	 * each 72° clockwise from the previous one, so consecutive entries are neighbouring vertices
	 * and the drawn outline is a pentagon, not a star.
	 */
	private void adjustValueList(Point[] pointList)
	{
		int tmpX, tmpY;
		// Saving entry 1 first lets the three set() calls overwrite it before it is written into
		// slot 3.
		tmpX = pointList[1].x;
		tmpY = pointList[1].y;

		pointList[1].set(pointList[2].x, pointList[2].y);
		pointList[2].set(pointList[4].x, pointList[4].y);
		pointList[4].set(pointList[3].x, pointList[3].y);
		pointList[3].set(tmpX, tmpY);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only ACTION_DOWN is handled. Regions are tested in index order and the first one
		// containing the touch wins.
		int xPos = (int) event.getX();
		int yPos = (int) event.getY();
		// Whether to report to listener
		boolean bReport = false;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Handle point arrow button
			for (int i = 0; i < 6; i++)
			{
				// Regions are empty until drawScoreText and drawScoreMeans have run, so taps
				// before the first full draw, or in total-only mode, hit nothing.
				if (mClickRectFList[i].contains(xPos, yPos))
				{
					if (mSelectedIndex != i)
					{
						// Only select once
						bReport = true;
						mSelectedIndex = i;
						mLastSelectedIndex = mSelectedIndex;
					} else
					{
						// Both indices are only ever assigned together, so this holds on every
						// repeat tap, and tapping the already-selected region is reported again.
						if (mLastSelectedIndex == mSelectedIndex)
						{
							bReport = true;
						}
					}
					break;
				}
			}
			if (bReport && mListener != null)
			{
				mListener.onRadarClick(mSelectedIndex);
			}
			break;
		}
		// View's own result is returned, so whether later events of the gesture arrive depends on
		// whether the view is clickable; only ACTION_DOWN matters here.
		return super.onTouchEvent(event);
	}

	public void setRadarViewListener(RadarViewListener listener)
	{
		this.mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Order matters: the radar comes first so labels and vertex dots sit on top of it, and the
		// total last so its filled circle covers the two inner rings and the center of the value
		// polygon.
		canvas.save();
		canvas.drawColor(mCanvasColor);
		// Get all sub views need draw
		drawRadar(canvas);
		if (!mOnlyTotal)
		{
			drawScoreLine(canvas);
			drawScoreText(canvas);
			drawScoreMeans(canvas);
			drawAnglePoint(canvas);
		}
		drawTotalScore(canvas);
		canvas.restore();
	}

	@SuppressWarnings("unused")
	private void drawFocus(Canvas canvas)
	{
		for (int i = 0; i < ANGLE_COUNT + 1; i++)
		{
			mPaint.reset();
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Style.FILL);
			mPaint.setColor(0x44FF0000);
			canvas.drawRect(mClickRectFList[i], mPaint);
		}
	}

	/**
	 * Draws five gray rings spaced mRadius apart and five spokes to the outer vertices, then fills
	 * the polygon through the value points.
	 */
	private void drawRadar(Canvas canvas)
	{
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(0xffc0c0c0);
		// Inner Value Points Paint Style
		mLinePaint.reset();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStrokeWidth(3);
		mLinePaint.setColor(0xffc0c0c0);
		mLinePaint.setStyle(Style.FILL);
		mPath.reset();
		// draw all circles
		for (int i = 0; i < CIRCLE_COUNT; i++)
		{
			// Draw inner radar circle
			canvas.drawCircle(mCenterX, mCenterY, (i + 1) * mRadius, mPaint);
			// Draw radar Angle Line
			canvas.drawLine(mCenterX, mCenterY, mAnglePointList[i].x,
					mAnglePointList[i].y, mPaint);
			// The points are in pentagon order after adjustValueList, so joining them in index
			// order gives a simple closed outline.
			if (i == 0)
			{
				mPath.moveTo(mValuePointList[i].x, mValuePointList[i].y);
			} else
			{
				mPath.lineTo(mValuePointList[i].x, mValuePointList[i].y);
			}
		}
		mPath.lineTo(mValuePointList[0].x, mValuePointList[0].y);

		mLinePaint.reset();
		mLinePaint.setStrokeWidth(3);
		mLinePaint.setColor(0x2D7ECEF4);
		mLinePaint.setStyle(Style.FILL_AND_STROKE);
		// FILL_AND_STROKE with width 3 fills the polygon and also thickens its edge.
		canvas.drawPath(mPath, mLinePaint);
	}

	/**
	 * Leader lines from vertices to label positions: control runs right and focus runs left along
	 * their vertex heights, safety runs straight up one ring, and road and econ bend up and out to
	 * the margins.
	 */
	private void drawScoreLine(Canvas canvas)
	{
		mPath.reset();
		mLinePaint.reset();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(0xffc0c0c0);
		mLinePaint.setStyle(Style.STROKE);
		// Label lines: Control (right), Focus (left), Safety (top)
		canvas.drawLine(mAnglePointList[1].x, mAnglePointList[1].y, mWidth
				- LEFT_RIGHT_PADDING, mAnglePointList[1].y, mLinePaint);
		canvas.drawLine(LEFT_RIGHT_PADDING, mAnglePointList[2].y,
				mAnglePointList[2].x, mAnglePointList[2].y, mLinePaint);
		canvas.drawLine(mAnglePointList[4].x, mAnglePointList[4].y,
				mAnglePointList[4].x, mAnglePointList[4].y - mRadius,
				mLinePaint);
		// Right 45 Line Label End
		mPath.moveTo(mAnglePointList[0].x, mAnglePointList[0].y);
		// Math.cos(45.0) treats 45 as radians, about 0.525. With mRadius 40, the bend sits about
		// 21 px right of and above the road vertex; the same offset sets the road and econ label
		// heights in drawScoreText.
		mPath.lineTo((float) (mAnglePointList[0].x + mRadius
				* Math.cos(45.0)),
				(float) (mAnglePointList[0].y - mRadius
						* Math.cos(45.0)));
		mPath.lineTo(mWidth - LEFT_RIGHT_PADDING, (float) (mAnglePointList[0].y
				- mRadius * Math.cos(45.0)));
		canvas.drawPath(mPath, mLinePaint);
		// Left -45 Line Label Begin
		mPath.moveTo(mAnglePointList[3].x, mAnglePointList[3].y);
		mPath.lineTo((float) (mAnglePointList[3].x - mRadius
				* Math.cos(45.0)),
				(float) (mAnglePointList[3].y - mRadius
						* Math.cos(45.0)));
		mPath.lineTo(LEFT_RIGHT_PADDING,
				(float) (mAnglePointList[3].y - mRadius * Math.cos(45.0)));
		canvas.drawPath(mPath, mLinePaint);
	}

	/**
	 * Draws each category's score, a "Point"/"Points" suffix, its label and an arrow at the end of
	 * its leader line, and stores each label's tap rectangle at the matching vertex index.
	 */
	private void drawScoreText(Canvas canvas)
	{
		mPaint.reset();
		mPaint.setTextSize(mScoreSize);
		mPaint.setFakeBoldText(true);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setStyle(Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xff525252);

		// Text Paint setting
		mLinePaint.reset();
		mLinePaint.setTextSize(mScoreTextSize);
		mLinePaint.setStyle(Style.STROKE);
		mLinePaint.setTextAlign(Align.CENTER);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(0xff8e8e8e);

		mPointPaint.reset();
		mPointPaint.setTextSize(mResources.getInteger(R.integer.int_32));
		mPointPaint.setFakeBoldText(true);
		mPointPaint.setTextAlign(Align.CENTER);
		mPointPaint.setStyle(Style.STROKE);
		mPointPaint.setAntiAlias(true);
		mPointPaint.setColor(0xff525252);
		// The arrow bitmap is fetched from resources again on each draw.
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.arrow_right_blue);
		Bitmap bitmap = bd.getBitmap();

		// Draw the Safety Means Value , Top Radius
		FontMetrics fontMetrics = mLinePaint.getFontMetrics();
		// bottom minus top is the full line height of the label font. It is used for every
		// vertical offset in this method, including rows drawn in the larger score font.
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		canvas.drawText(Integer.toString(mValueList[3]), mAnglePointList[4].x,
				mAnglePointList[4].y - fontHeight - mRadius * 3 / 2, mPaint);
		String pointStr = mValueList[3] < 2 ? "Point" : "Points";
		// These are fixed pixel offsets chosen by digit count and not scaled with the text sizes.
		// Safety 85 falls in 10-99 and puts the suffix 90 px right of the vertex; values below 2
		// get the singular "Point".
		int pointPadding = mValueList[3] > 99 ? 100 : (mValueList[3] <= 99
				&& mValueList[3] > 9 ? 90
				: (mValueList[3] <= 9 && mValueList[3] > 1 ? 70 : 55));
		canvas.drawText(pointStr, mAnglePointList[4].x + pointPadding,
				mAnglePointList[4].y - fontHeight - mRadius * 3 / 2, mPointPaint);
		String tmpStr = mResources.getText(R.string.score_safety).toString();
		canvas.drawText(tmpStr, mAnglePointList[4].x, mAnglePointList[4].y
				- mRadius * 3 / 2, mLinePaint);
		// The arrow's left edge is one margin plus 35 px right of the safety vertex, and its top
		// is half a font height above the label baseline.
		canvas.drawBitmap(bitmap, mAnglePointList[4].x + LEFT_RIGHT_PADDING
				+ 35,
				mAnglePointList[4].y - mRadius * 3 / 2 - fontHeight / 2.0f,
				mLinePaint);
		// The safety tap area spans the label's width. Vertically it runs from one font height
		// above the score row down to one font height above the vertex.
		float tmpWidth = mLinePaint.measureText(tmpStr);
		// Draw click rectangle associated safety
		mClickRectFList[4].set(mAnglePointList[4].x - tmpWidth / 2.0f,
				mAnglePointList[4].y - 2 * fontHeight - mRadius * 3 / 2,
				mAnglePointList[4].x + tmpWidth / 2.0f, mAnglePointList[4].y
						- fontHeight);

		// Draw Road Eco Control Focus in order with meas-pos
		// Paint Align setting
		mPaint.setTextAlign(Align.RIGHT);
		mLinePaint.setTextAlign(Align.RIGHT);
		tmpStr = mResources.getText(R.string.score_road).toString();
		// The road score is right-aligned 75 px inside the right margin, half a ring above the
		// bend height. The label goes one font height below it, and the arrow starts at the
		// margin.
		canvas.drawText(Integer.toString(mValueList[0]), mWidth
				- LEFT_RIGHT_PADDING - 50 - 25,
				(float) (mAnglePointList[0].y - mRadius * Math.cos(45.0))
						- mRadius / 2, mPaint);
		pointStr = mValueList[0] < 2 ? "Point" : "Points";
		// The suffix is right-aligned, so the shorter "Point" (value 1 or less) gets a larger
		// inset, 35 instead of 25.
		pointPadding = mValueList[0] > 1 ? 25 : 35;
		canvas.drawText(pointStr, mWidth - LEFT_RIGHT_PADDING - pointPadding,
				(float) (mAnglePointList[0].y - mRadius * Math.cos(45.0))
						- mRadius / 2, mPointPaint);
		canvas.drawText(tmpStr, mWidth - LEFT_RIGHT_PADDING - 10,
				(float) (mAnglePointList[0].y - mRadius * Math.cos(45.0))
						+ fontHeight, mLinePaint);
		canvas.drawBitmap(bitmap, mWidth - LEFT_RIGHT_PADDING,
				(float) (mAnglePointList[0].y - mRadius * Math.cos(45.0))
						+ fontHeight / 2.0f, mLinePaint);
		// The road tap area runs from the label's left end to halfway into the right margin, one
		// font height above and below the bend height.
		tmpWidth = mLinePaint.measureText(tmpStr);
		// Draw the clickable RectF corresponding to Road
		mClickRectFList[0].set(mWidth - LEFT_RIGHT_PADDING - tmpWidth,
				(float) (mAnglePointList[0].y - mRadius * Math.cos(45.0))
						- fontHeight, mWidth - (LEFT_RIGHT_PADDING / 2),
				(float) (mAnglePointList[0].y - mRadius * Math.cos(45.0))
						+ fontHeight);

		// Draw the Control Value
		tmpStr = mResources.getText(R.string.score_control).toString();
		// Control uses the road layout, anchored on the horizontal leader at the control vertex's
		// height.
		canvas.drawText(Integer.toString(mValueList[2]), mWidth
				- LEFT_RIGHT_PADDING - 50 - 25, mAnglePointList[1].y
				- mRadius / 2, mPaint);
		pointStr = mValueList[2] < 2 ? "Point" : "Points";
		pointPadding = mValueList[2] > 1 ? 25 : 35;
		canvas.drawText(pointStr, mWidth - LEFT_RIGHT_PADDING - pointPadding,
				mAnglePointList[1].y - mRadius / 2, mPointPaint);
		canvas.drawText(tmpStr, mWidth - LEFT_RIGHT_PADDING - 10,
				mAnglePointList[1].y + fontHeight, mLinePaint);
		canvas.drawBitmap(bitmap, mWidth - LEFT_RIGHT_PADDING,
				mAnglePointList[1].y + fontHeight / 2.0f, mLinePaint);
		tmpWidth = mLinePaint.measureText(tmpStr);
		// Draw the clickable Rectf corresponding to Control
		mClickRectFList[1].set(mWidth - LEFT_RIGHT_PADDING - tmpWidth,
				mAnglePointList[1].y - fontHeight,
				(mWidth - (LEFT_RIGHT_PADDING / 2)), mAnglePointList[1].y
						+ fontHeight);

		// Right-align change to Left-align
		mPaint.setTextAlign(Align.LEFT);
		mLinePaint.setTextAlign(Align.LEFT);
		tmpStr = mResources.getText(R.string.score_econ).toString();
		canvas.drawText(Integer.toString(mValueList[1]), LEFT_RIGHT_PADDING,
				(float) (mAnglePointList[3].y - mRadius * Math.cos(45.0))
						- mRadius / 2, mPaint);
		// Modify point Count
		pointStr = mValueList[1] < 2 ? "Point" : "Points";
		// Here the score is left-aligned at the margin, so the suffix offset must clear the whole
		// number: econ 7 falls in 2-9 and puts the suffix 85 px right of the margin.
		pointPadding = mValueList[1] > 99 ? 150 : (mValueList[1] <= 99
				&& mValueList[1] > 9 ? 115
				: (mValueList[1] <= 9 && mValueList[1] > 1 ? 85 : 70));
		canvas.drawText(pointStr, LEFT_RIGHT_PADDING + pointPadding,
				(float) (mAnglePointList[3].y - mRadius * Math.cos(45.0))
						- mRadius / 2, mPointPaint);
		canvas.drawText(tmpStr, LEFT_RIGHT_PADDING,
				(float) (mAnglePointList[3].y - mRadius * Math.cos(45.0))
						+ fontHeight, mLinePaint);
		// The arrow is placed at a fixed 170 px past the left margin, whatever the label width.
		canvas.drawBitmap(bitmap, LEFT_RIGHT_PADDING + 10 + 160,
				(float) (mAnglePointList[3].y - mRadius * Math.cos(45.0))
						+ fontHeight / 2.0f, mLinePaint);
		// The left-side tap areas run from half the margin to the label's right end, one font
		// height above and below the label anchor.
		tmpWidth = mLinePaint.measureText(tmpStr);
		// Draw the clickable Rect corresponding to Eco
		mClickRectFList[3].set(LEFT_RIGHT_PADDING / 2,
				(float) (mAnglePointList[3].y - mRadius * Math.cos(45.0))
						- fontHeight,
				LEFT_RIGHT_PADDING + tmpWidth,
				(float) (mAnglePointList[3].y - mRadius * Math.cos(45.0))
						+ fontHeight);

		// Draw the tmpStr & value focus
		tmpStr = mResources.getText(R.string.score_focus).toString();
		canvas.drawText(Integer.toString(mValueList[4]), LEFT_RIGHT_PADDING,
				mAnglePointList[2].y - mRadius / 2, mPaint);
		// Modify point Count
		pointStr = mValueList[4] < 2 ? "Point" : "Points";
		pointPadding = mValueList[4] > 99 ? 150 : (mValueList[4] <= 99
				&& mValueList[4] > 9 ? 115
				: (mValueList[4] <= 9 && mValueList[4] > 1 ? 85 : 70));
		canvas.drawText(pointStr, LEFT_RIGHT_PADDING + pointPadding,
				mAnglePointList[2].y - mRadius / 2, mPointPaint);
		canvas.drawText(tmpStr, LEFT_RIGHT_PADDING, mAnglePointList[2].y
				+ fontHeight, mLinePaint);
		// Focus uses the econ layout, with the arrow 210 px past the left margin.
		canvas.drawBitmap(bitmap, LEFT_RIGHT_PADDING + 10 + 200,
				mAnglePointList[2].y + fontHeight / 2.0f, mLinePaint);
		tmpWidth = mLinePaint.measureText(tmpStr);
		// Draw the clickable Rect corresponding to focus
		mClickRectFList[2].set(LEFT_RIGHT_PADDING / 2,
				mAnglePointList[2].y - fontHeight, LEFT_RIGHT_PADDING
						+ tmpWidth, mAnglePointList[2].y + fontHeight);
	}

	/**
	 * In the full view the total sits in white on a filled circle two rings wide, captioned below;
	 * in total-only mode only the number is drawn, in the circle's color.
	 */
	private void drawTotalScore(Canvas canvas)
	{
		// draw total score according to spec position
		if (!mOnlyTotal)
		{
			// Inner filled circle
			mPaint.reset();
			mPaint.setColor(0xff00afb6);
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Style.FILL_AND_STROKE);
			canvas.drawCircle(mCenterX, mCenterY, mRadius * 2, mPaint);
		}
		// Draw Score Total Value
		mPaint.reset();
		if (mOnlyTotal)
		{
			mPaint.setColor(0xff00afb6);
		} else
		{
			mPaint.setColor(0xffffffff);
		}
		mPaint.setTextSize(mTotalScoreSize);
		mPaint.setFakeBoldText(true);
		mPaint.setStyle(Style.STROKE);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setAntiAlias(true);
		FontMetrics fmScore = mPaint.getFontMetrics();
		// descent minus top is the full glyph height (top is negative). Dropping the baseline by a
		// quarter of it roughly centers the digits: a height of 96 puts the baseline 24 px below
		// the center.
		int scoreFontHeight = (int) Math.ceil(fmScore.descent - fmScore.top);
		canvas.drawText(Integer.toString(mValueList[5]), mCenterX, mCenterY
				+ scoreFontHeight / 4, mPaint);
		if (!mOnlyTotal)
		{
			mLinePaint.reset();
			mLinePaint.setTextSize(mResources.getInteger(R.integer.int_24));
			mLinePaint.setStyle(Style.STROKE);
			mLinePaint.setTextAlign(Align.CENTER);
			mLinePaint.setAntiAlias(true);
			mLinePaint.setColor(0xffffffff);
			fmScore = mLinePaint.getFontMetrics();
			// Score field , average field 's font height
			int totalFontHeight = (int) Math.ceil(fmScore.descent - fmScore.top);
			// The caption's baseline sits 1.1 caption line heights below the number's baseline.
			canvas.drawText(mResources.getText(R.string.score_total)
					.toString(), mCenterX, mCenterY + scoreFontHeight / 4
					+ totalFontHeight * 1.1f, mLinePaint);
		}
	}

	/**
	 * Marks each outer vertex with a colored 8 px dot, one color per index in pentagon order
	 * (road, control, focus, econ, safety).
	 */
	private void drawAnglePoint(Canvas canvas)
	{
		mLinePaint.reset();
		mLinePaint.setTextAlign(Align.CENTER);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Style.FILL);
		// Outer Pentagram Angle Point Position
		for (int i = 0; i < ANGLE_COUNT; i++)
		{
			if (i == 0)
			{
				mLinePaint.setColor(0xffD7585C);
			} else if (i == 1)
			{
				mLinePaint.setColor(0xff7800B6);
			} else if (i == 2)
			{
				mLinePaint.setColor(0xffECA50D);
			} else if (i == 3)
			{
				mLinePaint.setColor(0xff00B61E);
			} else if (i == 4)
			{
				mLinePaint.setColor(0xff00AFB6);
			}
			canvas.drawCircle(mAnglePointList[i].x, mAnglePointList[i].y, 8,
					mLinePaint);
		}
	}

	/**
	 * Draws the score-means label right-aligned at the right margin, two rings above the safety
	 * vertex. Its arrow starts at the same x, so it sits to the right of the text. The label's tap
	 * area is stored as region 5.
	 */
	private void drawScoreMeans(Canvas canvas)
	{
		mLinePaint.reset();
		mLinePaint.setTextSize(mScoreTextSize);
		mLinePaint.setStyle(Style.STROKE);
		mLinePaint.setTextAlign(Align.RIGHT);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(0xff8e8e8e);
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.arrow_right_blue);
		Bitmap bitmap = bd.getBitmap();
		FontMetrics fontMetrics = mLinePaint.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		String tmpStr = mResources.getText(R.string.score_means).toString();
		canvas.drawText(tmpStr, mWidth - LEFT_RIGHT_PADDING,
				mAnglePointList[4].y - mRadius * 2, mLinePaint);
		canvas.drawBitmap(bitmap, mWidth - LEFT_RIGHT_PADDING,
				mAnglePointList[4].y - mRadius * 2 - mRadius / 2, mLinePaint);
		// The tap area spans the text width and one font height above and below its baseline.
		float tmpWidth = mLinePaint.measureText(tmpStr);
		// Right-Top-Side Score Means Button 's clickable region
		mClickRectFList[5].set(mWidth - LEFT_RIGHT_PADDING - tmpWidth,
				mAnglePointList[4].y - mRadius * 2 - fontHeight, mWidth
						- LEFT_RIGHT_PADDING,
				mAnglePointList[4].y - mRadius * 2 + fontHeight);
	}

	/**
	 * Index of the last tapped region (0-4 in vertex order, 5 for score means), or -1 if none.
	 */
	public int getCurrentSelected()
	{
		return mSelectedIndex;
	}
}

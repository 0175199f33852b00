/*
 * Draws a line chart of a short series of labelled integer values, one column per entry, on a
 * white background under a title. setGains stores the list and works out its size, the largest
 * value and the index of the first non-zero value. onSizeChanged records the view size and places
 * the rounded box used when no value is non-zero, and onDraw reads all of these. Columns before
 * the first non-zero value get grey numbers and no line; later ones are joined by a path and
 * marked with filled dots. Until setGains is called the count is zero, so only the title and the
 * empty-state box appear.
 */
package com.zennoro.app.views.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennoro.app.R;
import com.zennoro.app.utils.StrPair;

import java.util.List;

public class Last5DaysGainView extends View {
	private Paint			mPaint;

	/**
	 * The paddings are fractions of the view width or height, not pixels.
	 */
	private float			TEXT_LEFT_RIGHT_PADDING	= 0.06f;
	private float			LEFT_RIGHT_PADDING		= 0.12f;
	private float			TOP_BOTTOM_PADDING		= 0.12f;

	private Resources		mResources;

	private Path			mPath;
	private RectF			mNoGainsRectF;

	private int				mWidth;
	private int				mHeight;

	private int				mDateNum;
	/**
	 * -1 means no entry has a non-zero value, which makes onDraw show the empty-state message.
	 */
	private int				mFirstNotZeroIndex		= -1;
	private int				mMaxValue				= 0;

	private List<StrPair>	mGainList;

	private final static int mDotRadius	= 10;
	
	public Last5DaysGainView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public Last5DaysGainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Last5DaysGainView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPath = new Path();

		mResources = getContext().getResources();
	}

	public void setGains(List<StrPair> gains) {
		mGainList = null;
		mGainList = gains;

		mDateNum = mGainList.size();
		// An empty list throws at get(0), and any value that is not an integer string throws
		// NumberFormatException; seeding the maximum with the first value rather than 0 keeps it
		// right for negative series.
		mMaxValue = Integer.parseInt(mGainList.get(0).value);
		
		mFirstNotZeroIndex = -1;
		for (int i = 0; i < mDateNum; i++) {
			int value = Integer.parseInt(mGainList.get(i).value);
			// Only the first non-zero index is kept, while the scan goes on to finish finding the
			// maximum.
			if (mFirstNotZeroIndex == -1) {
				if (value != 0)
					mFirstNotZeroIndex = i;
			}

			if (value > mMaxValue)
				mMaxValue = value;
		}
		System.out.println("mFirstNotZeroIndex " + mFirstNotZeroIndex);
		mDateNum = mGainList.size();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w; 
		mHeight = h;
		
		// Text size comes from the same integer resource onDraw uses for the message, so the box
		// is measured against the text it will hold.
		mPaint.setTextSize(mResources.getInteger(R.integer.int_40));
		String tmpStr = mResources.getString(R.string.last_5days_gains_zero);
		float txtHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;
		float txtWidth = mPaint.measureText(tmpStr);
		// The box is twice the message width, centred horizontally, and spans 1.2 text heights
		// above the vertical centre and 0.7 below; it is rebuilt on each resize because it depends
		// on the view size.
		mNoGainsRectF = new RectF(mWidth / 2 - txtWidth, 
								  (float) (mHeight / 2 - txtHeight * 1.2), 
								  mWidth / 2 + txtWidth, 
								  (float) (mHeight / 2 + txtHeight * 0.7));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.save();
		/** draw background */
		canvas.drawColor(Color.WHITE);
		
		float lineDistance = 0;
		float leftPos = 0;
		float disY = 0;

		/** draw title */
		mPaint.setTextSize(mResources.getInteger(R.integer.int_40));
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#999999"));
		canvas.drawText(	mResources.getString(R.string.last_5days_gains), 
							mWidth * TEXT_LEFT_RIGHT_PADDING, 
							mHeight * TOP_BOTTOM_PADDING + 10.0f, 
							mPaint);

		/** draw content */
		mPaint.setTextSize(mResources.getInteger(R.integer.int_32));
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Columns span the width minus 12% on each side; a width of 1000 with 5 entries gives 760
		// / 4 = 190 px between columns, at x = 120, 310 and so on up to 880. The max guard stops a
		// single entry from dividing by zero.
		lineDistance = (mWidth * (1 - LEFT_RIGHT_PADDING * 2)) / Math.max(1, mDateNum - 1);
		
		// Plot height is the gap between the raised baseline at 78.4% of the height minus 20 px
		// and the gridline tops at 27.6%; for a 500 px view that is 372 - 138 = 234 px.
		float height = mHeight * (1 -  TOP_BOTTOM_PADDING * 1.8f) 
				       - 20.0f
				       - mHeight * TOP_BOTTOM_PADDING * 2.3f;
		mPath.reset();
		for(int i = 0; i < mDateNum; i++){
			leftPos = mWidth * LEFT_RIGHT_PADDING + i * lineDistance;
			
			/** draw bottom text */
			mPaint.setColor(Color.parseColor("#999999"));
			canvas.drawText(	mGainList.get(i).key, 
								leftPos, 
								mHeight * (1 - TOP_BOTTOM_PADDING), 
								mPaint);
			
			/** draw vertical line */
			mPaint.setColor(Color.parseColor("#dddddd"));
			canvas.drawLine(	leftPos, 
								mHeight *  (1 -  TOP_BOTTOM_PADDING * 1.8f)- 20.0f, 
								i * lineDistance + mWidth * LEFT_RIGHT_PADDING, 
								mHeight * TOP_BOTTOM_PADDING * 2.3f, 
								mPaint);
			
			/** draw dot */
			mPaint.setColor(Color.parseColor("#cccccc"));
			mPaint.setStyle(Paint.Style.STROKE);
			// The outline ring sits 20 px below the point where a zero value would be plotted.
			canvas.drawCircle(	leftPos, 
								mHeight * (1 -  TOP_BOTTOM_PADDING * 1.8f), 
								mDotRadius, 
								mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			
			mPaint.setColor(Color.parseColor("#00AFB6"));
			canvas.drawText(	mGainList.get(i).value, 
								leftPos, 
								mHeight * TOP_BOTTOM_PADDING * 2.1f, 
								mPaint);
			
			// Entries from the first non-zero one onward are highlighted and join the path;
			// earlier entries, and all entries when none is non-zero, stay grey.
			if(i >= mFirstNotZeroIndex && mFirstNotZeroIndex != -1){
				/** draw highlighted number */
				mPaint.setColor(Color.parseColor("#00AFB6"));
				canvas.drawText(	mGainList.get(i).value, 
									leftPos, 
									mHeight * TOP_BOTTOM_PADDING * 2.1f, 
									mPaint);
				
				/** draw poly */
				disY = (float)Integer.parseInt(mGainList.get(i).value) / (float)(mMaxValue * 1.2f) * height;
				// The first highlighted column starts the path and later ones extend it; the reset
				// before the loop stops points from a previous draw from carrying over.
				if(i == Math.max(0, mFirstNotZeroIndex))
					mPath.moveTo(leftPos, mHeight * (1 -  TOP_BOTTOM_PADDING * 1.8f) - 20.0f - disY);
				else
					mPath.lineTo(leftPos, mHeight * (1 -  TOP_BOTTOM_PADDING * 1.8f) - 20.0f - disY);
			}else{
				/** draw gray number */
				mPaint.setColor(Color.parseColor("#999999"));
				canvas.drawText(	mGainList.get(i).value, 
						leftPos, 
						mHeight * TOP_BOTTOM_PADDING* 2.1f, 
						mPaint);
			}
			
		}
		
		/** draw lines of data */		
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(Color.parseColor("#66CFD3"));
		canvas.drawPath(mPath, mPaint);
		
		/** draw dots of data */
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#00AFB6"));
		mPaint.setStrokeWidth(1);
		// Dots start at the first non-zero entry, or at 0 when there is none, and use the same
		// scaling as the path so they land on its vertices.
		for(int i = Math.max(0, mFirstNotZeroIndex); i < mDateNum; i++){
			leftPos = mWidth * LEFT_RIGHT_PADDING + i * lineDistance;
			
			disY = (float)Integer.parseInt(mGainList.get(i).value) / (float)(mMaxValue * 1.2f) * height;
			canvas.drawCircle(	leftPos, 
								mHeight * (1 -  TOP_BOTTOM_PADDING * 1.8f) - 20.0f - disY, 
								mDotRadius, 
								mPaint);
		}
		
		// With no non-zero value, a white rounded box with a message is drawn over the plot area.
		if(mFirstNotZeroIndex == -1){
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(mResources.getInteger(R.integer.int_40));
			mPaint.setColor(Color.WHITE);
			canvas.drawRoundRect(mNoGainsRectF, 5, 5, mPaint);
			mPaint.setColor(Color.parseColor("#00AFB6"));
			// The message is centred horizontally and placed halfway between the gridline tops and
			// the raised baseline.
			canvas.drawText(	mResources.getString(R.string.last_5days_gains_zero), 
								mWidth / 2, 
								(float)(mHeight * TOP_BOTTOM_PADDING* 2.3f 
										+ (mHeight - mHeight * TOP_BOTTOM_PADDING * 4.1f - 20.0f) * 0.5), 
								mPaint);

		}
		
		canvas.restore();
	}

}

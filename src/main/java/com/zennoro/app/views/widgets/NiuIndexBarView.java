/*
 * Draws a two-part card into an off-screen bitmap each time the view is resized, and onDraw then
 * copies that bitmap to the screen. The top band shows the index value inside a ring, a speed
 * caption chosen from that value, and the comment and face images for the current level. The lower
 * band is a bar chart with five percentage gridlines and one bar per level, each topped by that
 * level's face; the current level also gets a star. setData must supply the list, level index and
 * value before the first layout, because sizing reads the list.
 */
package com.zennoro.app.views.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zennoro.app.R;
import com.zennoro.app.utils.StrPair;

import java.util.List;

public class NiuIndexBarView extends View{
	/**
	 * Number of levels; sizes both image arrays and bounds the bar and label loops, so the data
	 * list needs at least this many entries and mIndex must lie in 0..SIZE-1.
	 */
	private static final int SIZE=6;
	private Context mContext;
	private int mIndex;
	/**
	 * Printed in large text and compared against the 9.0 and 9.5 thresholds that pick the speed
	 * caption.
	 */
	private float mIndexValue;
	
	private Bitmap[] mCarBitmapList;//显示一组的level个表情图片
	private Bitmap mStarBitmap;//标记当前等级的星
	private Bitmap[] mSaysBitmapList;//各个等级的评语图片
	private Bitmap mArcBitmap;
	
	private Bitmap mDrawBitmap;

	private Paint mPaint;
	private Resources mResources;
	
	private int mWidth;
	private int mHeight;
	/**
	 * Horizontal chart unit in pixels; each bar group takes 7 units, 5 for the bar and 2 for the
	 * gap.
	 */
	private float mOneWidth;
	/**
	 * Vertical chart unit; four of these span 0% to 100%, and one more lies below the baseline for
	 * the x labels.
	 */
	private float mOneheight;
	
	/**
	 * Listed top to bottom; entry i is drawn 4-i units above the baseline.
	 */
	private String[] mYText={
			"100%",
			"75%",
			"50%",
			"25%",
			"0%"
	};
	private static final float LEFT_PADDING=0.05f;
	private static final float RIGHT_PADDING=0.05f;
	private static final float BOTTOM_PADDING=0.0001f;
	//上半部分占总比例
	private static final int HEIGHT_TOP=3;
	private static final int HEIGHT_TOTAL=8;
	
	private int mCanvasColor;
	
	private List<StrPair> mData;

	public NiuIndexBarView(Context context) {
		super(context);
		init(context);
	}

	public NiuIndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NiuIndexBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		
		mResources = this.getContext().getResources();
		mCarBitmapList =new Bitmap[SIZE];
		mCarBitmapList[0] = BitmapFactory.decodeResource(mResources, R.drawable.level1face);
		mCarBitmapList[1] = BitmapFactory.decodeResource(mResources, R.drawable.level2face);
		mCarBitmapList[2] = BitmapFactory.decodeResource(mResources, R.drawable.level3face);
		mCarBitmapList[3] = BitmapFactory.decodeResource(mResources, R.drawable.level4face);
		mCarBitmapList[4] = BitmapFactory.decodeResource(mResources, R.drawable.level5face);	
		mCarBitmapList[5] = BitmapFactory.decodeResource(mResources, R.drawable.level6face);
		
		mStarBitmap=BitmapFactory.decodeResource(mResources, R.drawable.indexstar);
		
		mSaysBitmapList=new Bitmap[SIZE];
		mSaysBitmapList[0] = BitmapFactory.decodeResource(mResources, R.drawable.level1says);
		mSaysBitmapList[1] = BitmapFactory.decodeResource(mResources, R.drawable.level2says);
		mSaysBitmapList[2] = BitmapFactory.decodeResource(mResources, R.drawable.level3says);
		mSaysBitmapList[3] = BitmapFactory.decodeResource(mResources, R.drawable.level4says);
		mSaysBitmapList[4] = BitmapFactory.decodeResource(mResources, R.drawable.level5says);
		mSaysBitmapList[5] = BitmapFactory.decodeResource(mResources, R.drawable.level6says);
		
		mArcBitmap = BitmapFactory.decodeResource(mResources, R.drawable.index_background);

		mCanvasColor = Color.WHITE;
	}

	/**
	 * Only stores the values and redraws nothing, because the chart bitmap is built in
	 * onSizeChanged, so call this before the view is laid out.
	 */
	public void setData(List<StrPair> data,int index,float indexValue) {
		mData=null;
		mData=data;
		mIndex=index;
		mIndexValue=indexValue;
	}
	public void setViewBgColor(int color) {
		mCanvasColor = color;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		mWidth = w;
		mHeight = h;
		// mData must be non-null here, so setData has to come before the first layout pass.
		int size=mData.size();
		//每组占7个单位宽度，另加4个单位的空位
		mOneWidth=mWidth*(1-LEFT_PADDING-RIGHT_PADDING)/(size*7+4);
		// For example, h=544 gives a 40px unit, and with six entries a width of 920 gives
		// mOneWidth = 920*0.9/46 = 18px.
		mOneheight=mHeight*4/54.4f;
		// The image is rebuilt only on a size change, and onDraw reuses it.
		mDrawBitmap=getDrawBitmap();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.drawColor(mCanvasColor);
		canvas.drawBitmap(mDrawBitmap, 0, 0, mPaint);
		canvas.restore();
	}
	
	//用来画柱状图的画布
	private Bitmap getDrawBitmap(){
		Bitmap bgBitmap;
		// Full-size bitmap matching the view, so a new one is allocated at every size change.
		bgBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bgBitmap);
		canvas.drawColor(mCanvasColor);
		//上面的绿色部分
		RectF tmpRectF;
		canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
				| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);	
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xFF6ABB54);
		// Integer arithmetic truncates the band edge, e.g. 545*3/8 gives 204.
		tmpRectF=new RectF(0,0,mWidth,mHeight*3/8);
		canvas.drawRect(tmpRectF, mPaint);
		//下面的浅灰色部分
		mPaint.setColor(0XFFEFEFEF);
		RectF tmpRectF1=new RectF(0,mHeight*3/8,mWidth,mHeight);
		canvas.drawRect(tmpRectF1, mPaint);
		//弧形背景图
		tmpRectF1.set(0,mHeight*3/8,mWidth,mHeight*4/8);
		// The arc image is stretched into the strip from 3/8 to 4/8 of the height, just under the
		// top band.
		canvas.drawBitmap(mArcBitmap, null, tmpRectF1,null);
		//圆圈
		mPaint.setColor(0xFFC9F1BC);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(15);
		// The ring is centred at width/3.5 and a quarter of the height, with radius width/5.5 and
		// a 15px stroke.
		canvas.drawCircle(mWidth/3.5f, mHeight*4/8/2, mWidth/5.5f,mPaint);
		//指数数值
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(160);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setStyle(Paint.Style.FILL);
		Paint.FontMetrics fontMetrics =mPaint.getFontMetrics();
		// The height of the 160px bold text is kept and reused below to place the caption under
		// it.
		float fontHeight=(fontMetrics.bottom-fontMetrics.top);
		canvas.drawText(Float.toString(mIndexValue), mWidth/3.5f,
				mHeight*4/16+fontHeight/5f , mPaint);
		//赚取速度文字
		mPaint.setTextSize(40);
		mPaint.setTypeface(Typeface.DEFAULT);
		fontMetrics =mPaint.getFontMetrics();
		// A value of 9.5 or more gives X1.5, 9.0 up to 9.5 gives X1.2, and anything lower (or NaN)
		// gives X1; e.g. 9.2 picks X1.2.
		if(mIndexValue>=9.5f){
			canvas.drawText("赚取速度X1.5", mWidth/3.5f,
					mHeight*4/16+fontHeight/4f+fontMetrics.bottom-fontMetrics.top, mPaint);
		}else if(mIndexValue>=9.0f&&mIndexValue<9.5f){
			canvas.drawText("赚取速度X1.2", mWidth/3.5f,
					mHeight*4/16+fontHeight/4f+fontMetrics.bottom-fontMetrics.top, mPaint);
		}else{
			canvas.drawText("赚取速度X1", mWidth/3.5f,
					mHeight*4/16+fontHeight/4f+fontMetrics.bottom-fontMetrics.top, mPaint);
		}
		float top;
		//评语，说一说
		top=mHeight*3/HEIGHT_TOTAL/8;
		// The last argument also moves top down by 130px, so the face image starts where the
		// comment image ends.
		tmpRectF1.set(mWidth/1.55f, top, mWidth/1.55f+mWidth/5f,top=top+130);
		// mIndex outside 0..5 throws ArrayIndexOutOfBoundsException here.
		canvas.drawBitmap(mSaysBitmapList[mIndex], null, tmpRectF1,null);
		//表情
		tmpRectF1.set(mWidth/1.6f, top,mWidth/1.6f+mWidth/4,mHeight*3/8+15);
		canvas.drawBitmap(mCarBitmapList[mIndex], null, tmpRectF1,null);
		// Clears the stroke style, width, alignment, size and typeface set above, so the chart
		// section starts from defaults.
		mPaint.reset();
		
		////////////////灰色的柱状图背后的内容/////////////////////////////////
		//画纵坐标文字和横线
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xFF8F8F8F);
		mPaint.setTextSize(30);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		// The chart baseline sits one vertical unit above the bottom edge, which leaves room for
		// the x labels.
		float bottom=mHeight*(1-BOTTOM_PADDING)-mOneheight;
		float left=mWidth*LEFT_PADDING+mOneWidth*3;
		fontMetrics =mPaint.getFontMetrics();
		// Here fontHeight is a quarter of the 30px text height; it drops each label onto its
		// gridline and places the x labels one text height below the baseline.
		fontHeight=(fontMetrics.bottom-fontMetrics.top)/4;
		for (int i = 0; i < 5; i++) {
			//画文字
			mPaint.setColor(0xFF8F8F8F);
			canvas.drawText(mYText[i], left,bottom-mOneheight*(4-i)+fontHeight, mPaint);
			//画线
			mPaint.setColor(0xFFC0C0C0);
			canvas.drawLine(left+mOneWidth, bottom-mOneheight*(4-i), mWidth*(1-RIGHT_PADDING), bottom-mOneheight*(4-i), mPaint);
		}
		//画坐标轴下边的文字
		mPaint.setColor(0xFF8F8F8F);
		mPaint.setTextAlign(Paint.Align.CENTER);
		left=mWidth*LEFT_PADDING+mOneWidth*5;
		for (int i = 0; i < SIZE; i++) {
			canvas.drawText(mData.get(i).key, left+mOneWidth*7*i+mOneWidth*5/2,bottom+fontHeight*4, mPaint);
		}
		//画柱状图
		left=mWidth*LEFT_PADDING+mOneWidth*5;
		mPaint.setColor(0xFF66CFD3);
		mPaint.setStyle(Paint.Style.FILL);
		RectF tmpRectF3=new RectF();
		for (int i = 0; i < SIZE; i++) {
			tmpRectF1.left=left+i*(7*mOneWidth);
			tmpRectF1.right=tmpRectF1.left+mOneWidth*5;
			// Each value is a fraction of full height: 0.5 rises 2 units to the 50% line and 1.0
			// reaches 100%. A non-numeric string throws NumberFormatException.
			float value=Float.parseFloat(mData.get(i).value);
			tmpRectF1.bottom=mHeight*(1-BOTTOM_PADDING)-mOneheight;
			tmpRectF1.top=tmpRectF1.bottom-mOneheight*4*value;
			canvas.drawRect(tmpRectF1, mPaint);
			//画图案
			tmpRectF3.left=tmpRectF1.left;
			// The level's face sits directly on top of its bar, 1.3 units tall and as wide as the
			// bar.
			tmpRectF3.top=(float) (tmpRectF1.top-1.3*mOneheight);
			tmpRectF3.right=tmpRectF1.right;
			tmpRectF3.bottom=tmpRectF1.top;
			canvas.drawBitmap(mCarBitmapList[i], null, tmpRectF3,null);
			//画星星
			if (mIndex == i) {
				// 40x40px star, centred on the bar (2.5 units in, minus half its width) and
				// stacked above the face.
				tmpRectF1.left=left+i*(7*mOneWidth)+mOneWidth*5/2-20;
				tmpRectF1.right=tmpRectF1.left+40;
				tmpRectF1.bottom=tmpRectF3.top;
				tmpRectF1.top=tmpRectF1.bottom-40;
				canvas.drawBitmap(mStarBitmap, null, tmpRectF1,null);
			}	
		}
		// Undoes the save above; the returned bitmap becomes the image onDraw copies.
		canvas.restore();		
		return bgBitmap;
	}
}

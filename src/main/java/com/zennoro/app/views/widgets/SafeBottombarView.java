/*
 * Bottom bar of four buttons, each paired with a count label, that works as a single-choice
 * selector for a map view. A tap calls clearIcon to reset all four buttons to outline and grey. It
 * then fills the tapped button blue with white text and, when a map is present, clears the map,
 * redraws the location line in green at width 13 and draws behavior points for that button's code.
 * setData fills the four counts and also resets the highlight, but it leaves the map as it is.
 */
package com.zennoro.app.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.views.mapsdk.ZennoroMap;

@SuppressLint("NewApi")
public class SafeBottombarView extends LinearLayout {
	
	private Context context;
	
	ZennoroMap map;
	
	LinearLayout button1,button2,button3,button4;
		
	LinearLayout mContainer;
	
	TextView tv_accelerate;
	TextView tv_decelerate;
	TextView tv_highspeedturn;
	TextView tv_hardturn;

	/**
	 * Every handler redraws the map when one is set; without a map only the buttons change.
	 */
	public SafeBottombarView(Context context, ZennoroMap map) {
		super(context);
		this.context = context;
		this.map = map;
		initView(context);
	}
	
    /**
     * Constructor used for XML inflation; it never sets map, so taps only restyle the bar.
     */
    public SafeBottombarView(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.context = context;
        initView(context);
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	private void initView(final Context context) {
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The layout is inflated with a null parent and then added with match-parent params, so it
		// fills this view whatever its XML root declares.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.safe_bottombar, null);
		addView(mContainer, lp);
		
		// These ids must be LinearLayouts in the layout, or the casts throw ClassCastException.
		button1 = (LinearLayout) mContainer.findViewById(R.id.imageButton1);
		button2 = (LinearLayout) mContainer.findViewById(R.id.imageButton2);
		button3 = (LinearLayout) mContainer.findViewById(R.id.imageButton3);
		button4 = (LinearLayout) mContainer.findViewById(R.id.imageButton4);
		
		tv_accelerate = (TextView) mContainer.findViewById(R.id.tv_accelerate);
		tv_decelerate = (TextView) mContainer.findViewById(R.id.tv_decelerate);
		tv_highspeedturn = (TextView) mContainer.findViewById(R.id.tv_highspeedturn);
		tv_hardturn = (TextView) mContainer.findViewById(R.id.tv_hardturn);
		
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resetting all four buttons first leaves exactly one highlighted.
				clearIcon();
		 	    button1.setBackground(context.getResources().getDrawable(R.drawable.circlefill_blue));
		 	    tv_accelerate.setTextColor(Color.WHITE);		 	   
		 	   
				if (map != null) {
					// Clearing before redrawing stops points from an earlier selection from
					// staying on the map.
					map.clearMap();
					map.drawLine(map.locationPointlist,Color.GREEN,13);
					// The four buttons pass 1, 2, 4 and 8 in turn, so each uses its own bit as the
					// behavior code.
					map.drawBehaviorPoint(map.behaviorList,1);
				}
				
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearIcon();
		 	    button2.setBackground(context.getResources().getDrawable(R.drawable.circlefill_blue));
		 	    tv_decelerate.setTextColor(Color.WHITE);		 	   
		 	   
				if (map != null) {
					map.clearMap();
					map.drawLine(map.locationPointlist,Color.GREEN,13);
					map.drawBehaviorPoint(map.behaviorList,2);
				}
				
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearIcon();
		 	    button3.setBackground(context.getResources().getDrawable(R.drawable.circlefill_blue));
		 	    tv_highspeedturn.setTextColor(Color.WHITE);		 	   
		 	   
				if (map != null) {
					map.clearMap();
					map.drawLine(map.locationPointlist,Color.GREEN,13);
					map.drawBehaviorPoint(map.behaviorList,4);
				}
				
			}
		});

		button4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearIcon();
		 	    button4.setBackground(context.getResources().getDrawable(R.drawable.circlefill_blue));
		 	    tv_hardturn.setTextColor(Color.WHITE);		 	   
		 	   
				if (map != null) {
					map.clearMap();
					map.drawLine(map.locationPointlist,Color.GREEN,13);
					map.drawBehaviorPoint(map.behaviorList,8);
				}
				
			}
		});
		
		

	}
	
    @SuppressLint("NewApi")
	private void clearIcon(){

		button1.setBackground(context.getResources().getDrawable(R.drawable.circleline_blue));
		button2.setBackground(context.getResources().getDrawable(R.drawable.circleline_blue));
		button3.setBackground(context.getResources().getDrawable(R.drawable.circleline_blue));
		button4.setBackground(context.getResources().getDrawable(R.drawable.circleline_blue));
	
	
    	
    	tv_accelerate.setTextColor(0xff666666);		 	   
	   	tv_decelerate.setTextColor(0xff666666);		 	   
	    tv_highspeedturn.setTextColor(0xff666666);		 	   
    	tv_hardturn.setTextColor(0xff666666);		 	   

	
	}

	/**
	 * Needs at least four entries; indices 0 to 3 fill the accelerate, decelerate, high-speed-turn
	 * and hard-turn labels in that order, and an array of {3,0,1,2} shows "3", "0", "1", "2".
	 */
	public void setData(int[] number) {
		
		clearIcon();
		tv_accelerate.setText(number[0]+"");
		tv_decelerate.setText(number[1]+"");
		tv_highspeedturn.setText(number[2]+ "");
		tv_hardturn.setText(number[3]+"");
		
	}
	
}

/*
 * Shows one stored trip for analysis: a map on top, a five-entry wheel, and a bottom bar that
 * changes with the wheel's selection. onCreate reads the trip id and layout extras from the intent
 * and builds the views in initView. It then posts a message so that initMapView runs on a later
 * pass of the main thread. initMapView fetches the trip, then its location list, and hands both to
 * one shared ZennoroMap; once that map reports its data ready, the progress bar is hidden and the
 * starting wheel entry is selected. Each wheel selection is posted to handler, which draws the
 * matching layer on the shared map and swaps in the bar that shows that layer's numbers.
 */
package com.zennoro.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps2d.MapView;
import com.zennoro.app.R;
import com.zennoro.app.views.mapsdk.ZennoroMap;
import com.zennoro.app.views.widgets.EcoBottombarView;
import com.zennoro.app.views.widgets.EnvironmentBottombarView;
import com.zennoro.app.views.widgets.FocusBottombarView;
import com.zennoro.app.views.widgets.SafeBottombarView;
import com.zennoro.app.views.widgets.SlideCurveView;
import com.zennoro.app.views.widgets.SlideCurveViewListener;
import com.zennoro.app.views.widgets.WheelView;
import com.zennoro.sdk.STMLocation;
import com.zennoro.sdk.STMOnResultListListener;
import com.zennoro.sdk.STMOnResultListener;
import com.zennoro.sdk.STMTrip;
import com.zennoro.sdk.STMTripManager;

import java.util.Arrays;
import java.util.List;

public class TravelAnalyzeActivity extends BaseActivity implements
		View.OnClickListener {

	private final static String TAG = TravelAnalyzeActivity.class
			.getSimpleName();
	private MapView map;

	private ImageView back;
	private RelativeLayout back_layout;
	private WheelView wva;
	private Context mContext;
	private Activity activity;

	/**
	 * Five wheel labels; handler has five drawing cases and getIndex returns five positions, 0 to
	 * 4.
	 */
	private static final String[] PLANETS = new String[] { "路况", "专注", "操控",
			"经济", "平顺" };
	/**
	 * Replaced in onCreate by the caller's "height" extra; initView passes a fifth of it to the
	 * wheel, which is 384 for the default 1920.
	 */
	private int wheelHeight = 1920;
	private int driveInfoListIndex = 1920;
	/**
	 * Starting entry requested by the caller, passed through getIndex before it is selected.
	 */
	private int index = 0;
	/**
	 * One map helper shared by every bottom bar; its draw methods paint a layer and return the
	 * numbers that the matching bar displays.
	 */
	private ZennoroMap mymap;
	private EnvironmentBottombarView envView;
	private FocusBottombarView focusView;
	private SafeBottombarView safeview;
	private SlideCurveView slideview;
	private EcoBottombarView ecoView;
	private FrameLayout frame;
	private String driveid;
	private LinearLayout bottomview;
	private STMTrip driveinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		activity = this;
		// The progress bar stays up until the map reports its data ready or one of the failure
		// paths hides it.
		showProgressBar();
		frame = new FrameLayout(mContext);
		setContentView(frame);
		wheelHeight = getIntent().getIntExtra("height", 1920);
		driveInfoListIndex = activity.getIntent().getIntExtra(
				"driveInfoListIndex", 0);
		driveid = getIntent().getStringExtra("driveid");
		index = activity.getIntent().getIntExtra("index", 0);
		initView(savedInstanceState);
		Message msg = new Message();
		msg.what = 0;
		// Posting instead of calling initMapView directly lets onCreate return, so the layout is
		// in place before the trip fetch starts.
		initMapDateHandler.sendMessage(msg);
	}

	Handler initMapDateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			initMapView();
		};
	};

	public void initView(Bundle savedInstanceState) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activity_travelanalyze, null);

		back = (ImageView) v.findViewById(R.id.back);
		back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		wva = (WheelView) v.findViewById(R.id.main_wv);
		bottomview = (LinearLayout) v.findViewById(R.id.bottomview);
		map = (MapView) v.findViewById(R.id.map);
		// MapView must get the activity's saved state here before use; onResume and onDestroy
		// below forward the rest of its lifecycle.
		map.onCreate(savedInstanceState);

		wva.setOffset(2);
		wva.setmHeight(wheelHeight / 5);
		wva.setItems(Arrays.asList(PLANETS));
		wva.setBackgroundColor(Color.parseColor("#FFFFFF"));
		frame.addView(v);

	}

	public void initMapView() {
		mymap = new ZennoroMap(mContext);

		envView = new EnvironmentBottombarView(mContext, mymap);
		focusView = new FocusBottombarView(mContext, mymap);
		safeview = new SafeBottombarView(mContext, mymap);
		ecoView = new EcoBottombarView(mContext, mymap);
		slideview = new SlideCurveView(mContext);

		// The safe bar fills the bottom area as a placeholder while the trip loads.
		bottomview.addView(safeview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		{
			try {
				
				STMTripManager tripManager=new STMTripManager();
				// Two chained asynchronous requests: the trip by id, then its location list; a
				// failure at either step shows a toast and closes the screen.
				tripManager.getTripById(driveid, new STMOnResultListener<STMTrip>() {
					
					@Override
					public void onSuccess(final STMTrip stmTrip) {
						final STMTrip tempTrip=stmTrip;
						tempTrip.getLocationList(new STMOnResultListListener<STMLocation>(){

							@Override
							public void onSuccess(List<STMLocation> list) {
								// If any of these is null, nothing further happens and the
								// progress bar stays shown.
								if (map != null && tempTrip != null && list!= null) {

									mymap.init(map, tempTrip, list);

									// Clearing first keeps the bottom area to one bar, since the
									// placeholder was already added above.
									bottomview.removeAllViewsInLayout();
									bottomview
											.addView(
													safeview,
													new LinearLayout.LayoutParams(
															LinearLayout.LayoutParams.MATCH_PARENT,
															LinearLayout.LayoutParams.MATCH_PARENT));

									// Selection waits for this callback so that handler's draw
									// calls only run once the map holds the trip data.
									mymap.setOnMapDataReadyListener(new ZennoroMap.OnMapDataReadyListener() {
										public void onMapDataReady() {
											System.out.println("setOnMapDataReadyListener onMapDataReady");
											hideProgressBar();
											// getIndex translates the caller's index into a wheel
											// position, which is selected before the wheel's
											// selection callback is fired.
											wva.setSeletion(getIndex(index));
											wva.onSeletedCallBack();
										}
									});
								}
							}

							@Override
							public void onFailure(int code, String msg) {
								
								Toast.makeText(
										mContext,
										mContext.getResources().getString(R.string.sync_data_fail),
										Toast.LENGTH_SHORT).show();
								hideProgressBar();
								finish();
							}
							
						});						
					}

					@Override
					public void onFailure(int code, String msg) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(R.string.sync_data_fail1),
								Toast.LENGTH_SHORT).show();
						hideProgressBar();
						finish();
					}
				});						
						

			} catch (Exception e) {
				// This catch covers only exceptions thrown while the requests are being started;
				// later failures arrive through the onFailure callbacks.
				e.printStackTrace();
				Toast.makeText(
						mContext,
						mContext.getResources().getString(R.string.sync_data_fail2),
						Toast.LENGTH_SHORT).show();
				hideProgressBar();
				finish();
			}
		}
		// Each wheel selection is forwarded as msg.what, so handler redraws on the main thread.
		wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				Message msg = new Message();
				msg.what = selectedIndex;
				handler.sendMessage(msg);
			}
		});

	}

	// Maps the incoming index to the wheel position to select.
	private int getIndex(int index) {
		int curIndex;
		// Worked cases: 0 gives 0, 1 gives 4, 2 gives 1, 3 gives 3, 4 gives 2, and any other
		// value, negative ones included, gives 4.
		switch (index) {
		case 0:
			curIndex = 0;
			break;
		case 1:
			curIndex = 4;
			break;
		case 2:
			curIndex = 1;
			break;
		case 3:
			curIndex = 3;
			break;
		case 4:
			curIndex = 2;
			break;
		default:
			curIndex = 4;
			break;
		}
		return curIndex;
	}
	
	
	
	// msg.what is the wheel's selected index; each one shows its map and bottom bar.
	Handler handler = new Handler() {

		// Only what values 2 to 6 draw anything; any other value is ignored. Each case draws its
		// layer on the shared map, replaces the bar's contents and then adds the matching bar.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 2:
				// The environment layer returns long values, while the safe and eco layers return
				// int arrays and focus a single int.
				long[] envData = mymap.drawEnvironmentMap();
				bottomview.removeAllViewsInLayout();
				envView.setData(envData);
				bottomview.addView(envView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				break;
			case 3:
				int num = mymap.drawFocusMap();
				bottomview.removeAllViewsInLayout();
				focusView.setData(num);
				bottomview.addView(focusView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				break;
			case 4: // 安全
				final int[] safeData = mymap.drawSafeMap();
				bottomview.removeAllViewsInLayout();
				safeview.setData(safeData);
				bottomview.addView(safeview, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				break;
			case 5: // 经济
				final int[] ecoData = mymap.drawECOMap();
				bottomview.removeAllViewsInLayout();
				ecoView.setData(ecoData);
				bottomview.addView(ecoView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				break;
			case 6:

				// The curve uses the same point list as the map, so an index from a touch on the
				// curve selects the matching point for the car marker.
				slideview.setData(mymap.locationPointlist);
				bottomview.removeAllViewsInLayout();
				bottomview.addView(slideview, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				mymap.drawOperateMap();
				slideview
						.setViewListener(new com.zennoro.app.views.widgets.SlideCurveViewListener() {
							@Override
							public void onTouchUp(int index) {
								// Down and up pass true, while moves in between pass false.
								mymap.addCarMarker(index, true);
							}

							@Override
							public void onTouchMoved(int index) {
								mymap.addCarMarker(index, false);

							}

							@Override
							public void onTouchDown(int index) {
								mymap.addCarMarker(index, true);
							}

						});
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded so the map view resumes along with the activity.
		map.onResume();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// map is set in initView, which onCreate always calls, so it is non-null here.
		map.onDestroy();
	}
}

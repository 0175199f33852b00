/*
 * Draws one recorded car trip on an AMap 2D map view in several modes: the whole route with
 * driving-event markers, routes coloured by region category with distance shares, routes coloured
 * by traffic state with time totals, a movable car icon, and phone-use markers. init must run
 * first: it stores the view and points, loads the event lists, builds the base polyline and sets
 * up icons. setOnMapDataReadyListener then starts a background thread that splits the trip into
 * region polylines and sums their distances and times, and posts the listener back through the
 * Handler. Every draw method then clears the map and re-adds polylines and markers from those
 * prepared options, converting each GPS point to map coordinates first.
 */
package com.zennoro.app.views.mapsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.zennoro.app.R;
import com.zennoro.sdk.STMLocation;
import com.zennoro.sdk.STMLocationManager;
import com.zennoro.sdk.STMTrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZennoroMap {

	private AMap aMap;

	private MapView mapView;

	private STMTrip driveInfo;

	/**
	 * Trip points in recorded order; the first and last entries become the start and end markers,
	 * and addCarMarker indexes into this list, so it must not be empty when drawing.
	 */
	public List<STMLocation> locationPointlist;

	/**
	 * Event points keyed by the ACCELERATE, DECELETATE, HIGHSPEEDTURN and HARDTURN flag values; a
	 * key with no entry yields null from the SparseArray, and each reader checks for that.
	 */
	public SparseArray<List<STMLocation>> behaviorList;

	public DriveLocationInfo dli;

	/**
	 * Region lists are fetched from dli only while still null, so a second initMapData run reuses
	 * them instead of asking dli again.
	 */
	private List<LocationRegion> mlist_low = null;

	private List<LocationRegion> mlist_high = null;

	private List<LocationRegion> mlist_normal = null;

	private List<LocationRegion> mlist_smooth = null;

	private List<LocationRegion> mlist_congestion = null;
	
	public Context mContext;

	public BitmapDescriptor carPoint;

	/** 加速bitmap */
	public BitmapDescriptor map_accelerate;
	/** 减速bitmap */
	public BitmapDescriptor map_decelerate;
	/** 高速转向bitmap */
	public BitmapDescriptor map_highspeedturn;
	/** 急转bitmap */
	public BitmapDescriptor map_hardturn;

	public BitmapDescriptor behavior = null;

	/**
	 * Single-bit values used both as keys into behaviorList and as the type argument of
	 * drawBehaviorPoint and showBehaviorMarkers, so they must match the keys the location manager
	 * fills in.
	 */
	public final static int ACCELERATE = 0x01;

	public final static int DECELETATE = 0x02;

	public final static int HIGHSPEEDTURN = 0x04;

	public final static int HARDTURN = 0x08;

	/**
	 * Width passed to every drawLine call from this class; the region polylines keep their default
	 * width.
	 */
	public final static int LINE_WIDTH = 13;

	public Marker carMarker = null;

	/**
	 * Index into locationPointlist of the last car position; drawOperateMap redraws the car there
	 * after clearing, starting at the first point.
	 */
	int carIndex = 0;

	/**
	 * Options for the whole route, built once by initBaseLine; drawLine sets colour and width on
	 * this same object before every add.
	 */
	PolylineOptions baseLinePolylineOptions;

	/**
	 * These five lists stay null until initMapData has run on the background thread, so the ECO
	 * and environment draw methods must not be called before onMapDataReady fires.
	 */
	List<PolylineOptions> mlistLowPolylineOptions;

	List<PolylineOptions> mlistHighPolylineOptions;

	List<PolylineOptions> mlistNormalPolylineOptions;

	List<PolylineOptions> mlistSmoothPolylineOptions;

	List<PolylineOptions> mlistCongestionPolylineOptions;

	public interface OnMapDataReadyListener {
		public void onMapDataReady();
	}

	OnMapDataReadyListener mOnMapDataReadyListener;

	/**
	 * A Handler created with no looper argument binds to the looper of the thread that constructs
	 * this object, so the ready callback runs on that thread.
	 */
	Handler mHandler = new Handler();

	// 调用OnMapDataReadyListener回调方法前，先执行以下线程初始化地图数据
	Thread initData = new Thread(new Runnable() {
		@Override
		public void run() {
			System.out.println("initMapData start");
			initMapData();
			System.out.println("initMapData end");
			// Posting through the Handler moves the callback off the worker thread, and it runs
			// only after initMapData has filled every polyline list and total.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					System.out.println("mOnMapDataReadyListener.onMapDataReady(); start");
					mOnMapDataReadyListener.onMapDataReady();
					System.out.println("mOnMapDataReadyListener.onMapDataReady(); end");
				}
			});
		}
	});

	/**
	 * Running distance totals per region list, indexed in the same order as the ecoPercent result
	 * of drawECOMap; time below holds the totals for the smooth and congestion lists. Both are
	 * only ever added to, never reset.
	 */
	float percent[] = new float[] { 0, 0, 0 }; // 低风险、中风险、高风险的
												// 总距离

	long time[] = new long[] { 0, 0 }; // 顺畅的总时间、拥堵的总时间

	/**
	 * Only the context is stored here; init must still be called before any drawing, because aMap,
	 * dli and the polyline options are all set there.
	 */
	public ZennoroMap(Context context) {
		mContext=context;
	}

	/**
	 * 地图异步数据读出来的回调
	 * 
	 * @param mapDataReadyListener
	 *            回调接口
	 */
	public void setOnMapDataReadyListener(OnMapDataReadyListener mapDataReadyListener) {
		// A Thread can be started only once, so a second call throws IllegalThreadStateException;
		// init must have completed first, since initMapData reads dli.
		this.mOnMapDataReadyListener = mapDataReadyListener;
		// 初始化地图数据
		initData.start();
	}

	/**
	 * 初始化地图数据
	 */
	public void init(MapView mapView, STMTrip driveInfo, List<STMLocation> result) {
		this.mapView = mapView;
		this.driveInfo = driveInfo;
		this.locationPointlist = result;

		// On any null argument the method returns before aMap, behaviorList and dli are assigned,
		// and every later draw call depends on them.
		if (mapView == null || driveInfo == null || locationPointlist == null)
			return;

		// 设置缩放按钮状态
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		STMLocationManager stmLM = new STMLocationManager(driveInfo.getTripId());
		stmLM.getSafeLocatioMapList();
		// The event lists come from the location manager built for this trip's id and are counted
		// and drawn later by type flag.
		behaviorList = stmLM.getSafeLocatioMapList();

		// 初始化行车数据
		dli = new DriveLocationInfo(locationPointlist);

		// 地图加载完毕监听器，加载完成后使地图中心为地图边界的中心、地图水平居中
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				// Once tiles have loaded, the camera fits the padded trip bounds with a padding of
				// 500, the same fit the draw methods repeat on each mode change.
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getCurBounds(locationPointlist), 500));
			}
		});

		// 初始化基线折线对象
		initBaseLine();

		// 图片初始化
		initMarker();
	}

	/**
	 * 初始化基线折线对象
	 */
	private void initBaseLine() {
		// Each recorded point is converted from GPS to map coordinates one by one, so the polyline
		// has exactly as many vertices as the trip has points.
		baseLinePolylineOptions = new PolylineOptions();
		int l = locationPointlist.size();
		LatLng sourceLatLng, desLatLng;
		for (int i = 0; i < l; i++) {
			sourceLatLng = new LatLng(locationPointlist.get(i).getLatitude(), locationPointlist.get(i).getLongitude());
			desLatLng = changeToAmap(sourceLatLng);
			baseLinePolylineOptions.add(desLatLng);
		}
	}

	/**
	 * 按风险级别计算每个级别的多段线数据
	 */
	private void initMapData() {
		// ====================== 低风险 ================================
		float[] riskPercent = this.percent;
		LatLng sourceLatLng, desLatLng;
		// Regions come from dli under the keys 1, 2, 3, 7 and 8; each region becomes its own
		// PolylineOptions so that separate stretches are not joined by a line.
		if (mlist_low == null)
			mlist_low = dli.getDriveRegionList(1);
		PolylineOptions lowPolylineOptions;
		List<STMLocation> pointList;
		mlistLowPolylineOptions = new ArrayList<PolylineOptions>();
		for (int i = 0, l = mlist_low.size(); i < l; i++) {
			lowPolylineOptions = new PolylineOptions();
			pointList = mlist_low.get(i).getLocationPointList();
			// Every region adds its distance to the matching slot, so the slot ends up holding the
			// sum over all regions of that list.
			riskPercent[0] += mlist_low.get(i).getTotalDistances();
			for (int j = 0, m = pointList.size(); j < m; j++) {
				sourceLatLng = new LatLng(pointList.get(j).getLatitude(), pointList.get(j).getLongitude());
				desLatLng = changeToAmap(sourceLatLng);
				lowPolylineOptions.add(desLatLng);
			}
			mlistLowPolylineOptions.add(lowPolylineOptions);
		}

		// ====================== 中风险 ================================
		if (mlist_high == null)
			mlist_high = dli.getDriveRegionList(2);

		PolylineOptions highPolylineOptions;
		mlistHighPolylineOptions = new ArrayList<PolylineOptions>();
		for (int i = 0, l = mlist_high.size(); i < l; i++) {
			highPolylineOptions = new PolylineOptions();
			pointList = mlist_high.get(i).getLocationPointList();
			riskPercent[1] += mlist_high.get(i).getTotalDistances();
			for (int j = 0, m = pointList.size(); j < m; j++) {
				sourceLatLng = new LatLng(pointList.get(j).getLatitude(), pointList.get(j).getLongitude());
				desLatLng = changeToAmap(sourceLatLng);
				highPolylineOptions.add(desLatLng);
			}
			mlistHighPolylineOptions.add(highPolylineOptions);
		}

		// ====================== 高风险 ================================
		if (mlist_normal == null)
			mlist_normal = dli.getDriveRegionList(3);

		PolylineOptions normalPolylineOptions;
		mlistNormalPolylineOptions = new ArrayList<PolylineOptions>();
		for (int i = 0, l = mlist_normal.size(); i < l; i++) {
			normalPolylineOptions = new PolylineOptions();
			pointList = mlist_normal.get(i).getLocationPointList();
			riskPercent[2] += mlist_normal.get(i).getTotalDistances();
			for (int j = 0, m = pointList.size(); j < m; j++) {
				sourceLatLng = new LatLng(pointList.get(j).getLatitude(), pointList.get(j).getLongitude());
				desLatLng = changeToAmap(sourceLatLng);
				normalPolylineOptions.add(desLatLng);
			}
			mlistNormalPolylineOptions.add(normalPolylineOptions);
		}

		// ================== 顺畅状态 ==========================
		if (mlist_smooth == null)
			mlist_smooth = dli.getDriveRegionList(7);

		PolylineOptions smoothPolylineOptions;
		mlistSmoothPolylineOptions = new ArrayList<PolylineOptions>();

		for (int i = 0, l = mlist_smooth.size(); i < l; i++) {
			smoothPolylineOptions = new PolylineOptions();
			pointList = mlist_smooth.get(i).getLocationPointList();
			// Traffic lists add up times rather than distances; drawEnvironmentMap returns this
			// same array, so callers see the accumulated totals.
			time[0] += mlist_smooth.get(i).getTotalTimes();
			for (int j = 0, m = pointList.size(); j < m; j++) {
				sourceLatLng = new LatLng(pointList.get(j).getLatitude(), pointList.get(j).getLongitude());
				desLatLng = changeToAmap(sourceLatLng);
				smoothPolylineOptions.add(desLatLng);
			}
			mlistSmoothPolylineOptions.add(smoothPolylineOptions);
		}

		// ================== 拥堵状态 ==========================
		if (mlist_congestion == null)
			mlist_congestion = dli.getDriveRegionList(8);

		PolylineOptions congestionPolylineOptions;
		mlistCongestionPolylineOptions = new ArrayList<PolylineOptions>();

		for (int i = 0, l = mlist_congestion.size(); i < l; i++) {
			congestionPolylineOptions = new PolylineOptions();
			pointList = mlist_congestion.get(i).getLocationPointList();
			time[1] += mlist_congestion.get(i).getTotalTimes();
			for (int j = 0, m = pointList.size(); j < m; j++) {
				sourceLatLng = new LatLng(pointList.get(j).getLatitude(), pointList.get(j).getLongitude());
				desLatLng = changeToAmap(sourceLatLng);
				congestionPolylineOptions.add(desLatLng);
			}
			mlistCongestionPolylineOptions.add(congestionPolylineOptions);
		}
	}

	/**
	 * 初始化地图上的图标
	 */
	private void initMarker() {
		// 加速图标
		map_accelerate = BitmapDescriptorFactory.fromResource(R.drawable.map_accelerate);
		// 减速图标
		map_decelerate = BitmapDescriptorFactory.fromResource(R.drawable.map_decelerate);
		// 高速转向图标
		map_highspeedturn = BitmapDescriptorFactory.fromResource(R.drawable.map_highspeedturn);
		// 急转弯图标
		map_hardturn = BitmapDescriptorFactory.fromResource(R.drawable.map_hardturn);
	}

	/**
	 * 绘制安全地图
	 */
	public int[] drawSafeMap() {
		// Here the map is emptied with aMap.clear alone instead of clearMap, then the full route
		// and all four event types are drawn.
		aMap.clear();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getCurBounds(locationPointlist), 500));
		// 调用画线的方法
		drawLine(locationPointlist, Color.GREEN, LINE_WIDTH);
		if (behaviorList != null && behaviorList.size() > 0) {
			// 画加速点
			drawBehaviorPoint(behaviorList, ACCELERATE);
			// 画减速点
			drawBehaviorPoint(behaviorList, DECELETATE);
			// 画高速转向点
			drawBehaviorPoint(behaviorList, HIGHSPEEDTURN);
			// 画急转点
			drawBehaviorPoint(behaviorList, HARDTURN);
		}
		// The counts are taken from behaviorList itself, not from the markers that were drawn.
		return getBehaviorNumber();
	}

	/**
	 * 获取安全地图事件数
	 * 
	 * @return 数组array:<br/>
	 *         array[0],加速次数<br/>
	 *         array[1],减速次数<br/>
	 *         array[2],高速转向次数<br/>
	 *         array[3],急转次数
	 */
	private int[] getBehaviorNumber() {
		// Slots follow flag order 1, 2, 4, 8; for example, with three accelerate points, one
		// hard-turn point and no other entries, the result is {3, 0, 0, 1}.
		int[] num = new int[] { 0, 0, 0, 0 };
		if (behaviorList != null && behaviorList.size() > 0) {
			if (behaviorList.get(ACCELERATE) != null && behaviorList.get(ACCELERATE).size() > 0) {
				num[0] = behaviorList.get(ACCELERATE).size();
			}
			if (behaviorList.get(DECELETATE) != null && behaviorList.get(DECELETATE).size() > 0) {
				num[1] = behaviorList.get(DECELETATE).size();
			}
			if (behaviorList.get(HIGHSPEEDTURN) != null && behaviorList.get(HIGHSPEEDTURN).size() > 0) {
				num[2] = behaviorList.get(HIGHSPEEDTURN).size();
			}
			if (behaviorList.get(HARDTURN) != null && behaviorList.get(HARDTURN).size() > 0) {
				num[3] = behaviorList.get(HARDTURN).size();
			}
		}
		return num;
	}

	/**
	 * 画事件点: 加速，减速，高速转向，急转弯
	 */
	public void drawBehaviorPoint(SparseArray<List<STMLocation>> behaviorList, int type) {
		List<STMLocation> list = behaviorList.get(type);
		if (list != null && list.size() > 0) {

			// Fresh icon descriptors are created on each call before one is picked into the shared
			// behavior field.
			initMarker();

			switch (type) {
			case ACCELERATE:
				// 加速
				behavior = map_accelerate;
				break;
			case DECELETATE:
				// 减速
				behavior = map_decelerate;
				break;
			case HIGHSPEEDTURN:
				// 高速转向
				behavior = map_highspeedturn;
				break;
			case HARDTURN:
				// 急转弯
				behavior = map_hardturn;
				break;
			}

			LatLng sourceLatLng;
			for (int i = 0; i < list.size(); i++) {
				sourceLatLng = new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude());
				String time = parseTime(list.get(i).getTime());
				String address = "获取位置...";
				addMarker(sourceLatLng, time, address, behavior);
			}
		}
	}

	/**
	 * 清空地图的覆盖物和折线
	 */
	public void clearMap() {
		// 清空地图之前,移除覆盖物
		removeMarkers();
		aMap.clear();
	}

	/**
	 * 点击左侧事件列表对应的显示事件图标
	 * 
	 * @param type
	 *            1-加速,2-减速,4-高速转向,8-急转弯
	 */
	public void showBehaviorMarkers(int type) {
		// Unlike drawSafeMap, only the one requested event type is drawn on top of the route, and
		// nothing is counted or returned.
		clearMap();
		drawLine(locationPointlist, Color.GREEN, LINE_WIDTH);
		switch (type) {
		case ACCELERATE:
			drawBehaviorPoint(behaviorList, ACCELERATE);
			break;
		case DECELETATE:
			drawBehaviorPoint(behaviorList, DECELETATE);
			break;
		case HIGHSPEEDTURN:
			drawBehaviorPoint(behaviorList, HIGHSPEEDTURN);
			break;
		case HARDTURN:
			drawBehaviorPoint(behaviorList, HARDTURN);
			break;
		}
	}

	/**
	 * 移除地图上所有覆盖物
	 */
	public void removeMarkers() {
		// Only markers the map reports for the current screen are removed; carMarker is reset so
		// addCarMarker creates a new one instead of moving a removed marker.
		List<Marker> markers = aMap.getMapScreenMarkers();
		if (markers != null && markers.size() != 0) {
			for (Marker marker : markers) {
				marker.remove();
				marker.destroy();
			}
			// 车图标已被移除，置空以便下次重新添加
			carMarker = null;
		}
	}

	/**
	 * 地图绘制折线的方法
	 */
	public void drawLine(List<STMLocation> list, int colorType, float lineWidth) {
		// 设置颜色和线宽
		baseLinePolylineOptions.color(colorType).width(lineWidth);
		// drawLine also adds the start and end markers, so callers do not need to add them
		// separately.
		aMap.addPolyline(baseLinePolylineOptions);
		addStartEndPoint(list);
	}

	/**
	 * 添加起始和结束点
	 * 
	 * @param list
	 *            驾车位置的存储集合
	 */
	private void addStartEndPoint(List<STMLocation> list) {
		// The list must hold at least one point; with a single point, the start and end markers
		// sit on the same spot.
		LatLng sourceLatLng = new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
		// 起始点MarkerOptions
		MarkerOptions mMarkerOptions = new MarkerOptions();
		mMarkerOptions.position(changeToAmap(sourceLatLng));
		mMarkerOptions.visible(true);
		BitmapDescriptor bdstart = BitmapDescriptorFactory.fromResource(R.drawable.start);
		mMarkerOptions.icon(bdstart);
		mMarkerOptions.anchor(0.5f, 1.0f);
		aMap.addMarker(mMarkerOptions);

		LatLng endsourceLatLng = new LatLng(list.get(list.size() - 1).getLatitude(), list.get(list.size() - 1).getLongitude());
		// 终点MarkerOptions
		MarkerOptions endMarkerOptions = new MarkerOptions();
		endMarkerOptions.position(changeToAmap(endsourceLatLng));
		endMarkerOptions.visible(true);
		BitmapDescriptor bdend = BitmapDescriptorFactory.fromResource(R.drawable.end);
		endMarkerOptions.icon(bdend);
		endMarkerOptions.anchor(0.5f, 1.0f);
		aMap.addMarker(endMarkerOptions);
	}

	/**
	 * 添加地图覆盖物Marker
	 * 
	 * @param source
	 *            LatLng经纬度
	 * @param time
	 *            时间
	 * @param address
	 *            地址
	 * @param markerIcon
	 *            地图覆盖物的图标
	 * @return 添加的Marker
	 */
	private Marker addMarker(LatLng source, String time, String address, BitmapDescriptor markerIcon) {
		LatLng desLatLng;
		MarkerOptions mMarkerOptions = new MarkerOptions();
		desLatLng = changeToAmap(source);
		mMarkerOptions.position(desLatLng);
		mMarkerOptions.visible(true);
		mMarkerOptions.icon(markerIcon);
		// This anchor places the icon so that the GPS point lands near its lower-left corner,
		// unlike the bottom-centre anchor used for the start and end pins.
		mMarkerOptions.anchor(0.05f, 0.85f);
		Marker marker = aMap.addMarker(mMarkerOptions);
		Log.v("marker==", "" + marker);
		return marker;
	}

	/**
	 * 画生态驾驶路线
	 * 
	 * @return 生态驾驶各个风险级别的百分比：<br/>
	 *         返回一个数组，ecoPercent[0]为低风险的百分比，ecoPercent[1]为中风险的百分比，ecoPercent[2]为高风险的百分比
	 */
	public int[] drawECOMap() {
		// The three region lists are recoloured and added in order, so where polylines overlap,
		// the later lists are drawn over the earlier ones.
		clearMap();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getCurBounds(locationPointlist), 500));
		/* 画生态驾驶的低中高风险路线 */
		float risklow = this.percent[0];
		float riskhigh = this.percent[1];
		float riskNormal = this.percent[2];
		
		int[] ecoPercent = new int[] { 0, 0, 0 };

		for (int i = 0; i < mlistLowPolylineOptions.size(); i++) {
			// 低风险为红色
			mlistLowPolylineOptions.get(i).color(mContext.getResources().getColor(R.color.nav_travel_red));
			// 添加低风险的折线
			aMap.addPolyline(mlistLowPolylineOptions.get(i));
		}

		for (int i = 0; i < mlistHighPolylineOptions.size(); i++) {
			// 中风险为黄色
			mlistHighPolylineOptions.get(i).color(mContext.getResources().getColor(R.color.nav_travel_yellow));
			// 添加中风险的折线
			aMap.addPolyline(mlistHighPolylineOptions.get(i));
		}

		for (int i = 0; i < mlistNormalPolylineOptions.size(); i++) {
			// 高风险为绿色
			mlistNormalPolylineOptions.get(i).color(mContext.getResources().getColor(R.color.nav_travel_green));
			// 添加高风险的折线
			aMap.addPolyline(mlistNormalPolylineOptions.get(i));
		}

		// 计算各级别风险百分比
		float totalKm = risklow + riskhigh + riskNormal;
		// Each share is truncated toward zero and the last one takes the remainder, so the three
		// always sum to 100. For example, with 3.37, 1.29 and 5.34 km the total is 10.0 and the
		// result is 33, 12, 55. With all three at 0, the divisions give NaN, which casts to 0, so
		// the result is 0, 0, 100.
		ecoPercent[0] = (int) (risklow * 100 / totalKm); // 低风险
		ecoPercent[1] = (int) (riskhigh * 100 / totalKm); // 中风险
		ecoPercent[2] = 100 - ecoPercent[0] - ecoPercent[1]; // 高风险是100减去低风险和中风险的百分比

		// 添加起始点
		addStartEndPoint(locationPointlist);

		return ecoPercent;
	}

	/**
	 * 生态驾驶地图按风险类型画图<br/>
	 * 1-低风险<br/>
	 * 2-中风险<br/>
	 * 3-高风险<br/>
	 * 
	 * @param drawmapType
	 *            : low表示低风险,high表示中风险.normal:高风险
	 */
	public void drawECOMapByType(int drawmapType) {
		clearMap();
		
		// The mlist_* checks skip a category that has no regions; the chosen drawmapType keeps its
		// colour while every other category is drawn grey. The camera is not moved here, so the
		// current view is kept.
		if (mlist_low != null && mlist_low.size() > 0) {
			for (int i = 0; i < mlistLowPolylineOptions.size(); i++) {
				if (drawmapType == 1) {
					mlistLowPolylineOptions.get(i).color(mContext.getResources().getColor(R.color.nav_travel_red));
				} else {
					mlistLowPolylineOptions.get(i).color(Color.GRAY);
				}
				aMap.addPolyline(mlistLowPolylineOptions.get(i));
			}
		}

		if (mlist_high != null && mlist_high.size() > 0) {
			for (int i = 0; i < mlistHighPolylineOptions.size(); i++) {
				if (drawmapType == 2) {
					mlistHighPolylineOptions.get(i).color(mContext.getResources().getColor(R.color.nav_travel_yellow));
				} else {
					mlistHighPolylineOptions.get(i).color(Color.GRAY);
				}
				aMap.addPolyline(mlistHighPolylineOptions.get(i));

			}
		}

		if (mlist_normal != null && mlist_normal.size() > 0) {
			for (int i = 0; i < mlistNormalPolylineOptions.size(); i++) {
				if (drawmapType == 3) {
					mlistNormalPolylineOptions.get(i).color(mContext.getResources().getColor(R.color.nav_travel_green));
				} else {
					mlistNormalPolylineOptions.get(i).color(Color.GRAY);
				}
				aMap.addPolyline(mlistNormalPolylineOptions.get(i));

			}
		}
		// 添加起始点
		addStartEndPoint(locationPointlist);
	}

	/**
	 * 展示路况地图
	 * 
	 * @return time数组：按交通的不同状态统计时间总数 <br/>
	 *         time[0]：顺畅状态的时间总数<br/>
	 *         time[1]：拥堵状态的时间总数
	 */
	public long[] drawEnvironmentMap() {
		clearMap();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getCurBounds(locationPointlist), 500));

		// Smooth stretches are drawn green first and congestion red after them, so congestion
		// shows on top where they share points.
		for (int i = 0; i < mlistSmoothPolylineOptions.size(); i++) {
			mlistSmoothPolylineOptions.get(i).color(mContext.getResources().getColor(R.color.nav_travel_green));
			aMap.addPolyline(mlistSmoothPolylineOptions.get(i));
		}
		for (int i = 0; i < mlistCongestionPolylineOptions.size(); i++) {
			mlistCongestionPolylineOptions.get(i).color(mContext.getResources().getColor(R.color.nav_travel_red));
			aMap.addPolyline(mlistCongestionPolylineOptions.get(i));
		}
		addStartEndPoint(locationPointlist);
		return time;
	}

	/**
	 * 点击状态框按不同的情况展示对应路线
	 * 
	 * @param type
	 *            交通状况 1-顺畅 2-拥堵
	 */
	public void drawEnvironmentMapByType(int type) {
		clearMap();

		for (int i = 0; i < mlistSmoothPolylineOptions.size(); i++) {
			// Any type other than 1 greys the smooth stretches, and any type other than 2 greys
			// the congestion stretches; for example, type 0 greys both.
			if (type == 1) {
				mlistSmoothPolylineOptions.get(i).color(mContext.getResources().getColor(R.color.nav_travel_green));
			} else {
				mlistSmoothPolylineOptions.get(i).color(Color.GRAY);
			}
			aMap.addPolyline(mlistSmoothPolylineOptions.get(i));
		}
		for (int i = 0; i < mlistCongestionPolylineOptions.size(); i++) {
			if (type == 2) {
				mlistCongestionPolylineOptions.get(i).color(mContext.getResources().getColor(R.color.nav_travel_red));
			} else {
				mlistCongestionPolylineOptions.get(i).color(Color.GRAY);
			}
			aMap.addPolyline(mlistCongestionPolylineOptions.get(i));
		}
		// 添加起始点
		addStartEndPoint(locationPointlist);
	}

	/**
	 * 展示操作专注地图
	 */
	public void drawOperateMap() {
		clearMap();
		// 等比例缩放地图
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getCurBounds(locationPointlist), 500));
		// 调用画线的方法
		drawLine(locationPointlist, Color.GREEN, LINE_WIDTH);
		addStartEndPoint(locationPointlist);
		// The car is put back at the last remembered index after the map was cleared.
		addCarMarker(carIndex, true);
	}

	/**
	 * 展示分心地图
	 */
	public int drawFocusMap() {
		int number = 0;
		aMap.clear();
		// 等比例缩放地图
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getCurBounds(locationPointlist), 500));
		// 调用画线的方法
		drawLine(locationPointlist, Color.GREEN, LINE_WIDTH);
		BitmapDescriptor bdstart = BitmapDescriptorFactory.fromResource(R.drawable.map_usephone);
		int l = locationPointlist.size();
		for (int i = 0; i < l; i++) {
			// Every point whose analysis reports a non-zero operation type gets a phone icon, and
			// the count of such points is returned.
			if (locationPointlist.get(i).getSTMLocationAnalysis().getOperationType() != 0) {
				LatLng endsourceLatLng = new LatLng(locationPointlist.get(i).getLatitude(), locationPointlist.get(i).getLongitude());
				addMarker(endsourceLatLng, null, null, bdstart);
				number++;
			}
		}
		return number;
	}

	/*
	 * 在地图上添加驾车图标
	 */
	public void addCarMarker(int index, boolean flag) {
		LatLng sourceLatLng = new LatLng(locationPointlist.get(index).getLatitude(), locationPointlist.get(index).getLongitude());
		carPoint = BitmapDescriptorFactory.fromResource(R.drawable.icon_car);
		// After clearMap has nulled carMarker, a new marker is created and centred on its point;
		// otherwise the existing marker is only moved, which avoids stacking car icons.
		if (carMarker == null) {
			// 添加驾车图标
			carMarker = addMarker(sourceLatLng, parseTime(locationPointlist.get(index).getTime()), "位置获取...", carPoint);
			carMarker.setAnchor(0.5f, 0.5f);
		} else {
			carMarker.setPosition(changeToAmap(sourceLatLng));
		}
		this.carIndex = index;
	}

	/**
	 * 根据行车位置集合，计算行车多段线边界
	 * 
	 * @return LatLngBounds 边界信息，由东北角和西南角两个坐标确定
	 */
	private LatLngBounds getCurBounds(List<STMLocation> src) {
		if (src == null || src.size() == 0)
			return null;

		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		// All four extremes start from the first point and are widened by scanning every point; an
		// empty or null list returns null before this step.
		double maxlatitude = src.get(0).getLatitude();
		double minlatitude = src.get(0).getLatitude();
		double maxlongitude = src.get(0).getLongitude();
		double minlongitude = src.get(0).getLongitude();

		int len = src.size();
		for (int i = 0; i < len; i++) {
			if (maxlatitude < src.get(i).getLatitude())
				maxlatitude = src.get(i).getLatitude();

			if (minlatitude > src.get(i).getLatitude())
				minlatitude = src.get(i).getLatitude();

			if (maxlongitude < src.get(i).getLongitude())
				maxlongitude = src.get(i).getLongitude();

			if (minlongitude > src.get(i).getLongitude())
				minlongitude = src.get(i).getLongitude();

		}

		// 北东
		builder.include(changeToAmap(new LatLng(maxlatitude + 0.0005, maxlongitude + 0.0005)));
		// 南西
		builder.include(changeToAmap(new LatLng(minlatitude - 0.0005, minlongitude - 0.0005)));

		// The corners were pushed out 0.0005 degrees on each side and converted to map coordinates
		// before inclusion, so the route does not touch the edge of the bounds.
		return builder.build();
	}

	/**
	 * 计算转换后的amap地点经纬度，用于地图上显示
	 * 
	 * @param source
	 *            原地点经纬度
	 * @return 地点经纬度
	 */
	private LatLng changeToAmap(LatLng source) {
		// A new converter is made for each point and told that the input is GPS coordinates, so
		// every point drawn on the map passes through this conversion.
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		// sourceLatLng待转换坐标点
		converter.coord(source);
		// 执行转换操作
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}

	private String parseTime(long time) {
		// Formats an epoch-millisecond time as hour and minute in the device's default time zone;
		// for example, 14:05.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		return dateFormat.format(new Date(time));
	}


}

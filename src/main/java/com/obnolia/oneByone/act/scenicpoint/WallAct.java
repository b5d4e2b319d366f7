package com.obnolia.oneByone.act.scenicpoint;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnolia.config.AppConfig;
import com.obnolia.map.unzip.MapUtil;
import com.obnolia.map.model.RouteParams;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.data.ScenicPointQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture wall of scenic points for GlobalApp.curScenicCode. onResume rebuilds the list only when the area
 * code differs from the one last loaded.
 */
public class WallAct extends BaseAct {

	GridView gridView;

	GlobalApp app;

	private LocationManager locationManager = null;
	private String provider = null;
	// 地图宽度与高度
	private int mapWidth;
	private int mapHeight;

	PicWallAdapter adapter;

	boolean inRange = false;
	/**
	 * Static so ImageLoadTask threads can read it. onResume resets it to false, and a running
	 * download stops copying bytes once it is true.
	 */
	public static boolean stopLoading = false;
	int tileX = 0;
	int tileY = 0;
	String longitude = "-1";
	String latitude = "-1";

	private String lastCode;

	Handler handler = new WallHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.picwallact);
		Log.d(this.getClass().getSimpleName(), "onCreate is called");
		searchLayout = (LinearLayout) this.findViewById(R.id.searchLayout);
		app = (GlobalApp) this.getApplication();

		gridView = (GridView) findViewById(R.id.picwall_gridview);
		gridView.setOnItemClickListener(new WallItemClickListener(this));
		gridView.setOnTouchListener(new DismissTouchListener(this));
		gridView.setOnScrollListener(new ScrollListener(this));
	}

	/**
	 * Stores the coordinates as strings even when the fix is out of range. tileX and tileY change
	 * only on success, and a null location returns false.
	 */
	boolean isLocationInRange(Location l) {
		boolean result = false;
		if (l != null) {
			double lng = l.getLongitude();
			double lat = l.getLatitude();
			longitude = lng + "";
			latitude = lat + "";
			Double[] tile = MapUtil.toMapPoint(lng, lat);
			int x = tile[0].intValue(); // tile X
			int y = tile[1].intValue(); // tile Y
			// Allows a margin of 1000 on every side. For example, with mapWidth 500, x passes from
			// -1000 to 1500.
			if (x >= (-1000) && x <= (mapWidth + 1000) && y >= (-1000)
					&& y <= (mapHeight + 1000)) {
				this.tileX = x;
				this.tileY = y;
				result = true;
			}
		}
		return result;
	}

	// 重新加载景点列表,nearest 为 true 时按当前位置排序并标出最近景点
	void loadScenicList(boolean nearest) {
		String dbPath = AppConfig.getPrivateDir() + "/obnolia/conf/scenic_"
				+ AppConfig.curCityCode.toLowerCase() + ".db";
		List list = new ArrayList();
		// The trial city always lists all its points, main and auxiliary, whatever nearest is.
		if (AppConfig.curCityCode.equals("00863299")) {
			list = ScenicPointQuery.queryAllPointMaps(dbPath, GlobalApp.curScenicCode);
		} else if (nearest) {
			list = ScenicPointQuery.queryNearbyPoints(dbPath, GlobalApp.curScenicCode,
					tileX, tileY);
		} else {
			list = ScenicPointQuery.queryMainPointMaps(dbPath, GlobalApp.curScenicCode);
		}
		// nearest becomes the adapter's showNearest, which labels the first cell as nearest.
		adapter = new PicWallAdapter(this, list, new String[] { "al_name" },
				new int[] { R.id.picwall_text }, nearest, app);
		adapter.notifyDataSetChanged();
		gridView.setAdapter(adapter);
	}

	private LocationListener locationListener = new WallLocationListener(this);

	@Override
	protected void onStart() {
		super.onStart();
		try {
			locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			// GPS updates come at most every 15 s or 10 m. Failures are only logged, so onStop
			// must allow locationManager to be null.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					15000, 10, locationListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		// Undoes the request made in onStart, so updates stop while the screen is stopped.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		currLabel = GlobalApp.cityName;
		preLabel = GlobalApp.curScenicName;
		nextLabel = "";
		WallAct.stopLoading = false;

		bindHeader((RelativeLayout) this.findViewById(R.id.headerLayout));

		// 默认隐藏地图按钮
		nextView.setVisibility(Button.INVISIBLE);
		// The map button starts hidden and disabled, and only an area with a map gets it back.
		nextView.setEnabled(false);
		// The area's map size and calibration are loaded whenever the wall shows another area.
		if (!GlobalApp.curScenicCode.equals(lastCode)) {
			RouteParams params = MapUtil.loadRouteParams(
					AppConfig.getPrivateDir() + "/obnolia/conf/scenic_"
							+ AppConfig.curCityCode.toLowerCase() + ".db",
					GlobalApp.curScenicCode);
			// Without route params both bounds become -2001, so the upper limits in isLocationInRange
			// become -1001 and no point can pass.
			if (params == null) {
				this.mapWidth = -2001;
				this.mapHeight = -2001;
			} else {
				mapWidth = params.getImageWidth();
				mapHeight = params.getImageHeight();
			}
		}
		// Uses the app's last stored location. inRange is carried in message 2545 below.
		inRange = isLocationInRange(app.location);
		if(GlobalApp.curScenicHasMap) {
			nextView.setEnabled(true);
			nextLabel = "地图";
			nextView.setVisibility(Button.VISIBLE);
			nextClickListener = new OpenMapListener(this );
		}
		 preClickListener = new WallNavClickListener(this);

		bindHeader((RelativeLayout) this.findViewById(R.id.headerLayout));

		// With the same area code and an adapter, the list is only refreshed. Otherwise the old
		// adapter is dropped, 2545 is posted with inRange, and the code is recorded for the next
		// resume.
		if (adapter != null && lastCode != null
				&& GlobalApp.curScenicCode.equals(lastCode)) {
			adapter.notifyDataSetChanged();
		} else {
			gridView.setAdapter(null);
			adapter = null;
			System.gc();

			handler.sendMessage(handler.obtainMessage(
					2545, inRange));
			lastCode = GlobalApp.curScenicCode;
		}

	}
	
}

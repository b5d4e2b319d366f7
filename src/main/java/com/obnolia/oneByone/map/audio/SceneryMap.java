/*
 * Keeps all state of a tiled scenic map in static fields, so calls must come in order. initViews
 * binds views and screen limits, setMapId reads route parameters and builds the zip URL, and
 * loadMap picks the start scale and loads the zip from a local file or the URL. The zip callbacks
 * lead through MatrixHandler to loadTiles, which unzips JPEG tiles into tileDataMap. setMapOffset
 * clamps the pan offset, decodes visible tiles through a soft-reference cache onto mapCanvas and
 * lays out the map image, overlays and location marker. zoomIn and zoomOut double or halve the
 * scale, and release frees the bitmaps.
 */
package com.obnolia.oneByone.map.audio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obnolia.config.AppConfig;
import com.obnolia.loader.DataLoader;
import com.obnolia.map.unzip.MapUtil;
import com.obnolia.map.unzip.UnzipTask;
import com.obnolia.map.dialog.RouteItem;
import com.obnolia.map.model.ImageViewHolder;
import com.obnolia.map.model.MapConfig;
import com.obnolia.map.model.RouteParams;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.map.view.BroadcastView;
import com.obnolia.oneByone.map.view.CommendWayView;
import com.obnolia.oneByone.map.view.SignalStrengthView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SceneryMap {
	/**
	 * Column count from mapParams; it is also the row stride of every tile index, index = row *
	 * tileColumns + column.
	 */
	static int tileColumns;
	static int tileRows;
	static boolean smallScaleDisabled;
	static Bitmap mapBitmap;
	/**
	 * Tile decode settings: RGB_565 with inSampleSize round(1 / scale), set in loadMap and updated
	 * on each scale change.
	 */
	private static BitmapFactory.Options decodeOptions;
	static Canvas mapCanvas;
	static int mapBitmapWidth;
	static int mapBitmapHeight;
	private static int screenWidth;
	private static int screenHeight;
	private static ImageView myPointView;
	private static boolean initialized = false;
	/**
	 * Pixels the button panel slides; a bottom margin of minus this value is the collapsed
	 * position.
	 */
	private static int panelHeight = 66;
	/**
	 * Raw JPEG bytes of each tile keyed by tile index, filled by MatrixDataListener and read by
	 * setMapOffset; null until loadTiles runs and after release.
	 */
	static HashMap tileDataMap;
	public static ImageButton gpsButton;
	public static ImageButton rightFoldButton;
	/**
	 * Read by GpsSignalListener, which has a message for each value 0 to 4.
	 */
	public static int gpsSignalLevel;

	/**
	 * Handler passed to loadMap
	 */
	public static Handler handler;
	/**
	 * Scenery mapId
	 */
	public static String mapId;

	/**
	 * Object for holding map offset and screen size state data
	 */
	static MapConfig mapState;
	/**
	 * Location marker image view holder
	 */
	private static ImageViewHolder locationMarker;
	/**
	 * Maps tile index to a SoftReference of the decoded Bitmap. It is null after recycleBitmaps
	 * until loadMap or applyScale makes a new one, and it must be non-null whenever setMapOffset
	 * runs.
	 */
	private static HashMap softBitmapCache = null;
	
	static BroadcastView broadcastView;
	private static CommendWayView commendWayView;
	private static SignalStrengthView signalStrengthView;
	/**
	 * Zoom-in button and its enable/disable state
	 */
	static ImageButton largeButton;
	static ImageButton smallButton;
	static boolean largeScaleDisabled;
	/**
	 * Set back to true by release.
	 */
	public static boolean reloadNeeded = true;
	private static String imageBaseUrl = "";
	private static String zipUrl = "";
	static RelativeLayout buttonLayout;
	private static TranslateAnimation slideAnimation;
	private static Paint tilePaint = new Paint();
	static Window window;

	/**
	 * Returned by the progress and tile callbacks; while it is false the tile callback sends
	 * message 3 instead of storing tile data. initViews and loadMap set it to true.
	 */
	static boolean loadingEnabled = true;
	/**
	 * 0 after initViews, 4 once loadMap starts the zip load, 5 when MatrixHandler starts
	 * unzipping.
	 */
	static int loadStage = 0;
	public static RouteParams mapParams = null;
	/**
	 * Created once and reused by every initViews call.
	 */
	private static View.OnClickListener gpsClickListener = new GpsSignalListener();
	private static View.OnClickListener panelToggleListener = new PanelToggleListener();


	/**
	 * Cancels the zip download and the unzip task through their singletons; loadingEnabled is left
	 * unchanged.
	 */
	public static void stopLoading() {
		DataLoader.getInstance().cancel();
		UnzipTask.getInstance().stop();
	}


	/**
	 * Multiplies the current scale by the factor and rebuilds the view around its centre. Cached
	 * bitmaps are dropped because they were decoded at the old sample size.
	 */
	private static void applyScale(float scale) {
		float prevScale = mapState.getScale();
		mapState.setScale(prevScale * scale);

		// Sample size follows the new scale: 0.25 times 2 gives 0.5, so tiles decode with round(1
		// / 0.5) = 2, at half size.
		decodeOptions.inSampleSize = Math.round(1.0f / (prevScale * scale));

		recycleBitmaps();

		// recycleBitmaps leaves the cache null, so a fresh map is needed before setMapOffset reads
		// it.
		softBitmapCache = new HashMap();
		// Keeps the map point under the view centre fixed: new offset = old offset * factor +
		// (limit / 2) * (1 - factor). With offset -100, width limit 480 and factor 2, this gives
		// -200 - 240 = -440. The centre point, 340 scaled pixels into the map, becomes 680 and
		// stays at 240 on screen.
		int xOffset = Math.round(mapState.getOffsetX() * scale
				+ (mapState.getWidthLimit() / 2) * (1 - scale));
		int yOffset = Math.round(mapState.getOffsetY() * scale
				+ (mapState.getHeightLimit() / 2) * (1 - scale));
		setMapOffset(xOffset, yOffset);
		broadcastView.refresh();
		commendWayView.refresh();
	}

	/**
	 * Clamps the requested offset and redraws the visible tiles when their range changed. It then
	 * lays out the map image, both overlays, the signal view and the enabled location marker.
	 */
	public static void setMapOffset(int xOffset, int yOffset) {

		int maxX = mapState.getWidthLimit();
		int maxY = mapState.getHeightLimit();
		int bitmapWidth = mapState.getScaledWidth();
		int bitmapHeight = mapState.getScaledHeight();
		float scale = mapState.getScale();

		int mapOffsetX = xOffset;
		int mapOffsetY = yOffset;

		// Keeps the map covering the view, with the offset in [limit - scaled size, 0]. With width
		// limit 480 and scaled width 1000, -600 becomes -520. When the scaled map is narrower than
		// the view, the second check wins and the offset turns positive, for example 180 for width
		// 300.
		if (mapOffsetX > 0)
			mapOffsetX = 0;
		if (mapOffsetX < maxX - bitmapWidth)
			mapOffsetX = maxX - bitmapWidth;
		if (mapOffsetY > 0)
			mapOffsetY = 0;
		if (mapOffsetY < maxY - bitmapHeight)
			mapOffsetY = maxY - bitmapHeight;

		mapState.setOffsetX(mapOffsetX);
		mapState.setOffsetY(mapOffsetY);
		xOffset = mapOffsetX;
		yOffset = mapOffsetY;
		int viewRawWidth = mapState.getWidthLimit();
		int viewRawHeight = mapState.getHeightLimit();
		int tileRawWidth = mapState.getViewport().getTileWidth();
		int tileRawHeight = mapState.getViewport().getTileHeight();
		int tileScaledWidth = Math.round(tileRawWidth * mapState.getScale());
		int tileScaledHeight = Math.round(tileRawHeight * mapState.getScale());
		// Visible tiles follow from the offset, end inclusive. With scaled tiles of 256, xOffset
		// -300 and width limit 480, columns 300 / 256 = 1 through 780 / 256 = 3 are drawn.
		int tileStartCol = (-1 * (xOffset)) / tileScaledWidth;
		int tileStartRow = (-1 * (yOffset)) / tileScaledHeight;
		int tileEndCol = (viewRawWidth + (-1 * (xOffset)))
				/ tileScaledWidth;
		int tileEndRow = (viewRawHeight + (-1 * (yOffset)))
				/ tileScaledHeight;
		// When the visible tile range is unchanged since the last update, nothing is drawn and
		// mapBitmap keeps its previous content.
		if (mapState.getViewport().update(tileStartCol, tileStartRow,
				tileEndCol, tileEndRow)) {
			for (int columnIndex = tileStartCol; columnIndex < tileEndCol + 1; columnIndex++)
				for (int rowIndex = tileStartRow; rowIndex < tileEndRow + 1; rowIndex++) {
					Bitmap tileBitmap = null;
					int tileIndex = rowIndex * tileColumns + columnIndex;
					// Tiles are placed relative to the first visible tile, so mapBitmap holds only
					// the visible block, and the viewport's screen coordinates below place it on
					// screen.
					int drawLeft = (columnIndex - tileStartCol)
							* tileScaledWidth;
					int drawTop = (rowIndex - tileStartRow)
							* tileScaledHeight;
					// A cached bitmap is reused while its soft reference is uncleared; otherwise
					// the tile is decoded from tileDataMap at the current sample size and cached.
					if (softBitmapCache.get(tileIndex) != null
							&& ((SoftReference) softBitmapCache.get(tileIndex))
									.get() != null) {
						tileBitmap = (Bitmap) ((SoftReference) softBitmapCache
								.get(tileIndex)).get();
					} else {
						// Every index in the visible range needs bytes in tileDataMap; a missing
						// entry leaves tileBytes null, and reading its length throws.
						byte[] tileBytes = (byte[]) tileDataMap
								.get(tileIndex);

						tileBitmap = BitmapFactory.decodeByteArray(tileBytes,
								0, tileBytes.length, decodeOptions);
						softBitmapCache.put(tileIndex,
								new SoftReference(tileBitmap));
					}
					// Bytes that do not decode give null, and that slot keeps its earlier pixels.
					if (tileBitmap != null)
						mapCanvas.drawBitmap(tileBitmap, drawLeft, drawTop,
								tilePaint);
				}
			System.gc();
		}
		ImageView mapImage = (ImageView) window
				.findViewById(R.id.mapImage);
		mapImage.setImageBitmap(mapBitmap);
		int mapImageWidth = mapBitmapWidth; 
		int mapImageHeight = mapBitmapHeight;
		int mapFrameWidth = mapState.getViewport().getScreenX(); 
		int mapFrameHeight = mapState.getViewport().getScreenY();
		mapImage.setLayoutParams(new AbsoluteLayout.LayoutParams(
				mapImageWidth, mapImageHeight, mapFrameWidth, mapFrameHeight));
		// Both overlays span the whole scaled map at the map offset, so they move with it; the
		// signal view stays at the origin.
		broadcastView.setLayoutParams(new AbsoluteLayout.LayoutParams(mapState
				.getScaledWidth(), mapState.getScaledHeight(), xOffset,
				yOffset));
		commendWayView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				mapState.getScaledWidth(), mapState.getScaledHeight(), xOffset,
				yOffset));
		signalStrengthView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				mapState.getScaledWidth(), mapState.getScaledHeight(), 0, 0));
		if (locationMarker.isEnabled()) {
			// Screen position is offset plus map coordinate times scale: offset -200, map x 500
			// and scale 0.5 give 50.
			int markerX = Math.round(xOffset + locationMarker.getMapX() * scale);
			int markerY = Math.round(yOffset + locationMarker.getMapY() * scale);
			int width = locationMarker.getWidth();
			int height = locationMarker.getHeight();
			locationMarker.getView().setLayoutParams(
					new AbsoluteLayout.LayoutParams(width, height, markerX,
							markerY));
		}

	}

	/**
	 * Needs setMapId first for mapParams and zipUrl. Picks the start scale as 1 over the largest
	 * power of two not above the image-to-view ratio. For example, a 2000x1500 image in a 480x732
	 * view gives a ratio of min(4.17, 2.05) = 2.05, then 2, so the scale is 0.5.
	 */
	public static void loadMap(Handler handler) {
		SceneryMap.handler = handler;
		softBitmapCache = new HashMap();
		loadingEnabled = true;
		int imageWidth = mapParams.getImageWidth();
		int imageHeight = mapParams.getImageHeight();

		mapWidth = imageWidth;
		mapHeight = imageHeight;

		mapState.setWidth(imageWidth);
		mapState.setHeight(imageHeight);

		mapState.setOffsetX(0);
		mapState.setOffsetY(0);

		viewWidth = mapState.getWidthLimit();
		viewHeight = mapState.getHeightLimit();

		// The ratios use float division, and the smaller of the two sets the level.
		double scaleRatio = Math.min((float) imageWidth / viewWidth,
				(float) imageHeight / viewHeight);
		double scaleLevel = Math.floor((float) (Math.log10(scaleRatio) / Math.log10(2)));

		// The level is clamped at 0, so an image smaller than the view starts at scale 1, since
		// its ratio below 1 gives a negative level.
		Integer scaleModulo = (int) Math.pow(2.0f, Math.max(0, scaleLevel));
		zoomScale = 1.0f / scaleModulo.intValue();

		// The start scale is also stored as the minimum scale.
		mapState.setMinScale(zoomScale);
		mapState.setScale(zoomScale);

		mapState.getViewport().resetX();
		mapState.getViewport().resetY();
		mapState.getViewport().resetEndX();
		mapState.getViewport().resetEndY();

		// The previous map's bitmap is recycled before the new load starts.
		if (mapBitmap != null) {
			if (!mapBitmap.isRecycled())
				mapBitmap.recycle();
			mapBitmap = null;
			System.gc();
		}

		int tileWidth = mapState.getViewport().getTileWidth();
		int tileHeight = mapState.getViewport().getTileHeight();
		// Leaves room for the visible tiles plus one more: a view width of 480 with tiles of 256
		// gives (479 / 256 + 2) * 256 = 768.
		mapBitmapWidth = (((viewWidth - 1) / tileWidth) + 2)
				* tileWidth;
		mapBitmapHeight = (((viewHeight - 1) / tileHeight) + 2)
				* tileHeight;

		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// Matches the start scale, so scale 0.5 decodes tiles with sample size 2.
		decodeOptions.inSampleSize = Math.round(1.0f / zoomScale);

		tileColumns = mapParams.getTileColumns();
		tileRows = mapParams.getTileRows();
		DataLoader zipLoader = DataLoader.getInstance();
		zipLoader.setProgressListener(new MapProgressListener(), handler);
		// Zip-data callbacks go to this main-looper handler, which starts loadTiles; progress
		// messages go to the caller's handler.
		MatrixHandler matrixHandler = new MatrixHandler(
				Looper.getMainLooper(), handler);
		zipLoader.setDataCallback(new ZipDataListener(handler),
				matrixHandler);

		loadStage = 4;
		// zipUrl must contain "/0086", or indexOf gives -1 and substring throws. The local path
		// reuses the URL tail from there: id 00861234567 gives the tail
		// /0086/00861234/map/00861234567.zip under the data directory.
		File f = new File(AppConfig.getExternalDir() + "/obnolia/data"
				+ zipUrl.substring(zipUrl.indexOf("/0086")));
		// For the city code tested here, the file is looked up in the private directory instead.
		if(AppConfig.curCityCode.equals("00863299")){
			f = new File(AppConfig.getPrivateDir() + "/obnolia/data"
					+ zipUrl.substring(zipUrl.indexOf("/0086")));
		}
		Log.i("datazipfile", "localdatazipfile=" + f.getAbsolutePath());
		// A local copy is loaded when present; otherwise the zip is fetched from zipUrl.
		if (f.exists()) {
			zipLoader.load(f.getAbsolutePath());
			Log.i("parkmapaction", "read datazippath=" + f.getAbsolutePath());
		} else {
			zipLoader.load(zipUrl);
			Log.i("parkmapaction", "read datazippath=" + zipUrl);
		}
	}

	/**
	 * Must run before the other calls. It binds every view from the window, resets loadStage,
	 * loadingEnabled and panelExpanded, sets the screen limits, and collapses and hides the button
	 * panel.
	 */
	public static void initViews(Window window) {
		Log.i(SceneryMap.class.getSimpleName(), "initSceneryActivity is called");
		loadStage = 0;
		loadingEnabled = true;
		panelExpanded = false;
		Resources resources = window.getContext().getApplicationContext().getResources();
		SceneryMap.window = window;
		myPointView = (ImageView) window.findViewById(R.id.mypoint);

		broadcastView = (BroadcastView) window.findViewById(R.id.circle);

		commendWayView = (CommendWayView) window.findViewById(R.id.commendway);
		signalStrengthView = (SignalStrengthView) window
				.findViewById(R.id.signalStrength);
		largeButton = (ImageButton) window.findViewById(R.id.largebutton);
		smallButton = (ImageButton) window.findViewById(R.id.smallbutton);
		gpsButton = (ImageButton) window.findViewById(R.id.gpsbutton);
		rightFoldButton = (ImageButton) window.findViewById(R.id.rightfold);
		buttonLayout = (RelativeLayout) window.findViewById(R.id.AllButtons);
		myPointView
				.setBackgroundResource(R.drawable.greenstar);
		myPointView.setVisibility(View.INVISIBLE);
		gpsButton.setBackgroundResource(R.drawable.signal4);

		rightFoldButton.setBackgroundResource(R.drawable.leftfold);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout
		.getLayoutParams();
		// Collapsed position, matching panelExpanded being false.
		params.bottomMargin = -panelHeight;
		buttonLayout.setLayoutParams(params);
		locationMarker = ImageViewHolder.getInstance();
		locationMarker.setView(myPointView);
		Drawable markerDrawable = resources.getDrawable(R.drawable.greenstar);
		// The marker's layout width and height are half the drawable's intrinsic size.
		int markerWidth = markerDrawable.getIntrinsicWidth() / 2;
		int markerHeight = markerDrawable.getIntrinsicHeight() / 2;
		locationMarker.setWidth(markerWidth);
		locationMarker.setHeight(markerHeight);
		// Disabled, so setMapOffset and updateLocationMarker leave the marker alone until it is
		// enabled.
		locationMarker.setEnabled(false);

		mapState = MapConfig.getInstance();

		DisplayMetrics metrics = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// The usable height is 68 pixels less than the display height.
		screenHeight = metrics.heightPixels - 68;
		
		// These limits are the view size used for clamping, the start scale and the tile range.
		mapState.setWidthLimit(screenWidth);
		mapState.setHeightLimit(screenHeight);
		gpsButton.setOnClickListener(gpsClickListener);
		rightFoldButton.setOnClickListener(panelToggleListener);

		mapState.getViewport().resetTileWidth();
		mapState.getViewport().resetTileHeight();
		rightFoldButton.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
}

	public static void setCommendWayData(RouteItem item) {
		commendWayView.setRoute(window.getContext().getApplicationContext(), item);
	}

	/**
	 * The id needs at least 8 characters. For example, "12345678901" yields the directory
	 * "1234/12345678/map/". Call this before loadMap, which reads mapParams and zipUrl.
	 */
	public static void setMapId(String scenery) {

		// Route parameters come from a per-city database file named with the lowercased city code.
		mapParams = MapUtil
				.loadRouteParams(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_"
						+ AppConfig.curCityCode.toLowerCase() + ".db", scenery);
		mapId = scenery;

		StringBuilder mapDirPath = new StringBuilder();
		mapDirPath.append("").append(scenery.substring(0, 4)).append("/")
				.append(scenery.substring(0, 8)).append("/map").append("/");

		String mapDirUrl = "http://www.tourguide.example:88/" + mapDirPath.toString();

		String mapZipUrl = mapDirUrl + scenery + ".zip";
		String mapImageBaseUrl = mapDirUrl + "img/";
		imageBaseUrl = mapImageBaseUrl;
		zipUrl = mapZipUrl;
	}

	private static boolean panelExpanded = false;

	/**
	 * Flips panelExpanded, sets the matching bottom margin and fold icon, and slides the panel
	 * over 200 ms.
	 */
	public static void togglePanel() {
		panelExpanded = !panelExpanded;
		int sourceY;
		int newBottomMargin;
		if (panelExpanded) {
			// Expanding starts the slide 66 pixels below and settles at margin 0; collapsing
			// starts 66 pixels above and settles at margin -66.
			sourceY = panelHeight;
			newBottomMargin = 0;
		} else {
			sourceY = -panelHeight;
			newBottomMargin = -panelHeight;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout
				.getLayoutParams();
		params.bottomMargin = newBottomMargin;
		buttonLayout.setLayoutParams(params);
		buttonLayout.setVisibility(View.GONE);
		if (panelExpanded) {
			rightFoldButton.setBackgroundResource(R.drawable.rightfold);
		} else {
			rightFoldButton.setBackgroundResource(R.drawable.leftfold);
		}
		slideAnimation = new TranslateAnimation(0, 0, sourceY, 0);
		slideAnimation.setDuration(200);
		buttonLayout.startAnimation(slideAnimation);
	}

	/**
	 * Set by ZipDataListener when the zip loads; loadTiles unzips it.
	 */
	static byte[] zipData = null;
	static InputStream zipStream = null;
	/**
	 * Allocates tileDataMap for tileColumns * tileRows tiles and registers the tile callback with
	 * the given handler. It also registers the finish listener on a main-looper handler, then
	 * starts unzipping zipData.
	 */
	public static void loadTiles(Handler handler) {
		int tileCount = tileColumns * tileRows;
		tileDataMap = new HashMap(tileCount);
		UnzipTask matrixDataLoader = UnzipTask
				.getInstance();
		MatrixDataListener mdListener = new MatrixDataListener();
		matrixDataLoader.setCallback(mdListener, handler);

		MapRefreshHandler mapRefreshHandler = new MapRefreshHandler(Looper.getMainLooper());
		matrixDataLoader.setFinishListener(new ZipReadyListener(),
				mapRefreshHandler);

		// With no zip bytes, message 101 goes to the handler stored by loadMap rather than to the
		// parameter.
		if (zipData != null && zipData.length > 0) {
			matrixDataLoader.start(zipData, tileColumns, tileRows, "-", ".jpg");
		} else {
			SceneryMap.handler.sendEmptyMessage(101);
		}
	}

	static int mapWidth = 0;
	static int mapHeight = 0;
	static int viewWidth = 0;
	static int viewHeight = 0;
	static float zoomScale = 0;

	/**
	 * Bounds are inclusive and in unscaled map pixels: for width 2000, x 2000 is inside and 2001
	 * is not.
	 */
	public static boolean isInBounds(int x, int y) {
		int mapImageWidth = mapState.getWidth();
		int mapImageHeight = mapState.getHeight();
		if (x >= 0 && x <= mapImageWidth && y >= 0 && y <= mapImageHeight) {
			return true;
		}
		return false;
	}

	/**
	 * Repositions the enabled marker with the same formula as setMapOffset, without redrawing
	 * tiles.
	 */
	public static void updateLocationMarker() {
		int xOffset = mapState.getOffsetX();
		int yOffset = mapState.getOffsetY();
		if (locationMarker.isEnabled()) {
			float scale = mapState.getScale();
			int markerX = Math.round(xOffset + locationMarker.getMapX()
					* scale);
			int markerY = Math.round(yOffset + locationMarker.getMapY()
					* scale);

			int width = locationMarker.getWidth();
			int height = locationMarker.getHeight();

			locationMarker.getView().setLayoutParams(
					new AbsoluteLayout.LayoutParams(width, height, markerX,
							markerY));
		}

	}

	/**
	 * Doubles the scale, then disables the button if one more doubling is not allowed.
	 * Zooming in always re-enables zoom out.
	 */
	public static void zoomIn() {
		// Nothing to zoom until a map has loaded (mapBitmap is made once its tiles are in; release drops it).
		if (mapBitmap == null)
			return;
		if (!largeScaleDisabled) {
			applyScale(2);

			if (!mapState.canZoomBy(2)) {
				largeButton.setBackgroundResource(R.drawable.largedisabled);
				largeScaleDisabled = true;
			}
			if (smallScaleDisabled) {
				smallButton.setBackgroundResource(R.drawable.smallselector);
				smallScaleDisabled = false;
			}
		} else {
			Toast.makeText(window.getContext().getApplicationContext(), R.string.maxscale_map,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Mirrors zoomIn: it halves the scale, disables zoom out when one more halving is not allowed,
	 * and re-enables zoom in.
	 */
	public static void zoomOut() {
		if (mapBitmap == null)
			return;
		if (!smallScaleDisabled) {
			applyScale(0.5f);
			if (!mapState.canZoomBy(0.5f)) {
				smallButton.setBackgroundResource(R.drawable.smalldisabled);
				smallScaleDisabled = true;
			}
			if (largeScaleDisabled) {
				largeButton.setBackgroundResource(R.drawable.largeselector);
				largeScaleDisabled = false;
			}
		} else {
			Toast.makeText(window.getContext().getApplicationContext(), R.string.minscale_map,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Puts the marker at the view centre, then setMapOffset clamps, so near a map edge the marker
	 * is not centred. Scale 0.5 and map x 1000 give 500, and with width limit 480 the x offset is
	 * 240 - 500 = -260. It does not check whether the marker is enabled.
	 */
	public static void centerOnLocation() {
		float scale = mapState.getScale();

		int locationX = Math.round(locationMarker.getMapX() * scale);
		int locationY = Math.round(locationMarker.getMapY() * scale);

		// 获取当前缩放等级窗口的大小
		int viewWidth = mapState.getWidthLimit();
		int viewHeight = mapState.getHeightLimit();
		int xOffset = viewWidth / 2 - locationX;
		int yOffset = viewHeight / 2 - locationY;
		setMapOffset(xOffset, yOffset);
	}

	/**
	 * Recycles every bitmap the cache still holds, then nulls the cache; a second call does
	 * nothing until a new cache exists.
	 */
	public static void recycleBitmaps() {
		if (softBitmapCache != null) {
			Collection c = softBitmapCache.values();
			Iterator iter = c.iterator();
			while (iter.hasNext()) {
				Bitmap bmp = (Bitmap) ((SoftReference) iter.next()).get();
				if (bmp != null) {
					bmp.recycle();
				}
			}
			softBitmapCache.clear();
			softBitmapCache = null;
			System.gc();
		}
		
	}
	
	/**
	 * Clears the image view first, so it no longer shows mapBitmap when that bitmap is recycled.
	 * It then drops the tile bytes, overlays and cached bitmaps.
	 */
	public static void release() {
		((ImageView) window.findViewById(R.id.mapImage))
				.setImageBitmap(null);
		if (tileDataMap != null) {
			if (!tileDataMap.isEmpty())
				tileDataMap.clear();
			tileDataMap = null;
		}
		buttonLayout.clearAnimation();
		broadcastView.removeAllViews();
		buttonLayout.setVisibility(View.INVISIBLE);
		if (mapBitmap != null) {
			if (!mapBitmap.isRecycled())
				mapBitmap.recycle();
			mapBitmap = null;
		}
		recycleBitmaps();
		commendWayView.clear();
		System.gc();
		reloadNeeded = true;
	}
	
	/**
	 * Only clears the route view.
	 */
	public static void refreshCommendWay() {
		commendWayView.clear();
	}
}

/*
 * Static map helpers built on the DDMap view and two LatLng types: a "my location" style,
 * coordinate and city comparisons, fitting the camera to two corners, mirroring a longitude,
 * moving the camera to a screen pixel, and computing a control point for a curved arc between two
 * points. The two arc methods share the same arithmetic and both bound their ratio with clamp.
 * Each method first offers its call to PatchProxy and runs its own body only when no replacement
 * is registered. The only state is the static changeQuickRedirect and an eagerly built singleton
 * with no fields.
 */
package app.util2;

import android.graphics.Point;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.view.DDMap;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.log2.Logger2;
import map.search.source.CameraParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：地图相关操作工具类
 */
public class MapHelper {


	public static final String styleFileName = "new_baidu_style_0114.sty";
	public static final int DEFAULT_TILT = 0;
	public static final int DEFAULT_BEARING = -45;
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final double PI = 3.1415926535897932384626433832795d;
	/**
	 * Created at class load; the class has no instance fields, so every holder of this instance
	 * shares no state through it.
	 */
	public static MapHelper instance = new MapHelper();

	public static MapHelper getInstance() {
		return instance;
	}

	public interface Callback2 {
		public void onComplete();
	}

	/**
	 * 创建“我的位置”图层样式
	 */
	public static MyLocationStyle createMyLocationStyle() {
	    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 33966, new Class[]{}, MyLocationStyle.class)) {
	        return (MyLocationStyle) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 33966, new Class[]{}, MyLocationStyle.class);
	    }
		// The icon is given here by file name and again below by drawable id, both naming the same
		// image.
		MyLocationStyle style = new MyLocationStyle(true, true, "public_map_my_place_point.png");
		style.setResId(R.drawable.public_map_my_place_point);
		// A z-index of 15 draws the marker above overlays that have a lower z-index.
		style.setzIndex(15);
		return style;

	}


	/**
	 * Exact double equality with no tolerance, so points that differ by any rounding error compare
	 * as different; a null on either side gives false.
	 */
	public static boolean isSameLatLng(LatLng latLng1, LatLng latLng2) {
		if (latLng1 == null || latLng2 == null) {
			return false;
		}
		return latLng1.lat == latLng2.lat && latLng1.lng == latLng2.lng;
	}

	/**
	 * Uses the same test as isSameLatLng, so the two give the same answer for every input.
	 */
	public static boolean isSamePosition(LatLng latLng1, LatLng latLng2) {
		if (latLng1 == null || latLng2 == null) {
			return false;
		}
		return latLng1.lat == latLng2.lat && latLng1.lng == latLng2.lng;
	}



	/**
	 * Fits the camera so both corners are visible, inside the given pixel padding.
	 */
	public static void zoomToSpan(final DDMap map, final LatLng northeast, final LatLng southwest,
                                  final int paddingLeft, final int paddingTop, final int rightPadding, final int bottomPadding, final int mapWidth) {
	    if (PatchProxy.isSupport(new Object[]{map, northeast, southwest, new Integer(paddingLeft), new Integer(paddingTop), new Integer(rightPadding), new Integer(bottomPadding), new Integer(mapWidth)}, null, changeQuickRedirect, true, 33960, new Class[]{com.evterix.didamap.map.view.DDMap.class, com.evterix.didamap.entity.LatLng.class, com.evterix.didamap.entity.LatLng.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[]{map, northeast, southwest, new Integer(paddingLeft), new Integer(paddingTop), new Integer(rightPadding), new Integer(bottomPadding), new Integer(mapWidth)}, null, changeQuickRedirect, true, 33960, new Class[]{com.evterix.didamap.map.view.DDMap.class, com.evterix.didamap.entity.LatLng.class, com.evterix.didamap.entity.LatLng.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
	        return;
	    }
		// A null map is ignored without any message.
		if (map == null) {
			return;
		}
		try {
			List<LatLng>  list = new ArrayList<>();
			list.add(northeast);
			list.add(southwest);
			// DDMap.zoomToSpan takes its paddings as left, right, top, bottom, while this method
			// receives them as left, top, right, bottom, so the middle two are swapped on the way
			// through.
			map.zoomToSpan(list,true,paddingLeft,rightPadding,paddingTop,bottomPadding);
		} catch (Throwable e) {
			// Any Throwable from the map is logged and swallowed, so callers never see a failed
			// zoom.
			Logger2.log((Object) "zoomToSpan error.");
		}
	}


	public static LatLng reflectLatLng(LatLng oldLatLng, LatLng target) {
	    if (PatchProxy.isSupport(new Object[]{oldLatLng, target}, null, changeQuickRedirect, true, 33967, new Class[]{com.evterix.didamap.entity.LatLng.class, com.evterix.didamap.entity.LatLng.class}, LatLng.class)) {
	        return (LatLng) PatchProxy.accessDispatch(new Object[]{oldLatLng, target}, null, changeQuickRedirect, true, 33967, new Class[]{com.evterix.didamap.entity.LatLng.class, com.evterix.didamap.entity.LatLng.class}, LatLng.class);
	    }
		// Mirrors the old longitude across the target's longitude and keeps the old latitude, e.g.
		// old lng 116.0 and target lng 116.5 give 117.0; a null argument throws
		// NullPointerException.
		double newLongti= target.lng +(target.lng - oldLatLng.lng);
		return new LatLng(oldLatLng.lat,newLongti);
	}

	public static void moveCameraToScreen(final DDMap map, final int left, final int top) {
	    if (PatchProxy.isSupport(new Object[]{map, new Integer(left), new Integer(top)}, null, changeQuickRedirect, true, 33961, new Class[]{com.evterix.didamap.map.view.DDMap.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[]{map, new Integer(left), new Integer(top)}, null, changeQuickRedirect, true, 33961, new Class[]{com.evterix.didamap.map.view.DDMap.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
	        return;
	    }
		// Only the target is set, so the rest of the camera parameters keep their defaults; the
		// pixel (left, top) is turned into a map coordinate first, and a null map throws.
		CameraParams cameraUpdate = new CameraParams();
		cameraUpdate.target = map.fromScreenLocation(new Point(left, top));
		map.moveCamera(cameraUpdate);
	}

	public static boolean isSameCity(MapPointEntity first, MapPointEntity second) {
	    if (PatchProxy.isSupport(new Object[]{first, second}, null, changeQuickRedirect, true, 33962, new Class[]{com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity.class, com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity.class}, Boolean.TYPE)) {
	        return ((Boolean) PatchProxy.accessDispatch(new Object[]{first, second}, null, changeQuickRedirect, true, 33962, new Class[]{com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity.class, com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity.class}, Boolean.TYPE)).booleanValue();
	    }
		// True only when both points and both cities are present and the city ids compare equal
		// with ==.
		return first != null && second != null && first.getCity() != null && second.getCity() != null && first.getCity().getId() == second.getCity().getId();
	}

	/**
	 * 封装腾讯地图的LatLng生成控制点算法
	 * @param fromPoint
	 * 起始坐标点数据
	 * @param toPoint
	 * 结束坐标点数据
	 */
	public static com.tencent.tencentmap.mapsdk.maps.model.LatLng computeTencentArcControlPoint(com.tencent.tencentmap.mapsdk.maps.model.LatLng fromPoint, com.tencent.tencentmap.mapsdk.maps.model.LatLng toPoint) {
		if (PatchProxy.isSupport(new Object[]{fromPoint, toPoint}, null, changeQuickRedirect, true, 33963, new Class[]{com.tencent.tencentmap.mapsdk.maps.model.LatLng.class, com.tencent.tencentmap.mapsdk.maps.model.LatLng.class}, com.tencent.tencentmap.mapsdk.maps.model.LatLng.class)) {
			return (com.tencent.tencentmap.mapsdk.maps.model.LatLng)PatchProxy.accessDispatch(new Object[]{fromPoint, toPoint}, null, changeQuickRedirect, true, 33963, new Class[]{com.tencent.tencentmap.mapsdk.maps.model.LatLng.class, com.tencent.tencentmap.mapsdk.maps.model.LatLng.class}, com.tencent.tencentmap.mapsdk.maps.model.LatLng.class);
		}
		// The arc control point is the chord midpoint, with the first coordinate pushed by moveLon
		// and the second pushed sideways by a tenth of the chord length, the side chosen by the
		// direction of travel. Example: from (30, 120) to (31, 122) gives deltaLat 1, deltaLng 2,
		// midpoint (30.5, 121), length about 2.236, ratio clamp(0.5) = 1, moveLon (1.3 - 0.1) * 2
		// / 8 = 0.3, so the result is (30.8, about 120.776).
		double deltaLat = Math.abs(toPoint.latitude - fromPoint.latitude);
		double deltaLng = Math.abs(toPoint.longitude - fromPoint.longitude);

		com.tencent.tencentmap.mapsdk.maps.model.LatLng middlePoint = new com.tencent.tencentmap.mapsdk.maps.model.LatLng((fromPoint.latitude + toPoint.latitude) / 2, (fromPoint.longitude + toPoint.longitude) / 2);
		double middleP1x = middlePoint.latitude;
		double middleP1y = middlePoint.longitude;

		// Plain Euclidean distance in degrees, not a ground distance.
		double length = Math.sqrt(Math.pow((toPoint.latitude - fromPoint.latitude), 2) +
				Math.pow((toPoint.longitude - fromPoint.longitude), 2));

		String lengthInfo = "length = " + length + ", deltaLng = " + deltaLng;

		// When deltaLng is zero and deltaLat is not, the ratio is Infinity and clamps to 5;
		// identical points give 0 / 0 = NaN, which clamp passes through, so the returned first
		// coordinate is NaN.
		double radio = clamp(deltaLat / deltaLng, 1.0, 5.0);

		// A steeper chord (larger ratio) shrinks the factor from 1.2 down to 0.8, scaled by an
		// eighth of the larger span.
		double moveLon = (1.3 - radio * 0.1) * (Math.max(deltaLng, deltaLat) / 8);

		// Rising-and-eastward or falling-and-westward chords subtract the offset from the
		// midpoint's second coordinate; the two mixed directions add it, so the bulge keeps a
		// consistent side relative to the direction of travel.
		double extraLat = (fromPoint.longitude <= toPoint.longitude) ?
				(fromPoint.latitude <= toPoint.latitude ?
						middleP1y - (length * 0.1) : middleP1y + (length * 0.1)) :
				(fromPoint.latitude <= toPoint.latitude ?
						middleP1y + (length * 0.1) : middleP1y - (length * 0.1));


		double fixMoveLon = middleP1x + moveLon;
		String pointInfo = "[" + fixMoveLon + ", " + extraLat +
				"]";
		// The first constructor argument is the latitude slot and receives fixMoveLon; the second,
		// the longitude slot, receives extraLat.
		return new com.tencent.tencentmap.mapsdk.maps.model.LatLng(fixMoveLon,  extraLat);
	}

	/**
	 * 计算曲线控制点
	 *
	 * @param fromPoint  起点坐标点
	 * @param toPoint    结束坐标点
	 */
	public static LatLng computeArcControlPoint(LatLng fromPoint, LatLng toPoint) {
	    if (PatchProxy.isSupport(new Object[]{fromPoint, toPoint}, null, changeQuickRedirect, true, 33964, new Class[]{com.evterix.didamap.entity.LatLng.class, com.evterix.didamap.entity.LatLng.class}, LatLng.class)) {
	        return (LatLng) PatchProxy.accessDispatch(new Object[]{fromPoint, toPoint}, null, changeQuickRedirect, true, 33964, new Class[]{com.evterix.didamap.entity.LatLng.class, com.evterix.didamap.entity.LatLng.class}, LatLng.class);
	    }
		// Same computation as computeTencentArcControlPoint, but on DDMap LatLng, with lat and lng
		// read from the lat and lng fields.
		double deltaLat = Math.abs(toPoint.lat - fromPoint.lat);
		double deltaLng = Math.abs(toPoint.lng - fromPoint.lng);

		// The Tencent LatLng only holds the midpoint's two values here and is not returned.
		com.tencent.tencentmap.mapsdk.maps.model.LatLng middlePoint = new com.tencent.tencentmap.mapsdk.maps.model.LatLng((fromPoint.lat + toPoint.lat) / 2, (fromPoint.lng + toPoint.lng) / 2);
		double middleP1x = middlePoint.latitude;
		double middleP1y = middlePoint.longitude;

		double length = Math.sqrt(Math.pow((toPoint.lat - fromPoint.lat), 2) +
				Math.pow((toPoint.lng - fromPoint.lng), 2));

		String lengthInfo = "length = " + length + ", deltaLng = " + deltaLng;

		double radio = clamp(deltaLat / deltaLng, 1.0, 5.0);

		double moveLon = (1.3 - radio * 0.1) * (Math.max(deltaLng, deltaLat) / 8);

		double extraLat = (fromPoint.lng <= toPoint.lng) ?
				(fromPoint.lat <= toPoint.lat ?
						middleP1y - (length * 0.1) : middleP1y + (length * 0.1)) :
				(fromPoint.lat <= toPoint.lat ?
						middleP1y + (length * 0.1) : middleP1y - (length * 0.1));


		double fixMoveLon = middleP1x + moveLon;
		String pointInfo = "[" + fixMoveLon + ", " + extraLat +
				"]";

		// The result carries fromPoint's origin, so it stays in the same coordinate system as the
		// start point.
		return new LatLng(fixMoveLon, extraLat, fromPoint.origin);
	}

	public static double clamp(double value, double minValue, double maxValue) {
	    if (PatchProxy.isSupport(new Object[]{new Double(value), new Double(minValue), new Double(maxValue)}, null, changeQuickRedirect, true, 33965, new Class[]{Double.TYPE, Double.TYPE, Double.TYPE}, Double.TYPE)) {
	        return ((Double) PatchProxy.accessDispatch(new Object[]{new Double(value), new Double(minValue), new Double(maxValue)}, null, changeQuickRedirect, true, 33965, new Class[]{Double.TYPE, Double.TYPE, Double.TYPE}, Double.TYPE)).doubleValue();
	    }
		// Bounds value to [minValue, maxValue], e.g. clamp(0.5, 1, 5) = 1 and clamp(7, 1, 5) = 5;
		// a NaN value stays NaN because Math.min and Math.max return NaN when either argument is
		// NaN.
		return Math.max(minValue, Math.min(maxValue, value));
	}
}

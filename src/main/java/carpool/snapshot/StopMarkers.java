/*
 * Draws custom stop pins on a Tencent navigation layer during navigation and falls back to the
 * layer's own destination pin when it cannot. showMarkers clears old pins and builds a stop
 * snapshot. It then looks up each stop's number, pickup order and address in maps keyed by
 * markerKey, so all builders must share that key format. createMarkerIcon renders each pin as a
 * bitmap with the address under the icon. Every added Marker is kept in markers so that
 * clearMarkers can remove it on the next call or after a failure.
 */
package carpool.snapshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tortelix.order.service.data.api.response.carpool.item.MapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.evterix.didamap.sctx.tencent.TencentSctxSnapshot;
import com.belralor.booking.R;
import com.tencent.navix.api.config.BitmapCreator;
import com.tencent.navix.api.config.RouteMarkerStyleConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StopMarkers {
    /**
     * Indexed by pickup order minus one, capped at the third entry. The focused set is used only
     * for the focus ride's own pickup.
     */
    public static final int[] PICKUP_ICONS = {
            R.drawable.sctx_nav_pickup_1,
            R.drawable.sctx_nav_pickup_2,
            R.drawable.sctx_nav_pickup_3
    };
    public static final int[] FOCUSED_PICKUP_ICONS = {
            R.drawable.sctx_nav_focused_pickup_1,
            R.drawable.sctx_nav_focused_pickup_2,
            R.drawable.sctx_nav_focused_pickup_3
    };
    /**
     * The first entry stands for stop number 2; getDropoffIcon does the offset and the range
     * check.
     */
    public static final int[] DROPOFF_ICONS = {
            R.drawable.sctx_nav_dropoff_2,
            R.drawable.sctx_nav_dropoff_3,
            R.drawable.sctx_nav_dropoff_4,
            R.drawable.sctx_nav_dropoff_5,
            R.drawable.sctx_nav_dropoff_6
    };

    /**
     * Markers this instance added to the map; clearMarkers removes each from the map and empties
     * the list.
     */
    public final List<Marker> markers = new ArrayList<>();

    /**
     * anchorY is the vertical anchor fraction that puts a point inside the icon, not the text
     * below it, on the stop's coordinate.
     */
    public static final class MarkerIcon {
        public final Bitmap bitmap;
        public final float anchorY;

        public MarkerIcon(Bitmap bitmap, float anchorY) {
            this.bitmap = bitmap;
            this.anchorY = anchorY;
        }
    }

    public void clearMarkers() {
        for (Marker marker : markers) {
            if (marker != null) marker.remove();
        }
        markers.clear();
    }

    public void showMarkers(Context context, NavigatorLayerRootDrive layer, List<RideEntity> rides, boolean navigating) {
        // Clearing first makes repeated calls replace pins instead of stacking them. A null layer,
        // an idle state or no rides leaves the map with no custom pins.
        clearMarkers();
        if (layer == null) return;
        if (!navigating || rides == null || rides.isEmpty()) return;
        // The first ride is the focus ride, and its multi_track_info supplies the stop numbering.
        RideEntity focusRide = rides.get(0);

        boolean hasTencentRide = false;
        for (RideEntity ride : rides) {
            hasTencentRide |= TencentSctxManager.isTencentRide(ride);
        }
        if (!hasTencentRide) {
            // 没有腾讯子单时只设置官方终点图钉样式。
            applyDestMarkerStyle(layer, focusRide.getBigStatus() < 60);
            return;
        }
        // Several rides, or a focus ride that SnapshotBuilder reports as multi-ride, get numbered
        // pins for every stop. Otherwise only the snapshot's first stop is drawn.
        boolean subsequentState = rides.size() > 1 || SnapshotBuilder.isMultiRide(focusRide);
        try {
            // The snapshot and map builders throw IllegalArgumentException on bad data; the catch
            // below handles any RuntimeException.
            TencentSctxSnapshot snapshot = SnapshotBuilder.buildFromRides(rides);
            if (!subsequentState) {
                showSingleMarker(context, layer, snapshot, buildAddressMap(rides));
                return;
            }
            Map<String, Integer> stopIndexMap = buildStopIndexMap(focusRide);
            Map<String, Integer> getinOrderMap = buildPickupIndexMap(focusRide);
            Map<String, String> addressByMarker = buildAddressMap(rides);
            String focusRideId = RideIds.requireRideId(focusRide.getId());
            List<Integer> icons = new ArrayList<>();
            // All icons are resolved before the official pins are made transparent and before any
            // marker is added. A lookup failure therefore throws before the map is touched beyond
            // the earlier clear.
            for (int index = 0; index < snapshot.stops.size(); index++) {
                TencentSctxSnapshot.Stop stop = snapshot.stops.get(index);
                Integer stopIndex = stopIndexMap.get(markerKey(stop.orderId, stop.pickup));
                if (stopIndex == null) throw new IllegalArgumentException("接送节点没有序号");
                if (stop.pickup) {
                    Integer getinOrder = getinOrderMap.get(stop.orderId);
                    if (getinOrder == null) throw new IllegalArgumentException("接驾节点没有起点顺序");
                    // Pickup order 1 gives index 0 and order 2 gives index 1; order 5 is capped by
                    // min to 3, giving index 2. Orders start at 1, so the index is never negative.
                    int resource = Math.min(getinOrder, 3) - 1;
                    int icon = focusRideId.equals(stop.orderId)
                            ? FOCUSED_PICKUP_ICONS[resource]
                            : PICKUP_ICONS[resource];
                    icons.add(icon);
                } else {
                    // The last snapshot stop always gets the end icon whatever its number. Earlier
                    // dropoffs use numbered icons, and getDropoffIcon throws past number 6.
                    boolean finalDestination = index == snapshot.stops.size() - 1;
                    icons.add(finalDestination ? R.drawable.end_point : getDropoffIcon(stopIndex));
                }
            }
            // 官方起点、终点和途经点图钉设为透明，由自绘图钉代替。
            BitmapCreator.ResourceBitmapCreator transparent =
                    new BitmapCreator.ResourceBitmapCreator(com.tortelix.track.R.drawable.transparent);
            layer.setRouteMarkerStyleConfig(RouteMarkerStyleConfig.builder()
                    .setDefaultMakerOfStart(transparent, transparent)
                    .setDefaultMarkerOfDest(transparent, transparent)
                    .setDefaultMarkerOfWaypoint(transparent)
                    .build());
            // icons is parallel to snapshot.stops, so the same index picks each stop's resolved
            // icon.
            for (int index = 0; index < snapshot.stops.size(); index++) {
                TencentSctxSnapshot.Stop stop = snapshot.stops.get(index);
                MarkerIcon markerIcon = createMarkerIcon(context, icons.get(index),
                        addressByMarker.get(markerKey(stop.orderId, stop.pickup)));
                // The focus ride's pickup sits at z-index 30, above the other pins at 25, so it
                // stays on top where pins overlap.
                Marker marker = layer.getMapApi().addMarker(new MarkerOptions(new LatLng(stop.latitude, stop.longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(markerIcon.bitmap))
                        .anchor(0.5f, markerIcon.anchorY)
                        .zIndex(stop.pickup && focusRideId.equals(stop.orderId) ? 30f : 25f));
                markers.add(marker);
                new StringBuilder().append("navigation_stop_marker number=")
                        .append(stopIndexMap.get(markerKey(stop.orderId, stop.pickup)))
                        .append(" current=").append(index == 0)
                        .append(" focused=").append(focusRideId.equals(stop.orderId))
                        .append(" pickup=").append(stop.pickup)
                        .append(" destination=").append(index == snapshot.stops.size() - 1)
                        .append(" hasAddress=")
                        .append(!TextUtils.isEmpty(addressByMarker.get(markerKey(stop.orderId, stop.pickup))))
                        .append(" map=").append("inner");
            }
        } catch (RuntimeException e) {
            // Removes any pins added before the failure, then restores a visible official
            // destination pin. The start icon applies only in the single-stop case with big status
            // below 60.
            clearMarkers();
            applyDestMarkerStyle(layer, !subsequentState
                    && focusRide.getBigStatus() < 60);
            new StringBuilder().append("navigation_markers_invalid ").append(e.getClass().getSimpleName()).append(":")
                    .append(e.getMessage());
        }
    }

    /** 只绘制快照中的第一个经停点，并隐藏官方终点图钉。 */
    public final void showSingleMarker(Context context, NavigatorLayerRootDrive layer,
                                       TencentSctxSnapshot snapshot, Map<String, String> addressByMarker) {
        // With no stops, the official destination pin is restored with the end icon.
        if (snapshot.stops.isEmpty()) {
            applyDestMarkerStyle(layer, false);
            return;
        }
        TencentSctxSnapshot.Stop stop = snapshot.stops.get(0);
        String address = addressByMarker.get(markerKey(stop.orderId, stop.pickup));
        MarkerIcon markerIcon = createMarkerIcon(context,
                stop.pickup ? R.drawable.starting_point_passenger : R.drawable.end_point, address);
        Marker marker = layer.getMapApi().addMarker(new MarkerOptions(new LatLng(stop.latitude, stop.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(markerIcon.bitmap))
                .anchor(0.5f, markerIcon.anchorY)
                .zIndex(30f));
        markers.add(marker);
        BitmapCreator.ResourceBitmapCreator transparent =
                new BitmapCreator.ResourceBitmapCreator(com.tortelix.track.R.drawable.transparent);
        // Only the official destination pin is hidden here; the start and waypoint pins keep their
        // current style.
        layer.setRouteMarkerStyleConfig(RouteMarkerStyleConfig.builder()
                .setDefaultMarkerOfDest(transparent, transparent).build());
        new StringBuilder().append("navigation_single_marker pickup=").append(stop.pickup).append(" hasAddress=")
                .append(!TextUtils.isEmpty(address)).append(" map=").append("inner");
    }

    /** 设置官方终点图钉：接驾前用乘客起点图标，否则用终点图标。 */
    public static void applyDestMarkerStyle(NavigatorLayerRootDrive layer, boolean starting) {
        layer.setRouteMarkerStyleConfig(RouteMarkerStyleConfig.builder()
                .setDefaultMarkerOfDest(
                        new BitmapCreator.ResourceBitmapCreator(starting
                                ? R.drawable.starting_point_passenger : R.drawable.end_point),
                        new BitmapCreator.ResourceBitmapCreator(com.tortelix.track.R.drawable.transparent))
                .build());
    }

    /** 自绘图钉：图标在上，地址文本在下方居中。 */
    public static MarkerIcon createMarkerIcon(Context context, int iconResource, String address) {
        Drawable drawable = ContextCompat.getDrawable(context, iconResource);
        if (drawable == null) throw new IllegalArgumentException("缺少导航扎点资源");
        // Math.max(1, ...) covers drawables without an intrinsic size, which report -1, so
        // createBitmap always gets positive dimensions.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        float density = context.getResources().getDisplayMetrics().density;

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Text is 12sp through scaledDensity, and the label is ellipsized at the end to fit 144dp.
        textPaint.setTextSize(12f * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        String text = TextUtils.isEmpty(address)
                ? ""
                : TextUtils.ellipsize(address, textPaint, 144f * density, TextUtils.TruncateAt.END).toString();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Padding is 2dp rounded up and at least 1px; at density 2 it is 4px on each side.
        int pad = Math.max(1, (int) Math.ceil(2f * density));
        // Empty text adds no height. Its width is then just the padding, and bitmapWidth takes the
        // larger of that and the icon width.
        int textHeight = text.isEmpty() ? 0 : (int) Math.ceil(metrics.descent - metrics.ascent) + pad * 2;
        int textWidth = (int) Math.ceil(textPaint.measureText(text)) + pad * 2;
        int bitmapWidth = Math.max(width, textWidth);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, height + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The icon is centered horizontally when the label is wider than the icon.
        int iconLeft = (bitmapWidth - width) / 2;
        drawable.setBounds(iconLeft, 0, iconLeft + width, height);
        drawable.draw(canvas);
        if (!text.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Font ascent is negative, so this baseline puts the top of the text pad pixels below
            // the icon.
            float y = height + pad - metrics.ascent;
            // A 3dp white stroke is drawn first and the dark fill is drawn over it, which gives
            // the label an outline that reads on any map background.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(3f * density);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(text, bitmapWidth / 2f, y, textPaint);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.rgb(40, 40, 40));
            canvas.drawText(text, bitmapWidth / 2f, y, textPaint);
        }
        // The anchor sits at 70% of the icon's own height. With a 60px icon and no text it is
        // 42/60 = 0.70. With a 30px label it is 42/90 ≈ 0.47, so the same point of the icon stays
        // on the coordinate.
        return new MarkerIcon(bitmap, (height * 0.70f) / bitmap.getHeight());
    }

    /** 按接送序号取送达图标，序号 2 对应第一个图标。 */
    public static int getDropoffIcon(int number) {
        // Number 2 maps to index 0 and number 6 to index 4; numbers below 2 or above 6 throw.
        int index = number - 2;
        if (index < 0 || index >= DROPOFF_ICONS.length) throw new IllegalArgumentException("送达编号超出现有图标范围，需扩展编号资源");
        return DROPOFF_ICONS[index];
    }

    public static Map<String, Integer> buildStopIndexMap(RideEntity ride) {
        List<RideTrackInfoEntity> tracks = ride.getMulti_track_info();
        if (tracks == null || tracks.isEmpty()) throw new IllegalArgumentException("缺少真实接送顺序");
        Map<String, Integer> indexMap = new LinkedHashMap<>();
        int number = 0;
        for (RideTrackInfoEntity stop : tracks) {
            // Pending stops are skipped before validation. The remaining stops are numbered in
            // track order: pickup A, pickup B, dropoff A become 1, 2, 3.
            if (isStopPending(stop)) continue;
            // isStopPending returns false for null, so a null stop reaches this check and throws.
            // Only actions 1 and 2 are accepted.
            if (stop == null || !stop.isRideIdValid() || (stop.getAction() != 1 && stop.getAction() != 2)) {
                throw new IllegalArgumentException("接送节点身份或动作非法");
            }
            String key = markerKey(RideIds.requireRideId(String.valueOf(stop.getRide_id())), stop.isPickUp());
            number++;
            // put returns the previous value, so a second stop with the same ride id and direction
            // throws.
            if (indexMap.put(key, number) != null) throw new IllegalArgumentException("接送节点重复");
        }
        return indexMap;
    }

    public static Map<String, Integer> buildPickupIndexMap(RideEntity ride) {
        Map<String, Integer> indexMap = new LinkedHashMap<>();
        int number = 0;
        // Null and pending stops are skipped rather than rejected. A repeated pickup for the same
        // ride id overwrites the entry and keeps the later number.
        for (RideTrackInfoEntity stop : ride.getMulti_track_info()) {
            if (stop == null || isStopPending(stop) || !stop.isPickUp()) continue;
            String orderId = RideIds.requireRideId(String.valueOf(stop.getRide_id()));
            number++;
            indexMap.put(orderId, number);
        }
        return indexMap;
    }

    public static Map<String, String> buildAddressMap(List<RideEntity> rides) {
        Map<String, String> addresses = new LinkedHashMap<>();
        for (RideEntity ride : rides) {
            MultiRideEntity multiRide = ride.getMulti_ride();
            if (multiRide == null) continue;
            // Addresses from the multi-ride lines are filled first.
            putLineAddresses(addresses, multiRide.getRide_id1(), multiRide.getMap_line1());
            putLineAddresses(addresses, multiRide.getRide_id2(), multiRide.getMap_line2());
            putLineAddresses(addresses, multiRide.getRide_id3(), multiRide.getMap_line3());
        }
        // The second loop runs after all line addresses, so each ride's own from and to points
        // overwrite line entries under the same key.
        for (RideEntity ride : rides) {
            String orderId = RideIds.requireRideId(ride.getId());
            addresses.put(markerKey(orderId, true), pointAddress(ride.getFrom_poi()));
            addresses.put(markerKey(orderId, false), pointAddress(ride.getTo_poi()));
        }
        return addresses;
    }

    public static void putLineAddresses(Map<String, String> addresses, long passengerOrderId, MapLineEntity line) {
        // A non-positive passenger order id or a missing line is treated as absent and adds
        // nothing.
        if (passengerOrderId <= 0 || line == null) return;
        String orderId = RideIds.requireRideId(String.valueOf(passengerOrderId));
        addresses.put(markerKey(orderId, true), pointAddress(line.getFrom_poi()));
        addresses.put(markerKey(orderId, false), pointAddress(line.getTo_poi()));
    }

    public static String pointAddress(MapPointEntity point) {
        if (point == null) return "";
        // The short address is used, or the long one when the short one is empty. Line breaks
        // become spaces so the label stays on one line, and null yields "".
        String address = TextUtils.isEmpty(point.getShort_address()) ? point.getLong_address() : point.getShort_address();
        return address == null ? "" : address.replace('\n', ' ').replace('\r', ' ').trim();
    }

    /** 状态为 0、12、13 的节点不参与接送编号。 */
    public static boolean isStopPending(RideTrackInfoEntity stop) {
        // A null stop counts as not pending.
        return stop != null && (stop.getStatus() == 0
                || stop.getStatus() == 13
                || stop.getStatus() == 12);
    }

    /**
     * Order id 123 gives "123:pickup" or "123:dropoff". Every lookup map must build its keys
     * through this method.
     */
    public static String markerKey(String orderId, boolean pickup) {
        return orderId + (pickup ? ":pickup" : ":dropoff");
    }
}

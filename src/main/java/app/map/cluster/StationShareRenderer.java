/*
 * Renders shared-station markers on a Tencent map cluster layer. A single station becomes an
 * inflated detail view with an icon and a short POI name; a group becomes a marker showing how
 * many stations it holds. The isIntermediate flag, set at construction, decides whether single
 * stations show numbered passenger icons or the end icon. The overrides of onClustersChanged and
 * onRemove add nothing beyond the patch hook before calling the base renderer.
 */
package app.map.cluster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.map.entity.TencentMapItem;
import com.belralor.booking.map.widget.DriverStationRenderNumber;
import com.belralor.booking.map.widget.StrokeTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.Cluster;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterManager;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.view.DefaultClusterRenderer;

import java.util.Set;

@Instrumented
public class StationShareRenderer extends DefaultClusterRenderer<TencentMapItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is fixed per renderer. True picks the icon from the item's current index; false always
     * uses the end-point icon.
     */
    public boolean isIntermediate;
    public Context context;

    public StationShareRenderer(Context context, TencentMap map, ClusterManager<TencentMapItem> clusterManager, boolean isIntermediate) {
        super(context, map, clusterManager);
        this.context = context;
        this.isIntermediate = isIntermediate;
    }

    @Override
    public void onBeforeClusterItemRendered(TencentMapItem item, MarkerOptions markerOptions) {
        // Without a context nothing can be inflated, so the method returns and leaves
        // markerOptions untouched.
        if (PatchProxy.proxy(new Object[]{item, markerOptions}, this, changeQuickRedirect, false, 18579, new Class[]{TencentMapItem.class, MarkerOptions.class}, Void.TYPE).isSupported || this.context == null) {
            return;
        }

        View detailView;
        // 左侧的点使用右侧展开的布局
        if (item.isLeft()) {
            // The view is inflated with a null parent, so it stands alone and can be drawn into
            // the bitmap that becomes the marker icon.
            detailView = XMLParseInstrumentation.inflate(this.context, R.layout.layout_driver_station_share_item_detail_right, (ViewGroup) null);
        } else {
            detailView = XMLParseInstrumentation.inflate(this.context, R.layout.layout_driver_station_share_item_detail_left, (ViewGroup) null);
        }
        ImageView iconImageView = detailView.findViewById(R.id.iv_station_icon);
        // This id comes from another module's R class, so both detail layouts must contain a view
        // with it. Otherwise iconTextView is null and setText below fails.
        StrokeTextView iconTextView = detailView.findViewById(com.tortelix.imservice.R.id.tv_poi);
        if (isIntermediate) {
            // Only indexes 2, 3 and 4 have icons. Any other index, such as 1 or 5, keeps the image
            // the layout defines.
            if (item.getCurrentIndex() == 2) {
                iconImageView.setImageResource(R.drawable.station_share_passenger_2);
            } else if (item.getCurrentIndex() == 3) {
                iconImageView.setImageResource(R.drawable.station_share_passenger_3);
            } else if (item.getCurrentIndex() == 4) {
                iconImageView.setImageResource(R.drawable.station_share_passenger_4);
            }
        } else {
            iconImageView.setImageResource(R.drawable.station_share_passenger_end);
        }
        CharSequence showText = iconTextView.wrapShortPoiName(item.getShortAddress());
        iconTextView.setText(showText);
        markerOptions.icon(BitmapDescriptorFactory.fromView(detailView));
        // Both layouts share this anchor: 0.1 of the icon's width from the left and centred
        // vertically. That point of the icon sits on the station's position.
        markerOptions.anchor(0.1f, 0.5f);
    }

    @Override
    public void onBeforeClusterRendered(Cluster<TencentMapItem> cluster, MarkerOptions markerOptions) {
        // A null cluster or context, or a patch that takes over, leaves markerOptions untouched.
        if (!PatchProxy.proxy(new Object[]{cluster, markerOptions}, this, changeQuickRedirect, false, 18578, new Class[]{Cluster.class, MarkerOptions.class}, Void.TYPE).isSupported && this.context != null && cluster != null) {
            int numberClusterObjects = cluster.getSize();
            DriverStationRenderNumber driverStationRenderNumber = new DriverStationRenderNumber(this.context);
            // Example: a cluster of 3 stations shows the text "3", and the 0.5, 0.5 anchor centres
            // the icon on the cluster's position.
            driverStationRenderNumber.setText("" + numberClusterObjects);
            markerOptions.icon(BitmapDescriptorFactory.fromView(driverStationRenderNumber));
            markerOptions.anchor(0.5f, 0.5f);
        }
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<TencentMapItem>> clusters) {
        if (!PatchProxy.proxy(new Object[]{clusters}, this, changeQuickRedirect, false, 18580, new Class[]{Set.class}, Void.TYPE).isSupported) {
            super.onClustersChanged(clusters);
        }
    }

    @Override
    public void onRemove() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18581, new Class[0], Void.TYPE).isSupported) {
            super.onRemove();
        }
    }
}

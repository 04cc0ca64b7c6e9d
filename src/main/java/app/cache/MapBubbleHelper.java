/*
 * Builds and fills a reusable info bubble for one track entry of a ride, showing the passenger
 * avatar, an HTML title, and a subtitle wrapped onto two lines with a clickable navigation icon
 * after it. Callers set ride, mapPoint and trackIndex to pick the data, and showBubble returns
 * without effect until all of them are valid and trackIndex lies inside the ride's track list. The
 * view is inflated once and reused. Its click listener passes the point, ride and subtitle to
 * showRideOnMap, which forwards them to showPickupPoint only when the context is a DriverRideView.
 */
package app.cache;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.config.dynamic2.SpanTextBuilder;
import app.util.GlideImageUtils;
import app.ride.driver.DriverRideView;
import app.util2.AdReporter;
import app.util2.NumberUtils;
import app.cydeza.ClickTracker;

/**
 * 显示在一个我和乘客的气泡信息
 */
@Instrumented
public class MapBubbleHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public MapPointEntity mapPoint;
    public RideEntity ride;

    /**
     * Inflated on the first showBubble that passes the guard and reused, so later calls only
     * rebind the image, texts and click listener.
     */
    public View bubbleView;
    /**
     * -1 keeps showBubble from drawing until a valid index into getMulti_track_info is set.
     */
    public int trackIndex = -1;

    public MapBubbleHelper(Context context) {
        this.context = context;
    }

    private void showBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18551, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        if (ride == null || ride.getMulti_track_info() == null || mapPoint == null || trackIndex < 0 || trackIndex >= ride.getMulti_track_info().size() || context == null) {

            return;
        }

        if (bubbleView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            bubbleView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.map_bubble_passenger_info, null, false);
        }

        // Reported on every showBubble call that passes the guard, not only on first inflation.
        AdReporter.onEvent(context, "ckd_service_sfc_driver_click_tag_poi");

        View clContent = bubbleView.findViewById(R.id.clContent);
        ViewGroup.LayoutParams contentLayoutParams = clContent.getLayoutParams();
        if (contentLayoutParams != null) {
            // Forces the content container to wrap its content so the bubble width follows the
            // text; a null LayoutParams is left as is.
            contentLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            clContent.setLayoutParams(contentLayoutParams);
        }

        ImageView ivHeader = bubbleView.findViewById(R.id.ivHeader);
        TextView tvTitle = bubbleView.findViewById(R.id.tvTitle);
        TextView tvAddress = bubbleView.findViewById(R.id.tvAddress);

        if (ride != null && ride.getPassenger_user_info() != null) {
            GlideImageUtils.loadAvatar(ride.getPassenger_user_info().getLogourl(), ivHeader, NumberUtils.parseIntOrZero(ride.getPassenger_user_info().getGender()));
        }

        RideTrackInfoEntity trackInfo = ride.getMulti_track_info().get(trackIndex);

        // Title and subtitle are parsed as HTML; a null track entry or null text becomes an empty
        // string.
        tvTitle.setText(Html.fromHtml(trackInfo != null && trackInfo.getTitle() != null ? trackInfo.getTitle() : ""));

        CharSequence subtitle = Html.fromHtml(trackInfo != null && trackInfo.getSubtitle() != null ? trackInfo.getSubtitle() : "");
        int len = subtitle.length();
        try {

            // Above 21 chars the first 10 and last 11 are kept with "...\n" between them, so 30
            // chars give chars 0–9, "...\n", chars 19–29; from 12 to 21 chars the text is split
            // after the 11th char, so 15 gives 11 + "\n" + 4; 11 or fewer stay on one line. The
            // concatenation yields a plain String, so HTML styling is lost on split subtitles.
            if (len > 21) {

                subtitle = subtitle.subSequence(0, 10) + "...\n" + subtitle.subSequence(len - 11, len);
            } else if (len > 11) {

                subtitle = subtitle.subSequence(0, 11) + "\n" + subtitle.subSequence(11, len);
            }
        } catch (Exception e) {
        }
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(context);
        spanTextBuilder.appendText(subtitle);
        // The navigation icon goes after the subtitle text inside the same TextView.
        spanTextBuilder.appendClickableImage(R.drawable.icon_details_navigation_small_1);

        tvAddress.setText(spanTextBuilder.getText());

        // The listener is replaced on each call and captures this call's trackInfo, while context,
        // mapPoint and ride are read from the fields when the click happens.
        bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, MapBubbleHelper.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18553, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                ClickTracker.trackClick(view);

                if (context != null && mapPoint != null) {

                    AdReporter.onEvent(context, "ckd_service_sfc_driver_click_tag_map");

                    // Passes the raw subtitle, not the shortened display text, as the address.
                    showRideOnMap(context, mapPoint.getPointInfo(), ride, trackInfo == null ? "" : trackInfo.getSubtitle());
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Returns early on a null point, ride or context, and does nothing for any context that is not
     * a DriverRideView; "0" is passed unchanged as the third showPickupPoint argument.
     */
    public void showRideOnMap(Context context, PointInfo pointInfo, RideEntity ride, String address) {
        if (PatchProxy.proxy(new Object[]{context, pointInfo, ride, address}, this, changeQuickRedirect, false, 18552, new Class[]{Context.class, PointInfo.class, RideEntity.class, String.class}, Void.TYPE).isSupported || pointInfo == null || ride == null || context == null) {
            return;
        }
        if (context instanceof DriverRideView) {
            ((DriverRideView) context).showPickupPoint(pointInfo, ride, "0", address);
        }
    }

    public interface MapBubbleListener {

    }
}

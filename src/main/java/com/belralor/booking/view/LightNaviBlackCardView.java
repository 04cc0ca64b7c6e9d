/*
 * Renders driving guidance data into a compact card: next-turn icon, distance to the next
 * intersection, next road name, remaining distance and time, remaining traffic-light count and an
 * estimated arrival time. Every value comes from the main route data of the NavDriveDataInfo
 * passed to updateNavInfo, and values missing from an update leave the previous text on screen.
 * Clicks on the go-navi icon are first passed to CydeZaHelp.trackViewOnClick and then forwarded to
 * whatever listener setOnClickGoNaviListener last stored.
 */
package com.belralor.booking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortelix.order.service.util.DateUtil;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.tencent.navix.api.model.NavDriveDataInfo;

import java.util.Date;
import java.util.Locale;

public class LightNaviBlackCardView extends LinearLayout {

    public ImageView turnIconView;
    public TextView retainDistView;
    public TextView retainDistDescView;
    public TextView routeNameView;
    public ImageView goNaviView;
    public TextView etaInfoView;
    public TextView lightCountView;
    public ImageView lightCountIconView;
    public TextView arriveTimeView;

    /**
     * Read at click time, so it can be set at any point after construction; while it is null,
     * clicks are only tracked.
     */
    public View.OnClickListener goNaviListener;

    public LightNaviBlackCardView(Context context) {
        this(context, null);
    }

    public LightNaviBlackCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightNaviBlackCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_light_navi_black_card_layout, this, true);
        turnIconView = findViewById(R.id.iv_turn_icon);
        retainDistView = findViewById(R.id.tv_retain_dist);
        retainDistDescView = findViewById(R.id.tv_retain_dist_desc);
        routeNameView = findViewById(R.id.tv_route_name);
        goNaviView = findViewById(R.id.iv_go_navi);
        etaInfoView = findViewById(R.id.tv_eta_info);
        lightCountView = findViewById(R.id.tv_light_count);
        lightCountIconView = findViewById(R.id.iv_light_count);
        arriveTimeView = findViewById(R.id.tv_arrive_time);

        goNaviView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                if (goNaviListener != null) {
                    goNaviListener.onClick(view);
                }
            }
        });
    }

    /**
     * 更新导航数据
     */
    public void updateNavInfo(NavDriveDataInfo naviInfo) {
        // A null update, or one without main route data, changes nothing on the card.
        if (naviInfo == null) {
            return;
        }

        if (naviInfo.getMainRouteData() != null) {
            // 下一个路口方向icon
            Bitmap bitmap = naviInfo.getMainRouteData().getNextIntersectionBitmap();
            // A null bitmap keeps the previous turn icon.
            if (bitmap != null) {
                turnIconView.setImageBitmap(bitmap);
            }
            int distance = naviInfo.getMainRouteData().getNextIntersectionRemainingDistance();
            // 离下个路口的距离
            if (distance == 0) {
                retainDistView.setText("现在");
                retainDistDescView.setText("");
            } else {
                if (distance >= 1000) {
                    retainDistView.setText(String.format(Locale.getDefault(), "%.2f", distance / 1000d));
                    retainDistDescView.setText("公里后");
                } else if (distance > 0) {
                    retainDistView.setText(distance + "");
                    retainDistDescView.setText("米后");
                }
            }
            // An empty road name leaves the previous name on screen.
            if (!TextUtils.isEmpty(naviInfo.getMainRouteData().nextRoadName)) {
                // 路线名称
                routeNameView.setText(naviInfo.getMainRouteData().nextRoadName);
            }
            // 剩余距离
            double totalDistance = naviInfo.getMainRouteData().remainingDist / 1000d;
            // Metres are divided by 1000 and shown with one decimal, so 12345 becomes "12.3公里";
            // the decimal separator follows the default locale.
            String totalDistanceStr = String.format(Locale.getDefault(), "%.1f公里", totalDistance);

            // 到达目的地所需时间
            int time = naviInfo.getMainRouteData().remainingTime;
            String hourStr = "";
            String minutesStr = "";
            String timeDuration = "";
            // remainingTime is read as minutes: 45 gives "45分钟", 125 gives "2小时5分钟", and an exact
            // 120 gives only "2小时".
            if (time < 60) {
                minutesStr = time + "分钟";
                timeDuration = minutesStr;
            } else {
                hourStr = (time / 60) + "小时";
                minutesStr = (time%60) +"分钟";
                if (time%60 > 0) {
                    timeDuration = hourStr + minutesStr;
                } else {
                    timeDuration = hourStr;
                }
            }
            etaInfoView.setText(totalDistanceStr + " | " + timeDuration);

            // 红绿灯数
            int lightCount = naviInfo.getMainRouteData().getRemainingTrafficLightCount();
            // The icon and the count are shown or hidden together, and both are hidden when no
            // lights remain.
            if ( lightCount > 0) {
                lightCountIconView.setVisibility(View.VISIBLE);
                lightCountView.setVisibility(View.VISIBLE);
                lightCountView.setText(lightCount+"");
            } else {
                lightCountIconView.setVisibility(View.GONE);
                lightCountView.setVisibility(View.GONE);
            }

            // Arrival is the current time plus the remaining minutes in milliseconds, computed
            // with a long factor. It is serialised as yyyyMMddHHmmss because that string is what
            // DateUtil.getTimeFormatedForCarpool receives.
            String expectTimeStr = DateUtil.date2String(new Date().getTime() + time * 60 * 1000L, "yyyyMMddHHmmss");
            String arriveTimeStr = "预计" + DateUtil.getTimeFormatedForCarpool(expectTimeStr) + "到达";
            arriveTimeView.setText(arriveTimeStr);
        }
    }

    public void setOnClickGoNaviListener(OnClickListener listener) {
        this.goNaviListener = listener;
    }
}

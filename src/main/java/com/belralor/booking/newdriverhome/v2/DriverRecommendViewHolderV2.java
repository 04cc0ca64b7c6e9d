/*
 * Binds one home-page notice to a card. The title row, content and button each hide when their
 * text is blank, and the whole card hides when there is no notice or nothing to display. When the
 * notice has a jump URL, the card becomes clickable: a click opens that URL through SchemaActivity
 * and logs a click event, and each such bind also logs a view event. Without a URL, no click
 * listener is set and no view event is logged.
 */
package com.belralor.booking.newdriverhome.v2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.home.entity.DriverHomeNoticeEntity;
import com.belralor.booking.home.entity.DriverHomeNoticeResult;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告 ViewHolder (V2)
 */
public final class DriverRecommendViewHolderV2 extends AlphaViewHolder {
    private final View llTitle;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView btnGo;

    public DriverRecommendViewHolderV2(@NonNull View itemView) {
        super(itemView);
        llTitle = itemView.findViewById(R.id.llTitle);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvContent = itemView.findViewById(R.id.tvContent);
        btnGo = itemView.findViewById(R.id.btnGo);
    }

    /**
     * Same as the three-argument form, but with no container to toggle.
     */
    private void applyText(@NonNull TextView tv, @Nullable String value) {
        applyText(null, tv, value);
    }

    /**
     * Blank covers null, so null text becomes "" and the view is hidden. The container, when
     * given, shares the TextView's visibility, so the whole title row disappears along with an
     * empty title.
     */
    private void applyText(@Nullable View container, @NonNull TextView tv, @Nullable String value) {
        boolean hasValue = !StringUtils.isBlank(value);
        tv.setText(hasValue ? value : "");
        tv.setVisibility(hasValue ? View.VISIBLE : View.GONE);
        if (container != null) {
            container.setVisibility(hasValue ? View.VISIBLE : View.GONE);
        }
    }

    public void updateView(@Nullable DriverHomeNoticeResult item) {

        // Also clears the click state, so a recycled card does not keep a listener from an earlier
        // notice.
        if (item == null || item.getInfo() == null || !item.hasDisplayContent()) {
            itemView.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
            return;
        }

        itemView.setVisibility(View.VISIBLE);

        applyText(llTitle, tvTitle, item.getInfo().getTitle());
        applyText(tvContent, item.getInfo().getContent());
        applyText(btnGo, item.getInfo().getBtn());

        final String jumpUrl = item.getInfo().getJump_url();
        // Returns before trackView, so notices without a URL are shown but never logged as viewed.
        if (StringUtils.isBlank(jumpUrl)) {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
            return;
        }

        itemView.setClickable(true);
        itemView.setOnClickListener(v -> {
            SchemaActivity.launchFromContext(v.getContext(), jumpUrl);
            trackClick(item.getInfo());
        });

        // Runs on every updateView call that reaches this point, so rebinding the same notice logs
        // another view.
        trackView(item.getInfo());
    }

    /**
     * Builds the same five-field map as trackView under a click event name. A null notice logs
     * nothing.
     */
    private void trackClick(DriverHomeNoticeEntity noticeEntity){
        if(noticeEntity == null){
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("type",noticeEntity.getType());
        map.put("title",noticeEntity.getTitle());
        map.put("content", noticeEntity.getContent());
        map.put("btn", noticeEntity.getBtn());
        map.put("jump_url", noticeEntity.getJump_url());
        AdTrackUtil.onEvent(DiDaApplicationLike.context,"T_qckd_driverHome_toUpload_click" ,map);
    }


    /**
     * Logs the view event with the same fields as the click event. A null notice logs nothing.
     */
    private void trackView(DriverHomeNoticeEntity noticeEntity){
        if(noticeEntity == null){
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("type",noticeEntity.getType());
        map.put("title",noticeEntity.getTitle());
        map.put("content", noticeEntity.getContent());
        map.put("btn", noticeEntity.getBtn());
        map.put("jump_url", noticeEntity.getJump_url());
        AdTrackUtil.onEvent(DiDaApplicationLike.context,"T_qckd_driverHome_info_view" ,map);
    }

}

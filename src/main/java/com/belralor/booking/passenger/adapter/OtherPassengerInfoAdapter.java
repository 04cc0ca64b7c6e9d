/*
 * Shows the other passengers on a ride, one row each. A row has a tappable avatar that opens that
 * person's home page, and a line with start time and passenger count whose numeric runs use the
 * Barlow bold typeface. It also shows the short start and end addresses. setPassengers copies the
 * caller's list and rebinds every row. The wider address gets the flexible width, and the other
 * goes through truncateWithSuffix with a limit of 10.
 */
package com.belralor.booking.passenger.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.MapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.passenger.entity.OtherPassengerInfo;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc : 乘客列表适配器
 */
public class OtherPassengerInfoAdapter extends RecyclerView.Adapter<OtherPassengerInfoAdapter.ItemViewHolder> {

    /**
     * Used to start PersonalHomeActivity on avatar taps; inflation uses the parent's context
     * instead.
     */
    public Context context;
    /**
     * Created once and refilled by setPassengers, never replaced, so later changes to the caller's
     * list show only after the next setPassengers call.
     */
    public List<OtherPassengerInfo> passengers = new ArrayList<OtherPassengerInfo>();
    public AvatarClickListener listener;

    public interface AvatarClickListener {
        void onAvatarClicked();
    }

    @Override
    public int getItemCount() {
        return passengers == null ? 0 : passengers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int i) {

        // Guards against positions outside the list; a null entry likewise leaves the row as it
        // was last bound.
        if (passengers == null || i >= passengers.size()) {
            return;
        }

        final OtherPassengerInfo info = passengers.get(i);
        if (info == null ) {
            return;
        }

        MapLineEntity mapLineInfo = info.getMapLineInfo();
        SimpleUserEntity passengerInfo = info.getPassengerInfo();
        String planStartTime = info.getPlanStartTime();
        int personNum = info.getPersonNum();

        //头像
        if (null != passengerInfo) {

            final String cid = passengerInfo.getCid();
            GlideImageUtil.loadPlaceholder(passengerInfo.getLogourl(), viewHolder.iv_avatar,
                    R.drawable.public_default_avatar);
            // Tracks the click, opens the home page for the captured cid, then notifies the
            // optional listener.
            viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    PersonalHomeActivity.start(context, cid, false);
                    if (listener != null) {
                        listener.onAvatarClicked();
                    }
                }
            });
        } else {
            // Resets the image and drops the click listener, so a recycled row neither shows nor
            // opens the previous passenger.
            viewHolder.iv_avatar.setImageResource(R.drawable.public_default_avatar);
            viewHolder.iv_avatar.setOnClickListener(null);
        }

        //时间人数
        SpannableStringBuilder spannableInfo = new SpannableStringBuilder();
        if (!StringUtils.isEmpty(planStartTime)) {
            spannableInfo.append(DateTimeUtils.formatDayTimeLabelAlt(planStartTime));
        }
        // The count part is always appended, so with 2 passengers and no start time the text is "
        // · 2人".
        spannableInfo.append(" · ").append(String.valueOf(personNum)).append("人");

        // 数字、空白、连字符、冒号和间隔点使用粗体字体
        final String patternNumString = "[\\d\\s-:·]+";

        // Each maximal run of matching characters gets its own span; in " · 2人" the run " · 2"
        // gets the bold typeface, while the last character keeps the default one.
        Pattern pattern = Pattern.compile(patternNumString);
        Matcher matcher = pattern.matcher(spannableInfo);

        while (matcher.find()) {
            PlainTypefaceSpan boldSpan;
            // A fresh span is needed per match because setting the same span object again would
            // move it rather than add a second range.
            boldSpan = new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface());
            spannableInfo.setSpan(boldSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.tv_ride_time_and_num.setText(spannableInfo);


        //起点终点
        String startAddress = "";
        String endAddress = "";
        // The empty defaults keep measureText and setText working when the line, either POI or its
        // short address is absent; an empty string measures 0.
        if (mapLineInfo != null) {
            if (mapLineInfo.getFrom_poi() != null && !StringUtils.isEmpty(mapLineInfo.getFrom_poi().getShort_address())) {
                startAddress = mapLineInfo.getFrom_poi().getShort_address();
            }
            if (mapLineInfo.getTo_poi() != null && !StringUtils.isEmpty(mapLineInfo.getTo_poi().getShort_address())) {
                endAddress = mapLineInfo.getTo_poi().getShort_address();
            }
        }


        //省略起点还是终点
        float startTextViewWidth = viewHolder.tv_start_address.getPaint().measureText(startAddress);
        float endTextViewWidth = viewHolder.tv_start_address.getPaint().measureText(endAddress);

        ConstraintLayout.LayoutParams layoutParamStart = (ConstraintLayout.LayoutParams) viewHolder.tv_start_address.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParamEnd = (ConstraintLayout.LayoutParams) viewHolder.tv_end_address.getLayoutParams();
        // For example, a start address measuring 300 px against an end of 120 px takes the first
        // branch. The start gets width 0, which ConstraintLayout treats as filling its
        // constraints, and the end wraps its truncated text. Equal widths take the second branch.
        if (startTextViewWidth > endTextViewWidth) {
            //省略起点
            layoutParamStart.width = 0;
            layoutParamEnd.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;

            // The layout params are changed in place, so setLayoutParams is what requests a new
            // layout. Both views are reset in each branch because a recycled row may hold the
            // opposite arrangement.
            viewHolder.tv_start_address.setLayoutParams(layoutParamStart);
            viewHolder.tv_end_address.setLayoutParams(layoutParamEnd);

            viewHolder.tv_start_address.setText(startAddress);
            viewHolder.tv_end_address.setText(StringUtils.truncateWithSuffix(endAddress, 10, ResourceUtil.getInstance().getStringById(R.string.common_ellipsize)));
        } else {
            // 省略终点
            layoutParamStart.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParamEnd.width = 0;

            viewHolder.tv_start_address.setLayoutParams(layoutParamStart);
            viewHolder.tv_end_address.setLayoutParams(layoutParamEnd);

            viewHolder.tv_start_address.setText(StringUtils.truncateWithSuffix(startAddress, 10, ResourceUtil.getInstance().getStringById(R.string.common_ellipsize)));
            viewHolder.tv_end_address.setText(endAddress);
        }
    }

    @NonNull
    @Override
    public OtherPassengerInfoAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_other_passenger_info_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields are package-private so the binding class in this package can assign them.
         */
        @BindView(R.id.iv_avatar)
        CircleImageView iv_avatar;
        @BindView(R.id.tv_ride_time_and_num)
        TextView tv_ride_time_and_num;
        @BindView(R.id.tv_start_address)
        TextView tv_start_address;
        @BindView(R.id.tv_end_address)
        TextView tv_end_address;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * A null or empty list just clears the rows.
     */
    public void setPassengers(List<OtherPassengerInfo> data) {
        passengers.clear();
        if (!ListUtils.isEmpty(data)) {
            passengers.addAll(data);
        }
        notifyDataSetChanged();
    }


    public void setListener(AvatarClickListener listener) {
        this.listener = listener;
    }

    /**
     * The avatar listener is optional and is set separately through setListener.
     */
    public OtherPassengerInfoAdapter(Context context) {
        this.context = context;
    }
}

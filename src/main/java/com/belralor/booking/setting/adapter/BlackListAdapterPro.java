/*
 * Fills each row of a blocked-users list from one BlackUserInfoEntity, laid out with
 * item_blacklist. For each row it sets the card background by position, the avatar with
 * default_female as the fallback resource, the name, the block time, and an icon chosen by
 * business type. A route group with start and end addresses is shown or hidden per row. The
 * heights of two spacer views change to match, so both branches must run in full on every bind.
 */
package com.belralor.booking.setting.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.BlackUserInfoEntity;
import com.belralor.booking.util.DateTimeUtils;
import app.util2.ScreenUtil;

import javax.validation.constraints.NotNull;

/**
 * Single-layout adapter; BaseQuickAdapter calls convert once for every row it binds, including
 * rows reused for new data.
 */
public class BlackListAdapterPro extends BaseQuickAdapter<BlackUserInfoEntity, BaseViewHolder> {

    public BlackListAdapterPro() {
        super(R.layout.item_blacklist);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, BlackUserInfoEntity node) {
        // Row 0 gets the _1 card drawable and every later row gets _2, so only the top card is
        // drawn differently; both branches set it because a reused holder keeps the old
        // background.
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.img_bg).setBackgroundResource(R.drawable.order_list_card_white_32_1);
        } else {
            holder.getView(R.id.img_bg).setBackgroundResource(R.drawable.order_list_card_white_32_2);
        }
        GlideImageUtil.loadWithFallbackRes(node.getImage_url(), (ImageView) holder.getView(R.id.ci_user_image), R.drawable.default_female);
        holder.setText(R.id.tv_name, node.getNick_name());
        // The label text is followed by the block time, which DateTimeUtils formats with "." as
        // the separator argument.
        holder.setText(R.id.tv_black_time, "拉黑时间  " + DateTimeUtils.formatDateAndTime(node.getBlack_time(), "."));

        // A business_type of 1 selects the public_car_default icon; any other value, including 0,
        // falls to the taxi icon.
        holder.setImageResource(R.id.img, node.getBusiness_type() == 1 ? R.drawable.public_car_default : R.drawable.riding_record_taxi_todo);

        // findView may yield null when the layout has no such id, unlike getView, which is why
        // both branches check view before changing its visibility.
        View view = holder.findView(R.id.group);
        // The route group is shown only when business info and its start and end points are all present.
        boolean shouldVisible = node.getBusiness_info() != null && node.getBusiness_info().getStart_point() != null
                && node.getBusiness_info().getEnd_point() != null;
        if (shouldVisible) {
            holder.setText(R.id.tv_start_address, node.getBusiness_info().getStart_point().getShort_address());
            holder.setText(R.id.tv_end_address, node.getBusiness_info().getEnd_point().getShort_address());
            if (view != null)
                view.setVisibility(View.VISIBLE);
            // With a route shown, name_top_space becomes 20x30 dp and img_car_space 20x22 dp, so
            // the two spacers take 52 dp of height in total.
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ScreenUtil.dpToPxInt(getContext(), 20), ScreenUtil.dpToPxInt(getContext(), 30));
            holder.getView(R.id.name_top_space).setLayoutParams(param);
            ConstraintLayout.LayoutParams param1 = new ConstraintLayout.LayoutParams(ScreenUtil.dpToPxInt(getContext(), 20), ScreenUtil.dpToPxInt(getContext(), 22));
            holder.getView(R.id.img_car_space).setLayoutParams(param1);
        }else{
            if (view != null)
                view.setVisibility(View.GONE);
            // Without a route the spacers become 20x38 dp and 20x0 dp, 38 dp in total; this branch
            // must still run so a reused row drops the sizes set by an earlier row that had a
            // route.
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ScreenUtil.dpToPxInt(getContext(), 20), ScreenUtil.dpToPxInt(getContext(), 38));
            holder.getView(R.id.name_top_space).setLayoutParams(param);
            ConstraintLayout.LayoutParams param1 = new ConstraintLayout.LayoutParams(ScreenUtil.dpToPxInt(getContext(), 20), ScreenUtil.dpToPxInt(getContext(), 0));
            holder.getView(R.id.img_car_space).setLayoutParams(param1);
        }
    }

}

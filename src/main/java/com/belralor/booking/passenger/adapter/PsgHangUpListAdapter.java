/*
 * Shows a list of invited drivers as rows, plus one trailing footer row, in a RecyclerView.
 * setData stores the list and the source string and redraws everything; getItemCount and
 * getItemViewType add the footer after the last entry, onCreateViewHolder inflates a driver row or
 * the footer by view type, and onBindViewHolder hands each entry, the source and the adapter's
 * status listener to its holder. Driver rows show time, route match, avatar, car, rides and
 * credit, and a status button. Avatar taps open the driver's home page and status taps go to the
 * listener.
 */
package com.belralor.booking.passenger.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.HangupInviteDriverEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.GlideImageUtils;
import app.util2.CreditPointManager;
import app.util2.DateUtils2;
import app.util2.NumberUtils;
import app.util2.ResourceHelper;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.SpanTextBuilder;

import java.util.List;

@Instrumented
public class PsgHangUpListAdapter extends RecyclerView.Adapter<PsgHangUpListAdapter.BaseViewHolder> {
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries in display order; a null list means the adapter shows no rows at all, not even the
     * footer.
     */
    public List<HangupInviteDriverEntity> hangupList;
    public String source;
    /**
     * Handed to each holder on bind, so a listener set after rows are bound reaches them only when
     * they are bound again.
     */
    public StatusClickListener listener;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 25604, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
        if (result.isSupported) {
            return (BaseViewHolder) result.result;
        }
        // View type 1 is the footer from getItemViewType; every other type gets a driver row
        // holder.
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without attaching to the parent, since RecyclerView adds the row itself.
            View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.hang_up_list_footer, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.hang_up_list_footer, parent, false);
            // The footer uses the plain base holder, whose bind does nothing.
            return new BaseViewHolder(view);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.item_hang_up, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_hang_up, parent, false);
        return new HangUpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 25605, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The footer position equals the list size, so it is skipped here; e.g. with 3 entries,
        // positions 0 to 2 bind data and position 3 is the footer.
        if (position < hangupList.size()) {
            holder.bind(hangupList.get(position), source);
            holder.setStatusClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25607, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // One extra row for the footer: 3 entries give 4 rows, and a null list gives none.
        return hangupList != null ? hangupList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 25606, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null list yields type 0, though getItemCount then reports no rows.
        if (hangupList == null) {
            return 0;
        }
        return position < hangupList.size() ? 0 : 1;
    }

    public void setData(List<HangupInviteDriverEntity> hangupList, String source) {
        if (PatchProxy.proxy(new Object[]{hangupList, source}, this, changeQuickRedirect, false, 25608, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.hangupList = hangupList;
        this.source = source;
        // Redraws every row, since no per-item change information is kept.
        notifyDataSetChanged();
    }

    public void setStatusClickListener(StatusClickListener listener) {
        this.listener = listener;
    }

    /**
     * Driver row holder: views are bound in the constructor, clicks are wired once there, and bind
     * fills the views and stores the entity so the click handlers act on the row's current data.
     */
    public static class HangUpViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.tvTime)
        public TextView tvTime;
        @BindView(R.id.tvSimilarRate)
        public TextView tvSimilarRate;
        @BindView(R.id.ivAvatar)
        public CircleImageView ivAvatar;
        @BindView(R.id.tvCarName)
        public TextView tvCarName;
        @BindView(R.id.tvInfo)
        public TextView tvInfo;
        @BindView(R.id.tvStatus)
        public TextView tvStatus;
        @BindView(R.id.flStatus)
        public FrameLayout flStatus;
        @BindView(R.id.divider)
        public View divider;

        /**
         * Entity last bound into this row; read by both click handlers, null until the first bind.
         */
        public HangupInviteDriverEntity entity;

        public HangUpViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before the click listeners below are set, since it fills ivAvatar and
            // flStatus.
            ButterKnife.bind(this, itemView);
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each enter call is matched by onClickEventEnd on every return path of this
                    // handler.
                    MethodInfo.onClickEventEnter(v, PsgHangUpListAdapter.class);
                    /**
                     * Start robust modify.
                     */
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25610, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    /**
                     * End robust modify.
                     */
                    CydeZaHelper.trackClick(v);
                    // A negative position means the holder is not currently tied to an adapter
                    // row, e.g. while it is being removed, so the tap is ignored.
                    if (getAdapterPosition() < 0) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    if (entity != null) {
                        // Opens PersonalHomeActivity for this entity's driver cid.
                        PersonalHomeActivity.start(v.getContext(), entity.getDriver_cid(), true);
                    }
                    MethodInfo.onClickEventEnd();
                }
            });

            flStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, PsgHangUpListAdapter.class);
                    /**
                     * Start robust modify.
                     */
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25611, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    /**
                     * End robust modify.
                     */
                    CydeZaHelper.trackClick(v);
                    if (getAdapterPosition() < 0) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // The listener is the BaseViewHolder field refreshed on each bind; it receives
                    // the stored entity and the current adapter position.
                    if (listener != null) {
                        listener.onStatusClick(entity, getAdapterPosition());
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        @Override
        public void bind(HangupInviteDriverEntity entity, String source) {
            if (PatchProxy.proxy(new Object[]{entity, source}, this, changeQuickRedirect, false, 25609, new Class[]{HangupInviteDriverEntity.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.entity = entity;

            // Status 3 makes the row inactive: the avatar and status button are disabled and the
            // row is dimmed at the end of this method.
            boolean clickable = entity.getStatus() != 3;
            int grayColor = Color.parseColor("#FFCED5DC");

            // 时间
            tvTime.setText(DateUtils2.formatDayWithTimeRange(entity.getPlan_start_time()));
            // 相似度
            int percent = NumberUtils.parseIntOrZero(entity.getMatch_percent());
            // The threshold defaults to 50 unless common config gives a positive minimum. For
            // example, with a minimum of 60, a percent of 55 shows "低于60%顺路" in grey-blue, while
            // 60 or more shows "60%顺路" in orange.
            int match_percent = 50;
            if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
                match_percent = UserManager.getCommonConfigs().getMatch_percent_min();
            }
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(tvSimilarRate.getContext());
            // match_percent is always positive here, so only a negative percent reaches the final
            // branch and hides the rate text.
            if (percent >= match_percent && match_percent > 0) {
                tvSimilarRate.setVisibility(View.VISIBLE);
                // Only the number is bold; the percent sign and the suffix use the default face.
                spanTextBuilder.appendTypefaceText(String.valueOf(percent), ResourceHelper.getInstance().getBoldTypeface());
                spanTextBuilder.appendText("%");
                spanTextBuilder.appendText("顺路");
                tvSimilarRate.setText(spanTextBuilder.getText());
                tvSimilarRate.setTextColor(Color.parseColor("#FF7700"));
            } else if (percent < match_percent && match_percent > 0 && percent >= 0) {
                tvSimilarRate.setVisibility(View.VISIBLE);
                spanTextBuilder.appendText("低于");
                spanTextBuilder.appendTypefaceText(String.valueOf(match_percent), ResourceHelper.getInstance().getBoldTypeface());
                spanTextBuilder.appendText("%");
                spanTextBuilder.appendText("顺路");
                tvSimilarRate.setText(spanTextBuilder.getText());
                tvSimilarRate.setTextColor(Color.parseColor("#FF5C6A78"));
            } else {
                tvSimilarRate.setVisibility(View.GONE);
            }
            // 头像
            GlideImageUtils.loadImage(entity.getDriver_img_url(), ivAvatar);
            // 车名
            tvCarName.setText(entity.getCar_brand_name());
            // 情况
            StringBuilder subTitle = new StringBuilder();
            // E.g. 12 rides and a credit range with highlight 1 titled X give "接单12次 | 信用X";
            // without a highlighted range only "接单12次 " is shown.
            subTitle.append("接单" + entity.getDriver_ride_num() + "次 ");
            CreditPointEntity creditPointRange = CreditPointManager.findCreditPointRange(entity.getDriver_credit_points());
            if (creditPointRange != null && creditPointRange.getHighlight() == 1) {
                subTitle.append("| 信用" + creditPointRange.getTitle());
            }
            tvInfo.setText(subTitle.toString());

            // 状态
            if (entity.getStatus() == 1) {
                tvStatus.setText("愿意同行");
                flStatus.setBackgroundResource(R.drawable.shape_solid_e1e5e9_corner_20);
                tvStatus.setTypeface(Typeface.DEFAULT_BOLD);
                tvStatus.setTextColor(Color.parseColor("#FF5C6A78"));
            } else if (entity.getStatus() == 2) {
                tvStatus.setText("已接受");
                flStatus.setBackground(null);
                tvStatus.setTypeface(Typeface.DEFAULT);
                tvStatus.setTextColor(Color.parseColor("#4D5663"));
            } else {
                tvStatus.setText("已失效");
                flStatus.setBackground(null);
                tvStatus.setTypeface(Typeface.DEFAULT);
                tvStatus.setTextColor(grayColor);
            }

            // Both branches are needed for the same recycling reason: an active row must undo the
            // disabled state and alpha that a previous inactive entity left behind.
            if (clickable) {
                ivAvatar.setEnabled(true);
                flStatus.setEnabled(true);
                ivAvatar.setAlpha(1f);
                divider.setAlpha(1f);
                tvTime.setEnabled(true);
                tvCarName.setEnabled(true);
                tvInfo.setTextColor(Color.parseColor("#FF5C6A78"));
            } else {
                ivAvatar.setEnabled(false);
                flStatus.setEnabled(false);
                tvTime.setEnabled(false);
                tvCarName.setEnabled(false);
                ivAvatar.setAlpha(0.5f);
                // Overrides the color set by the match branch above, so this step must stay after
                // it.
                tvSimilarRate.setTextColor(grayColor);
                tvInfo.setTextColor(grayColor);
                divider.setAlpha(0.5f);
            }
        }
    }

    /**
     * Used as is for the footer; subclasses override bind to fill data rows.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set on every bind from the adapter's listener; may be null.
         */
        public StatusClickListener listener;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here, so binding the footer has no effect.
         */
        public void bind(HangupInviteDriverEntity entity, String source) {
        }

        public void setStatusClickListener(StatusClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Receives the row's entity and its adapter position, which is non-negative when called from
     * the status click.
     */
    public interface StatusClickListener {
        void onStatusClick(HangupInviteDriverEntity entity, int adapterPosition);
    }
}

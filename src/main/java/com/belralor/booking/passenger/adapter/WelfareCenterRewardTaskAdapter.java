/*
 * Lists reward tasks (QuestEntity). setTasks stores the list and rebinds every row.
 * onBindViewHolder fills the image, title and subtitle, a validity range built from yyyyMMdd start
 * and end dates, and the finish button, whose text, background and text colour depend on the task.
 * Only the finish button takes clicks. Its click passes the bound position and task to the
 * listener given at construction, when that listener is not null.
 */
package com.belralor.booking.passenger.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.QuestEntity;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

import java.util.List;

public class WelfareCenterRewardTaskAdapter extends RecyclerView.Adapter<WelfareCenterRewardTaskAdapter.TaskViewHolder> {

    /**
     * Null until setTasks runs; getItemCount treats null as an empty list.
     */
    public List<QuestEntity> tasks;
    public OnTaskClickListener clickListener;
    public interface OnTaskClickListener {
        void onTaskClick(int position, QuestEntity questEntity);
    }
    public WelfareCenterRewardTaskAdapter(OnTaskClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        public CustomRoundImageView picView; // 任务图片
        public TextView titleView; // 标题
        public TextView subTitleView; // 副标题
        public TextView dateStartView; // 开始日期
        public TextView dateEndView; // 结束日期
        public TextView finishButton; // 完成按钮
        public ImageView finishIconView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.civ_reward_task_pic);
            titleView = itemView.findViewById(R.id.tv_reward_task_title);
            subTitleView = itemView.findViewById(R.id.tv_reward_task_sub_title);
            dateStartView = itemView.findViewById(R.id.tv_reward_task_date_start);
            dateEndView = itemView.findViewById(R.id.tv_reward_task_date_end);
            finishButton = itemView.findViewById(R.id.tv_reward_task_finish);
            finishIconView = itemView.findViewById(R.id.iv_task_finish);
        }
    }

    @Override
    public int getItemCount() {
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        QuestEntity questEntity = tasks.get(position);

        // Passes icon_task_default to the image loader rather than the coupon drawable the other
        // adapters use.
        GlideImageUtil.loadPlaceholder(questEntity.getImg_url(),
                holder.picView, R.drawable.icon_task_default);

        // A null title or subtitle becomes empty text, so a recycled row does not show the
        // previous task's text.
        holder.titleView.setText(questEntity.getTitle() != null ?
                questEntity.getTitle() : "");

        holder.subTitleView.setText(questEntity.getSub_title() != null ?
                questEntity.getSub_title() : "");

        // Characters 4–5 are the month and 6–7 the day, shown as "MM.DD". The length check keeps
        // substring(6, 8) in range; shorter or empty dates clear the view.
        if (!TextUtils.isEmpty(questEntity.getStart_date()) && questEntity.getStart_date().length() >= 8) {
            // 格式 yyyyMMdd
            String month = questEntity.getStart_date().substring(4, 6);
            String day = questEntity.getStart_date().substring(6, 8);
            holder.dateStartView.setText("有效期" + month + "." + day);
        } else {
            holder.dateStartView.setText("");
        }

        // The end view holds only "-MM.DD", so together with the start view the row reads
        // "有效期MM.DD-MM.DD". When only the start date passes the length check, the dash and the end
        // part are left empty.
        if (!TextUtils.isEmpty(questEntity.getEnd_date()) && questEntity.getEnd_date().length() >= 8) {
            // 格式 yyyyMMdd
            String month = questEntity.getEnd_date().substring(4, 6);
            String day = questEntity.getEnd_date().substring(6, 8);
            holder.dateEndView.setText("-" + month + "." + day);
        } else {
            holder.dateEndView.setText("");
        }

        if (!TextUtils.isEmpty(questEntity.getButton_text())) {
            // The button text is passed with a limit of 8 to StringUtils.truncateWithDots; empty
            // text clears the button.
            holder.finishButton.setText(StringUtils.truncateWithDots(questEntity.getButton_text(), 8));
        } else {
            holder.finishButton.setText("");
        }

        // Status 1 hides the finish icon and uses the yellow background with #292D39 text. Any
        // other status shows the icon and uses the gray background with #868DA3 text. Both
        // branches set all three properties, so a recycled button never keeps the other state.
        if (questEntity.getStatus() == 1) {
            holder.finishIconView.setVisibility(View.GONE);
            holder.finishButton.setBackgroundResource(R.drawable.sign_yellow_bg_icon);
            holder.finishButton.setTextColor(Color.parseColor("#292D39"));
        } else {
            holder.finishIconView.setVisibility(View.VISIBLE);
            holder.finishButton.setBackgroundResource(R.drawable.sign_gray_bg_icon);
            holder.finishButton.setTextColor(Color.parseColor("#868DA3"));
        }

        // Attached to finishButton rather than itemView, so only taps on the button reach
        // onTaskClick. The position and task are those captured at bind time.
        holder.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                if (clickListener != null) {
                    clickListener.onTaskClick(position, questEntity);
                }
            }
        });
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_task_layout, parent, false);
        return new TaskViewHolder(view);
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setTasks(List<QuestEntity> couponsData) {
        this.tasks = couponsData;
        notifyDataSetChanged();
    }
}

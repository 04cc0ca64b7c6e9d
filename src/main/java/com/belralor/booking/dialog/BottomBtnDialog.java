package com.belralor.booking.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.banner.BannerItem;

/**
 * Bottom sheet with a title, an optional description, a row of icon entries (a drawable or an
 * image URL, a label and an optional badge, each with its own click listener) and an optional
 * "more" link. Used for an order's "more actions" menu and the safety toolkit. Items set while
 * the sheet shows replace the row.
 */
public class BottomBtnDialog extends BottomSheetDialogFragment {

    public String title;
    public String desc;
    public List<BannerItem> items = new ArrayList<>();
    public View.OnClickListener moreClickListener;
    public LinearLayout itemContainer;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setItems(List<BannerItem> items) {
        this.items = items == null ? new ArrayList<BannerItem>() : new ArrayList<>(items);
        if (itemContainer != null) {
            bindItems();
        }
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        this.moreClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        header.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (moreClickListener != null) {
            TextView tvMore = new TextView(context);
            tvMore.setText("更多");
            tvMore.setTextColor(Color.GRAY);
            tvMore.setOnClickListener(moreClickListener);
            header.addView(tvMore);
        }
        root.addView(header);

        if (!TextUtils.isEmpty(desc)) {
            TextView tvDesc = new TextView(context);
            tvDesc.setText(desc);
            tvDesc.setTextColor(Color.GRAY);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvDesc.setPadding(0, dp(context, 6), 0, 0);
            root.addView(tvDesc);
        }

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer.setPadding(0, pad, 0, 0);
        scrollView.addView(itemContainer);
        root.addView(scrollView);

        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setTextColor(Color.BLACK);
        tvCancel.setPadding(0, pad, 0, 0);
        tvCancel.setOnClickListener(v -> dismiss());
        root.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bindItems();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        itemContainer = null;
    }

    public void bindItems() {
        Context context = itemContainer.getContext();
        itemContainer.removeAllViews();
        int iconSize = dp(context, 48);
        for (BannerItem item : items) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(dp(context, 8), 0, dp(context, 8), 0);
            ImageView icon = new ImageView(context);
            if (!TextUtils.isEmpty(item.imgUrl)) {
                Glide.with(this).load(item.imgUrl).into(icon);
            } else if (item.getImgRes() != 0) {
                icon.setImageResource(item.getImgRes());
            }
            cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView label = new TextView(context);
            label.setText(item.getDesc());
            label.setTextColor(Color.BLACK);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            cell.addView(label);
            if (!TextUtils.isEmpty(item.getBadge())) {
                TextView badge = new TextView(context);
                badge.setText(item.getBadge());
                badge.setTextColor(Color.GRAY);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                cell.addView(badge);
            }
            cell.setOnClickListener(item.getOnClickListener());
            itemContainer.addView(cell);
        }
    }

    public static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}

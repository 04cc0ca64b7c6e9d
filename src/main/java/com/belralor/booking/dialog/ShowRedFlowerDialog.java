package com.belralor.booking.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belralor.booking.R;

/**
 * Shown from a chat "receiveRedFlow" link: tells the user a red flower was received. Closed by
 * its button or a tap outside.
 */
public class ShowRedFlowerDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);

        ImageView flower = new ImageView(requireContext());
        flower.setImageResource(R.drawable.icon_red_flower);
        root.addView(flower, new LinearLayout.LayoutParams((int) (80 * density), (int) (80 * density)));

        TextView message = new TextView(requireContext());
        message.setText("你收到了一朵小红花");
        message.setTextColor(0xFF333333);
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView ok = new TextView(requireContext());
        ok.setText("知道了");
        ok.setTextColor(0xFFFF6A00);
        ok.setTextSize(16);
        ok.setGravity(Gravity.CENTER);
        ok.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(true);
        }
    }
}

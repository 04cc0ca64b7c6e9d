/*
 * Shows a row of ads at the bottom: the layout is inflated into the bar, and setData chooses
 * between a single text view and a horizontal list. Exactly one item uses the text view. Any other
 * count, including zero, uses a RecyclerView with CustomBarAdapter. In both cases a click runs the
 * ad's action through AdReporter and then logs one click event tagged with the current user role,
 * classId and flag.
 */
package com.belralor.booking.me.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.me.adapter.CustomBarAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 底部广告Bar
 */

public class CustomBottomBar extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * After setData, only one of singleAdView and multiAdView is visible.
     */
    public TextView singleAdView;
    public RecyclerView multiAdView;
    /**
     * Kept for building the layout manager and for reporting events.
     */
    public Context context;

    public CustomBottomBar(Context context) {
        super(context);
        init(context);
    }

    public CustomBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 21672, new Class[]{Context.class}, Void.TYPE).isSupported) return;
        this.context = context;
        // Passing this as the root attaches the inflated children to the bar, so the findViewById
        // calls below must come after it.
        inflate(context, R.layout.view_custom_bottom_bar, this);
        singleAdView = findViewById(R.id.single_ad);
        multiAdView = findViewById(R.id.multi_ad);
        setOrientation(HORIZONTAL);
    }

    /**
     * classId and flag are only forwarded as the "type" and "sf" entries of the event map. A null
     * items list throws at the size check.
     */
    public void setData(Activity activity, List<AdEntityVO> items, String classId, int flag) {
        if(PatchProxy.proxy(new Object[]{activity, items, classId, flag}, this, changeQuickRedirect, false, 21673, new Class[]{Activity.class, List.class, String.class, int.class}, Void.TYPE).isSupported) return;
        if (items.size() == 1) {
            singleAdView.setVisibility(VISIBLE);
            multiAdView.setVisibility(GONE);
            singleAdView.setText(items.get(0).getTitle());
            singleAdView.setOnClickListener(view -> {
                // A supporting PatchProxy patch replaces the click handling here.
                if(PatchProxy.proxy(new Object[]{activity, items, classId, flag, view}, this, changeQuickRedirect, false, 21675, new Class[]{Activity.class, List.class, String.class, int.class, View.class}, Void.TYPE).isSupported) return;
                // The ad's own action runs before the event is logged, so a throw inside it skips
                // the report.
                AdReporter.handleAdVoAction(activity, items.get(0));
                Map<String, Object> map = new HashMap<>();
                map.put("userType", UserManager.getCurrentRole());
                map.put("type", classId);
                map.put("sf", flag);
                AdReporter.onEvent(context, "ckd_basic_app_news_click_subject_location", map);
            });
        } else {
            // This branch also takes an empty list, giving a visible list with no entries.
            singleAdView.setVisibility(GONE);
            multiAdView.setVisibility(VISIBLE);
            // A new layout manager and adapter are set on every call, replacing whatever the
            // previous call installed.
            multiAdView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // The adapter's callback supplies the tapped position, which indexes the same items
            // list that the adapter was given.
            CustomBarAdapter adAdapter = new CustomBarAdapter(items, position -> {
                if(PatchProxy.proxy(new Object[]{activity, items, classId, flag, position}, this, changeQuickRedirect, false, 21674, new Class[]{Activity.class, List.class, String.class, int.class, int.class}, Void.TYPE).isSupported) return;
                AdReporter.handleAdVoAction(activity, items.get(position));
                Map<String, Object> map = new HashMap<>();
                map.put("userType", UserManager.getCurrentRole());
                map.put("type", classId);
                map.put("sf", flag);
                // The event name and keys are the same as in the single-ad branch, so both layouts
                // report clicks in the same way.
                AdReporter.onEvent(context, "ckd_basic_app_news_click_subject_location", map);
            });
            multiAdView.setAdapter(adAdapter);
        }
    }


}

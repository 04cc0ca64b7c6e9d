/*
 * Hosts a WelfareView and fills it from the view model's list of module ads. bindViewModel reads
 * the list's current value once, without observing it, so callers must bind again when the data
 * changes. Each entry pairs a module name with its ads. The name routes those ads to the banner,
 * top-right or bottom-right section. An entry with no ads hides the whole view.
 */
package com.belralor.booking.newdriverhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import app.util.CollectionUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.widget.WelfareView;

import java.util.List;

public class DriverWelfareView extends LinearLayout {

    public final Context context;
    public WelfareView welfareView;

    public DriverWelfareView(Context context) {
        this(context, null);
    }

    public DriverWelfareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverWelfareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_driver_welfare, this, true);
        welfareView = view.findViewById(R.id.welf_fare_view);
    }

    /**
     * A null view model or an empty module list returns without touching visibility or any
     * section.
     */
    public void bindViewModel(@Nullable DriverHomePageViewModel viewModel) {
        if (viewModel == null) return;
        // getValue takes a snapshot of the current value and does not subscribe to later changes.
        List<ResultGatherTpl<String, List<AdEntityVO>>> tpls = viewModel.moduleAds.getValue();
        if (CollectionUtils.isEmpty(tpls)) return;
        // The view is shown before the loop, so an earlier hidden state is cleared even if an
        // entry below hides it again.
        setVisibility(VISIBLE);
        for (int i = 0; i < tpls.size(); i++) {

            ResultGatherTpl<String, List<AdEntityVO>> tpl = tpls.get(i);
            String name = tpl.t1;
            List<AdEntityVO> vos = tpl.t2;
            // The first module with no ads hides the whole view and skips the rest. Modules
            // already applied keep their data, and a later call makes the view visible again.
            if (CollectionUtils.isEmpty(vos)) {
                setVisibility(GONE);
                break;
            }
            // The name must be non-null because equals is called on it; names other than the three
            // listed are skipped without effect.
            if (name.equals("module1")) {
                welfareView.setBannerData(vos, 3);
            } else if (name.equals("module2")) {
                welfareView.setRTopData(vos);
            } else if (name.equals("module3")) {
                welfareView.setRBottomData(vos);
            }
        }
    }
}

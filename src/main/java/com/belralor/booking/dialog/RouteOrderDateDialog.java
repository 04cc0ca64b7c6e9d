/*
 * A dialog that lets the user pick one date filter for route orders and reports the choice to a
 * listener. A factory packs the current selection into the fragment arguments. When the remote
 * switch checked by isSortDateEnabled is on, it also packs three date labels. onCreate unpacks
 * them. onCreateView binds the views, shows or hides the extra rows, sets the labels and
 * highlights the current choice through updateSortViews. A tap on a different row updates
 * sortType, repaints the rows, notifies the listener and dismisses the dialog.
 */
package com.belralor.booking.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

import app.cydeza.CydeZaHelper;
import com.evterix.config.DynamicConfigManager;
import app.abtest2.TestKeyResolver;

/**
 * The selected filter lives in sortType. The view fields are valid only between onCreateView and
 * onDestroyView, so updateSortViews must not run outside that window.
 */
@Instrumented
public class RouteOrderDateDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * These filter codes go to the listener and are stored under "currentSort". Only the first
     * four have a row here. Values 4 to 7 fall into the default branch of updateSortViews, which
     * leaves the rows as the layout draws them.
     */
    public static final int SORT_ALL = 0;
    public static final int SORT_TODAY = 1;
    public static final int SORT_TOMORROW = 2;
    public static final int SORT_AFTER_TOMORROW = 3;
    public static final int SORT_IN_3_DAYS = 4;
    public static final int SORT_IN_4_DAYS = 5;
    public static final int SORT_IN_5_DAYS = 6;
    public static final int SORT_IN_6_DAYS = 7;

    /**
     * These defaults hold when no arguments arrive. With the switch off and SORT_ALL, newInstance
     * attaches no arguments at all, so sortType stays SORT_ALL and the labels stay empty.
     */
    public int sortType = SORT_ALL;
    public String todayStr = "";
    public String tomorrowStr = "";
    public String afterTomorrowStr = "";

    /**
     * Rows come in triples: the clickable layout, its label and a marker icon. A selected row has
     * a bold label and a visible icon; any other row has a plain label and an invisible icon.
     */
    @BindView(R.id.sort_all_layout)
    public RelativeLayout sort_all_layout;
    @BindView(R.id.sort_all_tv)
    public TextView sort_all_tv;
    @BindView(R.id.sort_all_iv)
    public ImageView sort_all_iv;

    @BindView(R.id.sort_today_layout)
    public RelativeLayout sort_today_layout;
    @BindView(R.id.sort_today_tv)
    public TextView sort_today_tv;
    @BindView(R.id.sort_today_iv)
    public ImageView sort_today_iv;
    @BindView(R.id.sort_tomorrow_layout)
    public RelativeLayout sort_tomorrow_layout;
    @BindView(R.id.sort_tomorrow_tv)
    public TextView sort_tomorrow_tv;
    @BindView(R.id.sort_tomorrow_iv)
    public ImageView sort_tomorrow_iv;
    @BindView(R.id.sort_after_tomorrow_layout)
    public RelativeLayout sort_after_tomorrow_layout;
    @BindView(R.id.sort_after_tomorrow_tv)
    public TextView sort_after_tomorrow_tv;
    @BindView(R.id.sort_after_tomorrow_iv)
    public ImageView sort_after_tomorrow_iv;

    /**
     * This listener is optional. When it is null, a tap still updates sortType and dismisses the
     * dialog.
     */
    public RouteOrderDateDialog.OnSortSelectedListener sortSelectedListener;

    /**
     * It is set in onCreateView and nulled after unbinding, because a second unbind call throws.
     */
    private Unbinder unbinder;


    /**
     * With the switch on, it always stores the selection and all three labels. With it off, it
     * stores only a selection other than SORT_ALL. For example, switch off and SORT_TODAY give a
     * bundle holding just currentSort=1. onCreate then reads the three labels as null because
     * their keys are absent, and the switch-off path never displays them.
     */
    public static RouteOrderDateDialog newInstance(int sortType, String todayStr, String tomorrow, String afterTomorrow) {
        RouteOrderDateDialog dialog = new RouteOrderDateDialog();
        if (isSortDateEnabled()) {
            Bundle args = new Bundle();
            // putSerializable boxes the int, and onCreate reads it back with getInt.
            args.putSerializable("currentSort", sortType);
            args.putSerializable("todayStr", todayStr);
            args.putSerializable("tomorrowStr", tomorrow);
            args.putSerializable("afterTomorrowStr", afterTomorrow);
            dialog.setArguments(args);
        } else {
            if (sortType != SORT_ALL) {
                Bundle args = new Bundle();
                args.putSerializable("currentSort", sortType);
                dialog.setArguments(args);
            }
        }


        return dialog;
    }

    // 按日期排序标签支持
    public static boolean isSortDateEnabled() {
        // The switch is read from dynamic config on every call rather than cached. It is on only
        // when the resolved test key equals "test_1"; any other key, null included, turns it off.
        String routeOrderSortSwitch = DynamicConfigManager.getInstance().getConfig().getDDUsualRoute_SortDate();
        String testKey = TestKeyResolver.INSTANCE.resolveTestKey(routeOrderSortSwitch);
        return "test_1".equals(testKey);
    }

    /**
     * It ignores the switch and stores only the selection, and only when it is not SORT_ALL.
     * Labels are never stored.
     */
    public static RouteOrderDateDialog newInstanceBySort(int sortType) {
        RouteOrderDateDialog dialog = new RouteOrderDateDialog();
        if (sortType != SORT_ALL) {
            Bundle args = new Bundle();
            args.putSerializable("currentSort", sortType);
            dialog.setArguments(args);
        }
        return dialog;
    }


    public void setSortSelectedListener(RouteOrderDateDialog.OnSortSelectedListener sortSelectedListener) {
        this.sortSelectedListener = sortSelectedListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_route_order_date;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * It repaints the rows from sortType. For today or tomorrow, the all and after-tomorrow rows
     * are reset only when the switch is on, since they are hidden otherwise. With the switch off,
     * SORT_ALL changes nothing.
     */
    private void updateSortViews() {
        switch (sortType) {
            case SORT_TODAY:
                sort_today_tv.setTypeface(Typeface.DEFAULT_BOLD);
                sort_today_iv.setVisibility(View.VISIBLE);
                sort_tomorrow_tv.setTypeface(Typeface.DEFAULT);
                sort_tomorrow_iv.setVisibility(View.INVISIBLE);
                if (isSortDateEnabled()) {
                    sort_all_tv.setTypeface(Typeface.DEFAULT);
                    sort_all_iv.setVisibility(View.INVISIBLE);
                    sort_after_tomorrow_tv.setTypeface(Typeface.DEFAULT);
                    sort_after_tomorrow_iv.setVisibility(View.INVISIBLE);
                }
                break;
            case SORT_TOMORROW:
                sort_today_tv.setTypeface(Typeface.DEFAULT);
                sort_today_iv.setVisibility(View.INVISIBLE);
                sort_tomorrow_tv.setTypeface(Typeface.DEFAULT_BOLD);
                sort_tomorrow_iv.setVisibility(View.VISIBLE);
                if (isSortDateEnabled()) {
                    sort_all_tv.setTypeface(Typeface.DEFAULT);
                    sort_all_iv.setVisibility(View.INVISIBLE);
                    sort_after_tomorrow_tv.setTypeface(Typeface.DEFAULT);
                    sort_after_tomorrow_iv.setVisibility(View.INVISIBLE);
                }
                break;
            // This branch resets every other row without checking the switch.
            case SORT_AFTER_TOMORROW:
                sort_after_tomorrow_tv.setTypeface(Typeface.DEFAULT_BOLD);
                sort_after_tomorrow_iv.setVisibility(View.VISIBLE);
                sort_today_tv.setTypeface(Typeface.DEFAULT);
                sort_today_iv.setVisibility(View.INVISIBLE);
                sort_all_tv.setTypeface(Typeface.DEFAULT);
                sort_all_iv.setVisibility(View.INVISIBLE);
                sort_tomorrow_tv.setTypeface(Typeface.DEFAULT);
                sort_tomorrow_iv.setVisibility(View.INVISIBLE);
                break;
            case SORT_ALL:
                if (isSortDateEnabled()) {
                    sort_all_tv.setTypeface(Typeface.DEFAULT_BOLD);
                    sort_all_iv.setVisibility(View.VISIBLE);
                    sort_today_tv.setTypeface(Typeface.DEFAULT);
                    sort_today_iv.setVisibility(View.INVISIBLE);
                    sort_tomorrow_tv.setTypeface(Typeface.DEFAULT);
                    sort_tomorrow_iv.setVisibility(View.INVISIBLE);
                    sort_after_tomorrow_tv.setTypeface(Typeface.DEFAULT);
                    sort_after_tomorrow_iv.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each branch acts only when the tapped row differs from the current selection. A tap on the
     * selected row fires no callback and leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        // The view goes to CydeZaHelper.trackClick before any filter handling, so every tap passes
        // through it, including one on the current selection.
        CydeZaHelper.trackClick(v);
        switch (v.getId()) {
            case R.id.sort_all_layout:
                if (sortType != SORT_ALL) {
                    sortType = SORT_ALL;
                    updateSortViews();
                    if (sortSelectedListener != null) {
                        sortSelectedListener.onSortSelected(SORT_ALL, sort_all_tv.getText().toString());
                    }
                    dismiss();
                }
                break;
            case R.id.sort_today_layout:
                if (sortType != SORT_TODAY) {
                    sortType = SORT_TODAY;
                    updateSortViews();
                    if (sortSelectedListener != null) {
                        // The label is read from the view. With the switch on the listener gets
                        // the passed-in string, such as todayStr; with it off it gets the fixed
                        // text.
                        sortSelectedListener.onSortSelected(SORT_TODAY, sort_today_tv.getText().toString());
                    }
                    // dismiss runs after the callback, so the listener executes while the dialog
                    // is still showing.
                    dismiss();
                }
                break;
            case R.id.sort_tomorrow_layout:
                if (sortType != SORT_TOMORROW) {
                    sortType = SORT_TOMORROW;
                    updateSortViews();
                    if (sortSelectedListener != null) {
                        sortSelectedListener.onSortSelected(SORT_TOMORROW, sort_tomorrow_tv.getText().toString());
                    }
                    dismiss();
                }
                break;
            case R.id.sort_after_tomorrow_layout:
                if (sortType != SORT_AFTER_TOMORROW) {
                    sortType = SORT_AFTER_TOMORROW;
                    updateSortViews();
                    if (sortSelectedListener != null) {
                        sortSelectedListener.onSortSelected(SORT_AFTER_TOMORROW, sort_after_tomorrow_tv.getText().toString());
                    }
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the factory stored nothing, which leaves the field defaults in
        // place.
        if (getArguments() != null) {
            sortType = getArguments().getInt("currentSort");
            todayStr = getArguments().getString("todayStr");
            tomorrowStr = getArguments().getString("tomorrowStr");
            afterTomorrowStr = getArguments().getString("afterTomorrowStr");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow inflation and come before every field access below. It goes through
        // RouteOrderDateDialog_ViewBinding.
        unbinder = ButterKnife.bind(this, view);
        // The switch is read twice here and again in updateSortViews, and each read queries
        // dynamic config.
        if (isSortDateEnabled()) {
            sort_all_layout.setVisibility(View.VISIBLE);
            sort_after_tomorrow_layout.setVisibility(View.VISIBLE);
        } else {
            sort_all_layout.setVisibility(View.GONE);
            sort_after_tomorrow_layout.setVisibility(View.GONE);
        }
        if (isSortDateEnabled()) {
            sort_today_tv.setText(todayStr);
            sort_tomorrow_tv.setText(tomorrowStr);
            sort_after_tomorrow_tv.setText(afterTomorrowStr);
        } else {
            // Fixed labels replace the passed strings when the switch is off.
            sort_today_tv.setText("今天");
            sort_tomorrow_tv.setText("明天");
        }

        // Listeners go on all four rows even when two of them are GONE. A GONE view takes no
        // clicks, so those two onClick branches are reachable only with the switch on.
        sort_today_layout.setOnClickListener(this);
        sort_tomorrow_layout.setOnClickListener(this);
        sort_all_layout.setOnClickListener(this);
        sort_after_tomorrow_layout.setOnClickListener(this);

        // This runs last so the highlighting applies to the labels just set.
        updateSortViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every view field, so nothing may touch them again until the next
        // onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

    /**
     * sortType is one of the SORT_ constants, and sortLabel is the text shown on the chosen row.
     */
    public interface OnSortSelectedListener {
        void onSortSelected(int sortType, String sortLabel);
    }
}

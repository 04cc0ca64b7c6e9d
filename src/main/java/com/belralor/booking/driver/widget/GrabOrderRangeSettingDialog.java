/*
 * Shows a bottom dialog with two seek bars that let the user pick a start-point radius and an
 * end-point radius in whole kilometres, and reports the pair through OnRangeSetListener when
 * confirm is tapped. newInstance packs the passed distances and the two map points into the
 * arguments bundle, and onCreate unpacks them and seeds the selected values. onCreateView binds
 * the views, sizes both bars from the distance between the two points and writes their labels, and
 * only then attaches the bar listeners. Each bar maps progress p to p * distanceStep + minDistance
 * kilometres, and every label goes through buildHighlightedText. Each method first offers the call
 * to PatchProxy and returns early with the patched result when it reports isSupported.
 */
package com.belralor.booking.driver.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.didamap.util.GeoUtils;

import java.math.BigDecimal;

/**
 * 抢单起点、终点范围设置弹窗（单位：公里）
 */
public class GrabOrderRangeSettingDialog extends BaseBottomDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.tv_start_dictance)
    public TextView tvStartDictance;
    @BindView(R.id.seekbar_start)
    public SeekBar seekbarStart;
    @BindView(R.id.tv_end_dictance)
    public TextView tvEndDictance;
    @BindView(R.id.seekbar_end)
    public SeekBar seekbarEnd;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    /**
     * Distances passed in through the arguments, in kilometres; they are only read to place the
     * bars and build the first labels.
     */
    public int startDis;
    public int endDis;
    /**
     * Current choices, seeded from startDis and endDis in onCreate and overwritten by the bar
     * listeners; confirm reports these, so until a bar moves they equal the passed values even
     * where the label shows minDistance.
     */
    public int selectedStartDis;
    public int selectedEndDis;
    /**
     * Kilometre value at progress 0; with distanceStep it converts both ways, value = progress *
     * distanceStep + minDistance and progress = (value - minDistance) / distanceStep, so 5 km is
     * progress 4 and progress 4 is 5 km.
     */
    public final int minDistance = 1;
    public final int distanceStep = 1;
    /**
     * Receives the chosen pair on confirm; it may be null, in which case confirm only dismisses.
     */
    public OnRangeSetListener rangeListener;
    /**
     * Points passed to GeoUtils.getDistance to size both bars; if either is null the bars and
     * labels are left as inflated.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;

    /**
     * Every value goes into the fragment's arguments bundle rather than into fields, so onCreate
     * can read them back, including when the framework recreates the fragment from its saved
     * arguments.
     */
    public static GrabOrderRangeSettingDialog newInstance(int startDis, int endDis, MapPointEntity startPoint, MapPointEntity endPoint) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(startDis), new Integer(endDis), startPoint, endPoint}, null, changeQuickRedirect, true, 9898, new Class[]{int.class, int.class, MapPointEntity.class, MapPointEntity.class}, GrabOrderRangeSettingDialog.class);
        if (result.isSupported) {
            return (GrabOrderRangeSettingDialog) result.result;
        }
        GrabOrderRangeSettingDialog dialog = new GrabOrderRangeSettingDialog();
        Bundle args = new Bundle();
        args.putInt("startDis", startDis);
        args.putInt("endDis", endDis);
        args.putSerializable("startPoint", startPoint); // 确保MapPointEntity实现了Serializable
        args.putSerializable("endPoint", endPoint); // 确保MapPointEntity实现了Serializable
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnRangeSetListener(OnRangeSetListener listener) {
        this.rangeListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kg;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9899, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments all fields stay at 0 or null, and updateDistanceLabels then does
        // nothing because the points are null.
        if (getArguments() != null) {
            startDis = getArguments().getInt("startDis");
            endDis = getArguments().getInt("endDis");
            startPoint = (MapPointEntity) getArguments().getSerializable("startPoint");
            endPoint = (MapPointEntity) getArguments().getSerializable("endPoint");
            // Selections start equal to the passed distances, so confirming without touching a bar
            // returns them unchanged.
            selectedStartDis = startDis;
            selectedEndDis = endDis;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9900, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Binding has to come right after the view is built, because both calls below use the
        // bound bars and labels.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Labels and progress are set before the listeners are attached: SeekBar.setProgress calls
        // onProgressChanged, so attaching first would overwrite the selected values with progress
        // + 1, turning a passed 0 into 1.
        updateDistanceLabels();
        bindSeekBarListeners();
        return view;
    }

    private void updateDistanceLabels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9901, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (startPoint != null && endPoint != null) {
            // GeoUtils.getDistance's result divided by 1000, the kilometre figure the labels use;
            // dividing by 1000 always gives a terminating decimal, so BigDecimal.divide does not
            // throw here.
            double km = BigDecimal.valueOf(GeoUtils.getDistance(startPoint.getLatLng(), endPoint.getLatLng()))
                    .divide(new BigDecimal(1000)).doubleValue();

            // Half of the rounded kilometre distance, rounded half up: a getDistance result of
            // 23,400 gives 23.4, rounds to 23, times 0.5 is 11.5, and Math.round yields 12, so
            // each bar spans progress 0 to 12, labelled 1 to 13 km.
            int finalDistance = (int) Math.round(BigDecimal.valueOf((double) Math.round(km)).multiply(BigDecimal.valueOf(0.5)).doubleValue());
            // Max is set before progress because SeekBar clamps progress into its range; a
            // startDis above finalDistance + 1 puts the thumb at the end while the label still
            // shows startDis.
            seekbarStart.setMax(finalDistance);
            seekbarEnd.setMax(finalDistance);
            StringBuilder startText = new StringBuilder("起点<");
            // Only when (startDis - 1) is more than 0 is the passed value shown. Otherwise
            // progress is 0 and the label reads 1 km.
            if ((startDis - minDistance) / distanceStep > 0) {
                // For example startDis 5 gives progress 4 and the label 起点<5km, while startDis 1
                // or 0 gives 0 or -1, neither above 0, so the else branch runs.
                seekbarStart.setProgress((startDis - minDistance) / distanceStep);
                startText.append(startDis);
            } else {
                seekbarStart.setProgress(0);
                startText.append(minDistance);
            }
            startText.append("km");
            // The span in buildHighlightedText starts at index 2, which here is the '<', so a text
            // like 起点<5km is coloured from '<5km' and the two-character prefix keeps the default
            // colour.
            tvStartDictance.setText(buildHighlightedText(startText.toString()));

            StringBuilder endText = new StringBuilder("终点<");
            // The else branch still sets progress from endDis but labels it with minDistance; that
            // progress is at most 0 there, so the bar shows minDistance as well.
            if ((endDis - minDistance) / distanceStep > 0) {
                seekbarEnd.setProgress((endDis - minDistance) / distanceStep);
                endText.append(endDis);
            } else {
                seekbarEnd.setProgress((endDis - minDistance) / distanceStep);
                endText.append(minDistance);
            }
            endText.append("km");
            tvEndDictance.setText(buildHighlightedText(endText.toString()));
        }
    }

    /**
     * Both listeners turn progress back into kilometres with the same formula and rewrite only
     * their own label and selected field; the touch start and stop callbacks are empty, so the
     * selection follows the thumb live while dragging rather than on release.
     */
    private void bindSeekBarListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9902, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        seekbarStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9905, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Progress 0 maps to minDistance, so the smallest selectable radius is 1 km;
                // progress 11 becomes 12 km.
                int selectedDis = progress * distanceStep + minDistance;
                selectedStartDis = selectedDis;
                String text = "起点<" + selectedStartDis + "km";
                tvStartDictance.setText(buildHighlightedText(text));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekbarEnd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9906, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Same mapping as the start bar, applied to the end radius and its label.
                int selectedDis = progress * distanceStep + minDistance;
                selectedEndDis = selectedDis;
                String text = "终点<" + selectedEndDis + "km";
                tvEndDictance.setText(buildHighlightedText(text));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }

    /**
     * Colours everything from index 2 to the end with a ForegroundColorSpan; fullText must be at
     * least two characters long, or setSpan throws IndexOutOfBoundsException.
     */
    public SpannableString buildHighlightedText(String fullText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fullText}, this, changeQuickRedirect, false, 9903, new Class[]{String.class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        SpannableString spannableString = new SpannableString(fullText);
        int startIndex = 2;
        spannableString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#3A5BBB")),
                startIndex,
                fullText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }


    /**
     * Called from the click listener in the _ViewBinding class; reports the current selections,
     * which may still be the passed values, then dismisses whether or not a listener is set.
     */
    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9904, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rangeListener != null) {
            rangeListener.onRangeSet(selectedStartDis, selectedEndDis);
        }
        dismiss();
    }

    /**
     * Callback for the confirmed start and end radii in kilometres, either produced by the bar
     * mapping or passed through unchanged.
     */
    public interface OnRangeSetListener {
        void onRangeSet(int startDis, int endDis);
    }
}

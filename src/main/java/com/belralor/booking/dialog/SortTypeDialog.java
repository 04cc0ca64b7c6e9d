/*
 * A bottom-sheet dialog that lets the user pick one of four sort orders (default, distance, time,
 * price) and reports the new order to a listener. newInstance stores the current SorterEntity and
 * an inter-city flag in the fragment arguments, and onCreate reads them back into fields.
 * onCreateView binds the views and calls updateSortViews, which marks the current choice with a
 * visible icon and bold text. Tapping a different row updates the field and the views, notifies
 * the listener and dismisses; tapping the row already selected does nothing and leaves the dialog
 * open. The sorter travels in the arguments and so survives recreation of the fragment, while the
 * listener is only a field.
 */
package com.belralor.booking.dialog;

import android.graphics.Color;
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
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.entity.SorterEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;

@Instrumented
public class SortTypeDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only when the tapped order differs from the current sorter, and with the newly chosen
     * value.
     */
    public interface OnSortChangedListener {
        void onSortChanged(SorterEntity sorter);
    }

    @BindView(R.id.sort_default_layout)
    public RelativeLayout sort_default_layout;
    @BindView(R.id.sort_default_iv)
    public ImageView sort_default_iv;
    @BindView(R.id.sort_default_tv)
    public TextView sort_default_tv;

    @BindView(R.id.sort_distance_layout)
    public RelativeLayout sort_distance_layout;
    @BindView(R.id.sort_distance_iv)
    public ImageView sort_distance_iv;
    @BindView(R.id.sort_distance_tv)
    public TextView sort_distance_tv;


    @BindView(R.id.sort_time_layout)
    public RelativeLayout sort_time_layout;
    @BindView(R.id.sort_time_iv)
    public ImageView sort_time_iv;
    @BindView(R.id.sort_time_tv)
    public TextView sort_time_tv;


    @BindView(R.id.sort_price_layout)
    public RelativeLayout sort_price_layout;
    @BindView(R.id.sort_price_iv)
    public ImageView sort_price_iv;
    @BindView(R.id.sort_price_tv)
    public TextView sort_price_tv;


    public OnSortChangedListener sortChangedListener;
    /**
     * The current order. Null means no row is marked, and all four are drawn unselected.
     */
    public SorterEntity sorter;
    public boolean isInterCity;


    /**
     * Builds the dialog with its starting state in arguments. When sorter is null no Bundle is
     * attached at all, so isInterCity is dropped as well and onCreate leaves both fields at their
     * defaults, null and false.
     */
    public static SortTypeDialog newInstance(SorterEntity sorter, boolean isInterCity) {
        // The boolean is passed to the patch proxy boxed as a Byte
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{sorter, new Byte(isInterCity ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                4267, new Class[]{SorterEntity.class, boolean.class}, SortTypeDialog.class);
        // A patch that handles newInstance supplies the instance itself.
        if (result.isSupported) {
            return (SortTypeDialog) result.result;
        }
        SortTypeDialog fragment = new SortTypeDialog();
        if (sorter != null) {
            Bundle args = new Bundle();
            // SorterEntity is switched on by constant name, so it is an enum and therefore
            // Serializable. onCreate reads both values back under the same keys.
            args.putSerializable("sortType", sorter);
            args.putBoolean("isInterCity", isInterCity);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sort_type;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4268,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are absent when newInstance received a null sorter or the no-arg constructor
        // was used; both fields then keep their defaults.
        if (getArguments() != null) {
            sorter = (SorterEntity) getArguments().getSerializable("sortType");
            isInterCity = getArguments().getBoolean("isInterCity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 4269, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The views must be bound before updateSortViews, which dereferences every icon and label
        // field.
        ButterKnife.bind(this, view);
        updateSortViews();
        return view;
    }

    /**
     * For a non-null sorter, exactly one row is drawn as selected, with its icon VISIBLE and its
     * label styled as selected, while the other three icons are INVISIBLE and their labels
     * unselected. INVISIBLE, unlike GONE, keeps each icon's space, so moving the mark does not
     * change any row's size.
     */
    private void updateSortViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4271, new Class[0], void.class).isSupported) {
            return;
        }
        if(sorter == null){
            sort_default_iv.setVisibility(View.INVISIBLE);
            sort_distance_iv.setVisibility(View.INVISIBLE);
            sort_time_iv.setVisibility(View.INVISIBLE);
            sort_price_iv.setVisibility(View.INVISIBLE);
            setUnselectedStyle(sort_price_tv);
            setUnselectedStyle(sort_distance_tv);
            setUnselectedStyle(sort_default_tv);
            setUnselectedStyle(sort_time_tv);
        }else{
            // A sorter with no matching case falls through the switch and leaves every view as it
            // was.
            switch (sorter){
                case DEFAULT:
                    sort_default_iv.setVisibility(View.VISIBLE);
                    sort_distance_iv.setVisibility(View.INVISIBLE);
                    sort_time_iv.setVisibility(View.INVISIBLE);
                    sort_price_iv.setVisibility(View.INVISIBLE);
                    setSelectedStyle(sort_default_tv);
                    setUnselectedStyle(sort_time_tv);
                    setUnselectedStyle(sort_distance_tv);
                    setUnselectedStyle(sort_price_tv);
                    break;
                case DISTANCE_DESC:
                    sort_default_iv.setVisibility(View.INVISIBLE);
                    sort_distance_iv.setVisibility(View.VISIBLE);
                    sort_time_iv.setVisibility(View.INVISIBLE);
                    sort_price_iv.setVisibility(View.INVISIBLE);
                    setSelectedStyle(sort_distance_tv);
                    setUnselectedStyle(sort_time_tv);
                    setUnselectedStyle(sort_default_tv);
                    setUnselectedStyle(sort_price_tv);
                    break;
                case TIME_DESC:
                    sort_default_iv.setVisibility(View.INVISIBLE);
                    sort_distance_iv.setVisibility(View.INVISIBLE);
                    sort_time_iv.setVisibility(View.VISIBLE);
                    sort_price_iv.setVisibility(View.INVISIBLE);
                    setSelectedStyle(sort_time_tv);
                    setUnselectedStyle(sort_distance_tv);
                    setUnselectedStyle(sort_default_tv);
                    setUnselectedStyle(sort_price_tv);
                    break;
                case PRICE_DESC:
                    sort_default_iv.setVisibility(View.INVISIBLE);
                    sort_distance_iv.setVisibility(View.INVISIBLE);
                    sort_time_iv.setVisibility(View.INVISIBLE);
                    sort_price_iv.setVisibility(View.VISIBLE);
                    setSelectedStyle(sort_price_tv);
                    setUnselectedStyle(sort_distance_tv);
                    setUnselectedStyle(sort_default_tv);
                    setUnselectedStyle(sort_time_tv);
                    break;
            }
        }


    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4274, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    /**
     * Handles taps on the four rows. Each case compares the enum with !=, so choosing the current
     * order again skips the redraw, the callback and the dismiss. Example: with sorter TIME_DESC,
     * tapping the price row sets PRICE_DESC, redraws, calls onSortChanged(PRICE_DESC) and closes,
     * while tapping the time row again does nothing.
     */
    @OnClick({R.id.sort_default_layout, R.id.sort_distance_layout, R.id.sort_time_layout, R.id.sort_price_layout})
    @Override
    public void onClick(View v) {
        // onClickEventEnter is matched by onClickEventEnd on both exit paths, including the
        // patched early return, so every enter has its end.
        MethodInfo.onClickEventEnter(v, SortTypeDialog.class);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4270, new Class[]{View.class},
                void.class).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(v);
        switch (v.getId()){
            case R.id.sort_default_layout:
                if(sorter != SorterEntity.DEFAULT){
                    sorter = SorterEntity.DEFAULT;
                    // The views are redrawn before dismiss, so they already show the new order
                    // while the dialog closes.
                    updateSortViews();
                    if(sortChangedListener != null){
                        // The listener runs before dismiss, while the dialog is still attached; a
                        // missing listener only skips the notification.
                        sortChangedListener.onSortChanged(SorterEntity.DEFAULT);
                    }
                    dismiss();
                }
                break;
            case R.id.sort_distance_layout:
                if(sorter != SorterEntity.DISTANCE_DESC){
                    sorter = SorterEntity.DISTANCE_DESC;
                    updateSortViews();
                    if(sortChangedListener != null){
                        sortChangedListener.onSortChanged(SorterEntity.DISTANCE_DESC);
                    }
                    dismiss();
                }
                break;
            case R.id.sort_time_layout:
                if(sorter != SorterEntity.TIME_DESC){
                    sorter = SorterEntity.TIME_DESC;
                    updateSortViews();
                    if(sortChangedListener != null){
                        sortChangedListener.onSortChanged(SorterEntity.TIME_DESC);
                    }
                    dismiss();
                }
                break;
            case R.id.sort_price_layout:
                if(sorter != SorterEntity.PRICE_DESC){
                    sorter = SorterEntity.PRICE_DESC;
                    updateSortViews();
                    if(sortChangedListener != null){
                        sortChangedListener.onSortChanged(SorterEntity.PRICE_DESC);
                    }
                    dismiss();
                }
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    public void setOnSortChangedListener(OnSortChangedListener listener){
        sortChangedListener = listener;
    }

    /**
     * Applies a bold typeface and a fixed text colour. setUnselectedStyle resets both, so any
     * label can be toggled either way, in any order.
     */
    public void setSelectedStyle(TextView targetTV){
        if (PatchProxy.proxy(new Object[]{targetTV}, this, changeQuickRedirect, false, 4272,
                new Class[]{TextView.class}, void.class).isSupported) {
            return;
        }
        targetTV.setTypeface(Typeface.DEFAULT_BOLD);
        targetTV.setTextColor(Color.parseColor("#1C1F21"));
    }

    public void setUnselectedStyle(TextView targetTV){
        if (PatchProxy.proxy(new Object[]{targetTV}, this, changeQuickRedirect, false, 4273,
                new Class[]{TextView.class}, void.class).isSupported) {
            return;
        }
        // Resets both typeface and colour, so a label that was selected before loses all of its
        // emphasis.
        targetTV.setTypeface(Typeface.DEFAULT);
        targetTV.setTextColor(Color.parseColor("#4D535A"));
    }

}

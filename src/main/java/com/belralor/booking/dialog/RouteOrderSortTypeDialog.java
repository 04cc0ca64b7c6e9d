/*
 * Dialog that lets the user pick one order sort type from up to six rows, marks the current
 * choice, and reports a new choice to a listener before it closes. newInstance packs the current
 * sort type and dialog type into the arguments Bundle, and onCreate reads them back into public
 * fields. getLayoutId and onCreateView then use dialogType and pageType to pick the layout and
 * decide which rows show, and updateSortViews paints the selection. A tap on a row that is not
 * already selected stores the new type, repaints, notifies the listener and dismisses. View fields
 * are filled by ButterKnife in onCreateView and cleared in onDestroyView, so updateSortViews may
 * only run between those two calls.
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

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tortelix.order.service.logic.entity.RouteOrderSortType;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The dialog is its own click listener for every row, so the single onClick dispatches all six
 * rows by view id.
 */
public class RouteOrderSortTypeDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * Argument key that onCreate reads into pageType; newInstance does not write it, and when it
     * is absent pageType becomes 0.
     */
    public static final String PAGE_TYPE_KEY = "page_type";
    @IntDef({
            1,
            2,
            3
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType{
        int PAGE_TYPE_1 = 1;
        int PAGE_TYPE_2 = 2;
        int PAGE_TYPE_3 = 3;
    }

    /**
     * Called only when the tapped row differs from the current selection, and never for a repeated
     * tap on the same row.
     */
    public interface SortTypeListener {
        void onSortTypeChanged(RouteOrderSortType sortType);
    }

    /**
     * Argument key for dialogType, written by newInstance and read by onCreate with a default of
     * 0.
     */
    public static final String DIALOG_TYPE_KEY = "dialog_type";
    /**
     * Value 2 switches getLayoutId to the package layout; onCreateView uses 0, 1 and 2 to decide
     * which rows are hidden.
     */
    @IntDef({
            0,
            1,
            2
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType{
        int DIALOG_TYPE_0 = 0;
        int DIALOG_TYPE_1 = 1;
        int DIALOG_TYPE_2 = 2;
    }

    /**
     * Each sort row comes as a triple: the clickable layout, its label, and an icon shown only
     * while that row is selected. ButterKnife fills all of them in onCreateView.
     */
    @BindView(R.id.sort_default_layout)
    RelativeLayout sort_default_layout;

    @BindView(R.id.sort_default_tv)
    TextView sort_default_tv;

    @BindView(R.id.sort_default_iv)
    ImageView sort_default_iv;

    @BindView(R.id.sort_time_layout)
    RelativeLayout sort_time_layout;

    @BindView(R.id.sort_time_tv)
    TextView sort_time_tv;

    @BindView(R.id.sort_time_iv)
    ImageView sort_time_iv;

    @BindView(R.id.sort_distance_layout)
    RelativeLayout sort_distance_layout;

    @BindView(R.id.sort_distance_tv)
    TextView sort_distance_tv;

    @BindView(R.id.sort_distance_iv)
    ImageView sort_distance_iv;

    @BindView(R.id.sort_price_layout)
    RelativeLayout sort_price_layout;

    @BindView(R.id.sort_price_tv)
    TextView sort_price_tv;

    @BindView(R.id.sort_price_iv)
    ImageView sort_price_iv;

    @BindView(R.id.nearby_sort_layout)
    RelativeLayout nearby_sort_layout;
    @BindView(R.id.nearby_sort_tv)
    TextView nearby_sort_tv;
    @BindView(R.id.nearby_sort_iv)
    ImageView nearby_sort_iv;

    //内部使用周边排序
    @BindView(R.id.nearby_sort_layout_for_inner)
    RelativeLayout nearby_sort_layout_for_inner;
    @BindView(R.id.nearby_sort_tv_for_inner)
    TextView nearby_sort_tv_for_inner;
    @BindView(R.id.nearby_sort_iv_for_inner)
    ImageView nearby_sort_iv_for_inner;

    /**
     * Kept only in this field and never in the arguments, so a dialog rebuilt from its arguments
     * has no listener until one is set again.
     */
    public SortTypeListener listener;
    /**
     * Current choice, where null means no row is marked. onCreate sets it from the arguments, and
     * each accepted tap replaces it.
     */
    public RouteOrderSortType selectedSortType;
    /**
     * When there are no arguments, both this field and pageType stay at 0. Since 0 is not a
     * PageType value, the inner nearby row then stays hidden.
     */
    public @DialogType int dialogType;
    public @PageType int pageType;

    private Unbinder unbinder;

    /**
     * The Bundle stores the sort type under "sortType" and the dialog type under DIALOG_TYPE_KEY,
     * and onCreate reads both keys back. Arguments are attached only when sortType is non-null.
     */
    public static RouteOrderSortTypeDialog newInstance(RouteOrderSortType sortType, @DialogType int dialogType){
        RouteOrderSortTypeDialog dialog = new RouteOrderSortTypeDialog();
        if(sortType != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("sortType", sortType);
            bundle.putInt(DIALOG_TYPE_KEY, dialogType);
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public RouteOrderSortTypeDialog setSortTypeListener(SortTypeListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Shows the selected row's label in bold with a fixed color. resetSortOption undoes this, and
     * updateSortViews applies one or the other to every label.
     */
    public void highlightSortOption(TextView sort_tv){
        sort_tv.setTypeface(Typeface.DEFAULT_BOLD);
        sort_tv.setTextColor(Color.parseColor("#1C1F21"));
    }

    public void resetSortOption(TextView sort_tv){
        sort_tv.setTypeface(Typeface.DEFAULT);
        sort_tv.setTextColor(Color.parseColor("#4D535A"));
    }

    /**
     * Repaints all six rows from selectedSortType. Every branch sets all six icons and all six
     * labels, so nothing from the previous selection survives. With null, every icon is hidden and
     * every label reset. MULTI_DESC also marks nothing, while each other listed type shows exactly
     * one icon and bolds its label. Because it reads the bound views, it must not run before
     * onCreateView binds them or after onDestroyView clears them.
     */
    public final void updateSortViews(){
        if(selectedSortType == null){
            sort_default_iv.setVisibility(View.GONE);
            sort_distance_iv.setVisibility(View.GONE);
            sort_time_iv.setVisibility(View.GONE);
            sort_price_iv.setVisibility(View.GONE);
            nearby_sort_iv.setVisibility(View.GONE);
            nearby_sort_iv_for_inner.setVisibility(View.GONE);
            resetSortOption(nearby_sort_tv);
            resetSortOption(sort_time_tv);
            resetSortOption(sort_distance_tv);
            resetSortOption(sort_default_tv);
            resetSortOption(sort_price_tv);
            resetSortOption(nearby_sort_tv_for_inner);


            return;
        }
        // A value that matches no case leaves the rows as they were.
        switch (selectedSortType){
            case DEFAULT:
                sort_default_iv.setVisibility(View.VISIBLE);
                sort_distance_iv.setVisibility(View.GONE);
                sort_time_iv.setVisibility(View.GONE);
                sort_price_iv.setVisibility(View.GONE);
                nearby_sort_iv.setVisibility(View.GONE);
                nearby_sort_iv_for_inner.setVisibility(View.GONE);
                highlightSortOption(sort_default_tv);
                resetSortOption(sort_distance_tv);
                resetSortOption(sort_price_tv);
                resetSortOption(sort_time_tv);
                resetSortOption(nearby_sort_tv);
                resetSortOption(nearby_sort_tv_for_inner);


                break;
            case TIME_DESC:
                sort_default_iv.setVisibility(View.GONE);
                sort_distance_iv.setVisibility(View.GONE);
                sort_time_iv.setVisibility(View.VISIBLE);
                sort_price_iv.setVisibility(View.GONE);
                nearby_sort_iv.setVisibility(View.GONE);
                nearby_sort_iv_for_inner.setVisibility(View.GONE);
                highlightSortOption(sort_time_tv);
                resetSortOption(sort_distance_tv);
                resetSortOption(sort_price_tv);
                resetSortOption(sort_default_tv);
                resetSortOption(nearby_sort_tv);
                resetSortOption(nearby_sort_tv_for_inner);


                break;
            case DISTANCE_DESC:
                sort_default_iv.setVisibility(View.GONE);
                sort_distance_iv.setVisibility(View.VISIBLE);
                sort_time_iv.setVisibility(View.GONE);
                sort_price_iv.setVisibility(View.GONE);
                nearby_sort_iv.setVisibility(View.GONE);
                nearby_sort_iv_for_inner.setVisibility(View.GONE);
                highlightSortOption(sort_distance_tv);
                resetSortOption(sort_time_tv);
                resetSortOption(sort_price_tv);
                resetSortOption(sort_default_tv);
                resetSortOption(nearby_sort_tv);
                resetSortOption(nearby_sort_tv_for_inner);


                break;
            case PRICE_DESC:
                sort_default_iv.setVisibility(View.GONE);
                sort_distance_iv.setVisibility(View.GONE);
                sort_time_iv.setVisibility(View.GONE);
                sort_price_iv.setVisibility(View.VISIBLE);
                nearby_sort_iv.setVisibility(View.GONE);
                nearby_sort_iv_for_inner.setVisibility(View.GONE);
                highlightSortOption(sort_price_tv);
                resetSortOption(sort_time_tv);
                resetSortOption(sort_distance_tv);
                resetSortOption(sort_default_tv);
                resetSortOption(nearby_sort_tv);
                resetSortOption(nearby_sort_tv_for_inner);


                break;
            case NEARBY_DESC:
                sort_default_iv.setVisibility(View.GONE);
                sort_distance_iv.setVisibility(View.GONE);
                sort_time_iv.setVisibility(View.GONE);
                sort_price_iv.setVisibility(View.GONE);
                nearby_sort_iv.setVisibility(View.VISIBLE);
                nearby_sort_iv_for_inner.setVisibility(View.GONE);
                highlightSortOption(nearby_sort_tv);
                resetSortOption(sort_time_tv);
                resetSortOption(sort_distance_tv);
                resetSortOption(sort_default_tv);
                resetSortOption(sort_price_tv);
                resetSortOption(nearby_sort_tv_for_inner);


                break;
            // MULTI_DESC has no row of its own here, so every icon is hidden and every label
            // reset.
            case MULTI_DESC:
                sort_default_iv.setVisibility(View.GONE);
                sort_distance_iv.setVisibility(View.GONE);
                sort_time_iv.setVisibility(View.GONE);
                sort_price_iv.setVisibility(View.GONE);
                nearby_sort_iv.setVisibility(View.GONE);
                nearby_sort_iv_for_inner.setVisibility(View.GONE);
                resetSortOption(nearby_sort_tv);
                resetSortOption(sort_time_tv);
                resetSortOption(sort_distance_tv);
                resetSortOption(sort_default_tv);
                resetSortOption(sort_price_tv);
                resetSortOption(nearby_sort_tv_for_inner);




                break;
            case NEARBY_DESC_FOR_INNER:
                sort_default_iv.setVisibility(View.GONE);
                sort_distance_iv.setVisibility(View.GONE);
                sort_time_iv.setVisibility(View.GONE);
                sort_price_iv.setVisibility(View.GONE);
                nearby_sort_iv.setVisibility(View.GONE);
                nearby_sort_iv_for_inner.setVisibility(View.VISIBLE);
                resetSortOption(nearby_sort_tv);
                resetSortOption(sort_time_tv);
                resetSortOption(sort_distance_tv);
                resetSortOption(sort_default_tv);
                resetSortOption(sort_price_tv);
                highlightSortOption(nearby_sort_tv_for_inner);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Only DIALOG_TYPE_2 picks the package layout. Types 0 and 1 share the route layout and
        // differ only in which rows onCreateView hides. The method reads dialogType, so it depends
        // on onCreate having read the arguments first.
        return dialogType == DialogType.DIALOG_TYPE_2 ? R.layout.dialog_package_order_sort_type : R.layout.dialog_route_order_sort_type;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Runs for every click before the id dispatch, including taps on the row that is already
        // selected.
        CydeZaHelp.a(v);
        switch (v.getId()){
            case R.id.sort_default_layout:
                // Tapping the row that is already selected does nothing: there is no callback and
                // the dialog stays open. Otherwise the steps are store, repaint, notify, dismiss,
                // so the listener receives the new type before the dialog closes. Example: with
                // DEFAULT selected, a tap on the time row sets TIME_DESC, shows only sort_time_iv,
                // calls the listener with TIME_DESC and dismisses.
                if(selectedSortType!= RouteOrderSortType.DEFAULT){
                    selectedSortType = RouteOrderSortType.DEFAULT;
                    updateSortViews();
                    if(listener!= null){
                        listener.onSortTypeChanged(selectedSortType);
                    }
                    RouteOrderSortTypeDialog.this.dismiss();
                }
                break;
            case R.id.sort_distance_layout:
                if(selectedSortType != RouteOrderSortType.DISTANCE_DESC){
                    selectedSortType = RouteOrderSortType.DISTANCE_DESC;
                    updateSortViews();
                    if(listener != null){
                        listener.onSortTypeChanged(selectedSortType);
                    }
                    RouteOrderSortTypeDialog.this.dismiss();
                }
                break;
            case R.id.sort_time_layout:
                if(selectedSortType != RouteOrderSortType.TIME_DESC){
                    selectedSortType = RouteOrderSortType.TIME_DESC;
                    updateSortViews();
                    if(listener != null){
                        listener.onSortTypeChanged(selectedSortType);
                    }
                    RouteOrderSortTypeDialog.this.dismiss();
                }
                break;
            case R.id.sort_price_layout:
                if(selectedSortType != RouteOrderSortType.PRICE_DESC){
                    selectedSortType = RouteOrderSortType.PRICE_DESC;
                    updateSortViews();
                    if(listener != null){
                        listener.onSortTypeChanged(selectedSortType);
                    }
                    RouteOrderSortTypeDialog.this.dismiss();
                }
                break;
            case R.id.nearby_sort_layout:
                if(selectedSortType != RouteOrderSortType.NEARBY_DESC){
                    selectedSortType = RouteOrderSortType.NEARBY_DESC;
                    updateSortViews();
                    if(listener != null){
                        listener.onSortTypeChanged(selectedSortType);
                    }
                    RouteOrderSortTypeDialog.this.dismiss();
                }
                break;

            // A user can only tap this row when onCreateView made it visible, which happens for
            // dialog type 0 on page type 1.
            case R.id.nearby_sort_layout_for_inner:
                if(selectedSortType != RouteOrderSortType.NEARBY_DESC_FOR_INNER){
                    selectedSortType = RouteOrderSortType.NEARBY_DESC_FOR_INNER;
                    updateSortViews();
                    if(listener != null){
                        listener.onSortTypeChanged(selectedSortType);
                    }
                    RouteOrderSortTypeDialog.this.dismiss();
                }
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments (newInstance called with a null sort type), selectedSortType stays
        // null and both int fields stay at 0.
        Bundle args = getArguments();
        if(args != null){
            // If the key is absent this is null, which updateSortViews treats as no selection.
            selectedSortType = (RouteOrderSortType) args.getSerializable("sortType");
            dialogType = args.getInt(DIALOG_TYPE_KEY,0);
            pageType = args.getInt(PAGE_TYPE_KEY,0);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater,container,savedInstanceState);
        // Binding must happen before any view field is touched. The returned Unbinder is kept so
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
        // Hidden first; only the type 0 branch can show it again.
        nearby_sort_layout_for_inner.setVisibility(View.GONE);
        // Type 0 shows distance and hides nearby, type 1 does the reverse, and type 2 hides
        // default and nearby. Rows a branch does not mention keep their visibility from the
        // layout. Example: dialogType 0 with pageType 1 shows the distance row and the inner
        // nearby row and hides the plain nearby row.
        switch (dialogType){
            case DialogType.DIALOG_TYPE_0:
                sort_distance_layout.setVisibility(View.VISIBLE);
                nearby_sort_layout.setVisibility(View.GONE);
                if (pageType == PageType.PAGE_TYPE_1) {
                    nearby_sort_layout_for_inner.setVisibility(View.VISIBLE);
                }
                break;
            case DialogType.DIALOG_TYPE_1:
                sort_distance_layout.setVisibility(View.GONE);
                nearby_sort_layout.setVisibility(View.VISIBLE);
                break;
            case DialogType.DIALOG_TYPE_2:
                sort_default_layout.setVisibility(View.GONE);
                nearby_sort_layout.setVisibility(View.GONE);
                break;
        }

        // Every row gets the listener whether hidden or not; hidden rows simply receive no taps.
        sort_default_layout.setOnClickListener(this);
        sort_distance_layout.setOnClickListener(this);
        sort_time_layout.setOnClickListener(this);
        sort_price_layout.setOnClickListener(this);
        nearby_sort_layout.setOnClickListener(this);
        nearby_sort_layout_for_inner.setOnClickListener(this);
        // Paints the initial selection taken from the arguments once all views are bound.
        updateSortViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        // unbind throws if it is called twice, so the Unbinder is dropped after its first use.
        // Unbinding nulls the view fields, so the dialog keeps no reference to the destroyed
        // views.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

}

/*
 * Wraps a RollView that cycles through a list of recommendation strings, each drawn in an
 * item_recommend_passenger row. Construction inflates view_passenger_recommend_roll_view and
 * caches the RollView. setData forwards to updateData, which creates and attaches an anonymous
 * RollAdapter on the first call. On later calls it swaps in the new list and notifies the existing
 * adapter. The adapter's createView reuses the row RollView hands back when there is one and
 * inflates a new row otherwise.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

@Instrumented
public class PassengerRecommendRollView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RollView rollView;

    /**
     * Created on the first updateData call and kept for later ones, so setAdapter reaches the
     * RollView only once.
     */
    public RollView.RollAdapter<String> adapter;

    public PassengerRecommendRollView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PassengerRecommendRollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassengerRecommendRollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28669, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;

        // The inflater is a LayoutInflater, so the instrumented branch runs; with attachToRoot
        // true, the roll view becomes a child of this container.
        if (!(layoutInflater instanceof LayoutInflater)) {
            view = layoutInflater.inflate(R.layout.view_passenger_recommend_roll_view, this, true);
        } else {
            view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.view_passenger_recommend_roll_view, this, true);
        }
        bindViews(view);

    }


    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28670, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        // rollView stays null if the layout lacks this ID, and updateData dereferences it
        // directly.
        rollView = view.findViewById(R.id.car_service_rollView);

    }

    private void updateData(List<String> carServiceInfoList) {
        if (PatchProxy.proxy(new Object[]{carServiceInfoList}, this, changeQuickRedirect, false, 28672, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        // Alpha is switched on again at every update, whether the adapter is being created or
        // refreshed.
        rollView.setAlphaEnabled(true);
        if (adapter == null) {
            adapter = new RollView.RollAdapter<String>(carServiceInfoList) {
                @Override
                public View createView(Context context, ViewGroup parent, View oldView, String carServiceInfo) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent, oldView, carServiceInfo}, this, changeQuickRedirect, false, 28673, new Class[]{Context.class, ViewGroup.class, View.class, String.class}, View.class);
                    if (result.isSupported) {
                        return (View) result.result;
                    }
                    // oldView is the row to recycle. When it is null, a fresh row is inflated with
                    // no parent view.
                    View convertView = oldView;
                    if (convertView == null) {

                        LayoutInflater layoutInflater = LayoutInflater.from(context);

                        if (!(layoutInflater instanceof LayoutInflater)) {
                            convertView = layoutInflater.inflate(R.layout.item_recommend_passenger, null);
                        } else {
                            convertView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_recommend_passenger, null);
                        }
                    }
                    // Text is set only for a non-empty entry. For a null or empty string, a
                    // recycled row keeps the text of the entry it showed before, and a new row
                    // keeps the layout's default text.
                    if (!TextUtils.isEmpty(carServiceInfo)&&convertView!=null) {
                        EmojiconTextView textView = convertView.findViewById(R.id.tv_recommend_roll);

                        textView.setText(carServiceInfo);
                    }
                    return convertView;
                }

            };
            rollView.setAdapter(adapter);
        } else {
            adapter.setDataList(carServiceInfoList);
            adapter.notifyDataChanged();
        }
    }

    /**
     * Public entry point; all the work, including the first-time adapter setup, happens in
     * updateData.
     */
    public void setData(List<String> carServiceInfoList) {
        if (PatchProxy.proxy(new Object[]{carServiceInfoList}, this, changeQuickRedirect, false, 28671, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        updateData(carServiceInfoList);
    }
}

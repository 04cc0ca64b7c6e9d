/*
 * Shows one reward node of a multi-order task as a RelativeLayout inflated from a fixed layout,
 * holding a background image, a currency label and a bold amount text. Both constructors run
 * initView, which inflates and looks up the child views, so those fields are set before any setter
 * is called. setLastNodeData then writes an amount given in hundredths into the amount text. As in
 * the rest of this package, each method with a body first offers the call to Robust's PatchProxy
 * and returns early if a patch handles it.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.other.MultiOrderNodeEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;

@Instrumented
public class WelfareCenterMultiOrderTaskItemView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Child view references are filled by initView from the inflated layout.
     */
    public RelativeLayout rootLayout;
    public ImageView bgImage;
    public TextView rmbText;
    public TextView receiveMoneyText;

    public WelfareCenterMultiOrderTaskItemView(Context context) {
        super(context);
        initView(context);
    }

    public WelfareCenterMultiOrderTaskItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16953, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        View rootView;
        // Both branches inflate the same layout with attachToRoot true, so the views are added to
        // this layout and the returned rootView is this view; the else branch goes through the
        // monitoring SDK's inflate wrapper.
        if (!(LayoutInflater.from(context) instanceof LayoutInflater)) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_welfare_center_multi_order_task_item_view, this, true);
        } else {
            rootView = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.layout_welfare_center_multi_order_task_item_view, this, true);
        }
        rootLayout = rootView.findViewById(R.id.rootView);
        bgImage = rootView.findViewById(R.id.iv_bg);
        rmbText = rootView.findViewById(R.id.tv_RMB);
        receiveMoneyText = rootView.findViewById(R.id.tv_resceiveMoney);
        // The amount text gets the app-wide bold typeface once here rather than on every update.
        receiveMoneyText.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
    }


    public void setData(MultiOrderNodeEntity data){
    }

    public void setLastNodeData(int redPackage){
        // The int is boxed because PatchProxy takes its arguments as an Object array, with the
        // matching int.class in the type array.
        if (PatchProxy.proxy(new Object[]{new Integer(redPackage)}, this, changeQuickRedirect, false, 16954,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Dividing by 100f keeps the fraction, so 250 becomes 2.5 before formatting; integer
        // division would give 2.
        receiveMoneyText.setText(""+ NumberFormatUtil.formatFloat(redPackage/100f));
    }



}

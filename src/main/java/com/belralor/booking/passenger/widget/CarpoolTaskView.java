/*
 * A FrameLayout that inflates its task card layout into itself, binds the children with
 * ButterKnife, and shows or hides the card based on a TaskProcessEntity. Callers pass the entity
 * to setData, which stores it and refreshes the children. Click listeners set on this view go to
 * the inner root and task views instead of to the frame itself.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.belralor.booking.R;
import com.belralor.booking.widget.TaskScheduleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Instrumented
public class CarpoolTaskView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TaskProcessEntity data;
    @BindView(R.id.root_view)
    public ViewGroup root_view;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_subtitle)
    public TextView tv_subtitle;
    @BindView(R.id.view_task)
    public TaskScheduleView view_task;

    public CarpoolTaskView(@NonNull Context context) {
        this(context, null);
    }

    public CarpoolTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarpoolTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the children are bound before any setData or
        // setOnClickListener call. Both of those dereference bound fields.
        initView(context);
    }

    private void initView(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28279, new Class[]{Context.class}, Void.TYPE).isSupported) return;
        // Attaching to this view as root makes root_view and the other ids children of this
        // FrameLayout. ButterKnife.bind(this) then searches for them there.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context),R.layout.view_carpool_task,this,true);
        ButterKnife.bind(this);
        view_task.setStyle(1);
    }

    public void setData(TaskProcessEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 28277, new Class[]{TaskProcessEntity.class}, Void.TYPE).isSupported) return;
        this.data = data;
        refreshView();
    }

    private void refreshView(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28280, new Class[0], Void.TYPE).isSupported) return;
        // A null entity only hides root_view with GONE. The old subtitle and schedule stay in
        // place until a later non-null entity replaces them. tv_title is never written here.
        if(data != null){
            view_task.setData(data);
            tv_subtitle.setText(data.getContent());
            root_view.setVisibility(View.VISIBLE);
        }else{
            root_view.setVisibility(View.GONE);
        }

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 28278, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) return;
        // The listener is not registered on this FrameLayout itself, so only taps that land on
        // root_view or view_task reach it.
        root_view.setOnClickListener(l);
        view_task.setOnClickListener(l);
    }
}

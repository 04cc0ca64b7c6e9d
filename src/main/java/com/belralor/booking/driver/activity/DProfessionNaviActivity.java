/*
 * Screen with a map container and an overlay container, opened through the static startActivity
 * helper. initView binds both containers with ButterKnife and then shows the map container, and
 * getLayoutId supplies the layout. Most methods first ask the Robust PatchProxy whether an
 * installed patch handles the call, and if one does they return without running their own body.
 * onCreate, onStart, onResume and onPause close their ActivityInfo trace on both the patched path
 * and the normal path, so each trace opened at the top of these methods is ended.
 */
package com.belralor.booking.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Instrumented
public class DProfessionNaviActivity extends BaseActivity {

    /**
     * Robust patch hook shared by every instance. PatchProxy.proxy consults it, and when the
     * result reports the call as supported the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by ButterKnife.bind in initView and set to null by the binding's unbind, so it can be
     * null before binding or after unbinding; setMapContainerVisible checks for this.
     */
    @BindView(R.id.map_container)//地图区域容器
    public FrameLayout mapContainer;

    @BindView(R.id.view_container)//覆盖物容器
    public FrameLayout contentContainer;


    /**
     * 设置地图容器是否显示
     */
    private void setMapContainerVisible(boolean show) {
        // The flag reaches the proxy boxed as a Byte, 1 for true and 0 for false, while the
        // signature array declares boolean.class. If a patch handles the call, the visibility is
        // not changed here.
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5207, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Turns calls made before the bind, or after unbind has nulled the field, into no-ops
        // instead of a NullPointerException.
        if (mapContainer == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden map container takes no space in the layout.
        mapContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void startActivity(Context context) {
        // The method is static, so the proxy gets null as the instance and true as the static
        // flag.
        if (PatchProxy.proxy(new Object[]{context}, null, DProfessionNaviActivity.changeQuickRedirect, true, 5204, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts the screen with an explicit intent that carries no extras.
        context.startActivity(new Intent(context, DProfessionNaviActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace opens before the patch check, so a patched call is traced too; the early
        // return below must end the same trace.
        ActivityInfo.startTraceActivity(DProfessionNaviActivity.class.getName());
        Object[] objArr = {savedInstanceState};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 5205, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(DProfessionNaviActivity.class.getName());
            return;
        }
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(DProfessionNaviActivity.class.getName());
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5206, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base setup runs first and ButterKnife.bind follows it; setMapContainerVisible must
        // come after the bind, or its null check would make it do nothing.
        super.initView();
        ButterKnife.bind(this);
        //设置地图容器可见
        setMapContainerVisible(true);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain map_container and view_container, because the binding treats
        // both as required and throws if either is missing.
        return R.layout.bl;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A back press closes the screen through finish instead of super.onBackPressed, so the
        // finish override below still records the close.
        this.finish();
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DProfessionNaviActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5209, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endStartTrace(DProfessionNaviActivity.class.getName());
            return;
        }
        super.onStart();
        ActivityInfo.endStartTrace(DProfessionNaviActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DProfessionNaviActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5210, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(DProfessionNaviActivity.class.getName());
            return;
        }
        super.onResume();
        ActivityInfo.endResumeTrace(DProfessionNaviActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(DProfessionNaviActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5211, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endPauseActivity(DProfessionNaviActivity.class.getName());
            return;
        }
        super.onPause();
        ActivityInfo.endPauseActivity(DProfessionNaviActivity.class.getName());
    }

    @Override
    public void onStop() {
        // onStop notifies stopActivity before the patch check and has no paired end call.
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5213, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // There is no patch check here: super.finish always runs, then ActivityInfo records the
        // finish, both for back presses and for any other caller.
        super.finish();
        ActivityInfo.finishActivity(DProfessionNaviActivity.class.getName());
    }

    @Override
    public void onRestart() {
        // onRestart also skips the patch check and always places super.onRestart between its start
        // trace and its end trace.
        ActivityInfo.onReStartTrace(DProfessionNaviActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DProfessionNaviActivity.class.getName());
    }
}

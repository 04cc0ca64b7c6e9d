/*
 * Binds AddThanksFeeActivity's views. It looks up each required view by id under a root, casts it,
 * and stores it in the activity's public fields. Debouncing click listeners go on the three preset
 * images, the add button and the back image; each reports the click to CydeZaHelper.trackClick and
 * forwards it to onItemClicked. Every click body and unbind first ask PatchProxy.proxy and return
 * early when it reports the call as supported. unbind clears those fields and listeners and can
 * succeed only once.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.passenger.widget.DidaButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class AddThanksFeeActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields are filled; nulling it in unbind also marks the binding as cleared.
     */
    public AddThanksFeeActivity target;

    /**
     * Passed to every PatchProxy.proxy call; static, so all instances share it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Clickable views are kept so unbind can detach their listeners.
     */
    public View ivFiveView;

    public View ivTenView;

    public View ivTwentyView;

    public View btAddView;

    /**
     * ivBack gets only a listener, because the activity has no field for it.
     */
    public View ivBackView;

    @UiThread
    public AddThanksFeeActivity_ViewBinding(AddThanksFeeActivity target){
        // Uses the window's decor view as the root for every id lookup.
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public AddThanksFeeActivity_ViewBinding(final AddThanksFeeActivity target, View source){
        this.target = target;

        // Throws IllegalStateException with the given description if the id is missing or the view
        // has another type.
        target.tvThanksFeeTitle = Utils.findRequiredViewAsType(source,R.id.tvThanksFeeTitle,"field 'tvThanksFeeTitle'",TextView.class);
        target.tvThanksFeeSubTitle = Utils.findRequiredViewAsType(source,R.id.tvThanksFeeSubTitle,"field 'tvThanksFeeSubTitle'",TextView.class);

        View ivfive = Utils.findRequiredView(source,R.id.ivFive,"field 'ivFive' and method 'onItemClicked'");
        target.ivFive = Utils.castView(ivfive,R.id.ivFive,"field 'ivFive'",ImageView.class);
        ivFiveView = ivfive;
        // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a fast
        // double tap reaches onItemClicked once.
        ivfive.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                // A supported proxy result skips tracking and forwarding entirely.
                if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,24352,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                CydeZaHelper.trackClick(view);
                target.onItemClicked(view);
            }
        });

        View ivTen = Utils.findRequiredView(source,R.id.ivTen,"field 'ivTen' and method 'onItemClicked'");
        target.ivTen = Utils.castView(ivTen,R.id.ivTen,"field 'ivTen'",ImageView.class);
        ivTenView = ivTen;
        ivTen.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,24353,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                CydeZaHelper.trackClick(view);
                target.onItemClicked(view);
            }
        });

        View ivTwenty = Utils.findRequiredView(source,R.id.ivTwenty,"field 'ivTwenty' and method 'onItemClicked'");
        target.ivTwenty = Utils.castView(ivTwenty,R.id.ivTwenty,"field 'ivTwenty'",ImageView.class);
        ivTwentyView = ivTwenty;
        ivTwenty.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,24354,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                CydeZaHelper.trackClick(view);
                target.onItemClicked(view);
            }
        });

        target.tvCustomThanksFee = Utils.findRequiredViewAsType(source,R.id.tvCustom,"field 'tvCustomThanksFee'",TextView.class);
        target.etCustomThanksFee = Utils.findRequiredViewAsType(source,R.id.etCustom,"field 'etCustomThanksFee'",EditText.class);
        target.tvCustomYun = Utils.findRequiredViewAsType(source,R.id.tvCustomYun,"field 'tvCustomYun'",TextView.class);

        // Debouncing matters most here, because each forwarded click on the add button sends a PUT
        // request.
        View btAdd = Utils.findRequiredView(source,R.id.btAdd,"field 'btAdd' and method 'onItemClicked'");
        target.btAdd = Utils.castView(btAdd,R.id.btAdd,"field 'btAdd'",DidaButton.class);
        btAddView = btAdd;
        btAdd.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,24355,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                CydeZaHelper.trackClick(view);
                target.onItemClicked(view);
            }
        });

        // Bound only for its click handler, so the description names just the method.
        View ivBack = Utils.findRequiredView(source,R.id.ivBack,"method 'onItemClicked'");
        ivBackView = ivBack;
        ivBack.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view){
                if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,24356,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                CydeZaHelper.trackClick(view);
                target.onItemClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind(){
        // Same early return as the click handlers; when it is taken, nothing is cleared.
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,24351,new Class[0],Void.TYPE).isSupported){
            return;
        }
        AddThanksFeeActivity target = this.target;
        // A second unbind throws instead of silently running again.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvThanksFeeTitle = null;
        target.tvThanksFeeSubTitle = null;
        target.ivFive = null;
        target.ivTen = null;
        target.ivTwenty = null;
        target.tvCustomThanksFee = null;
        target.etCustomThanksFee = null;
        target.tvCustomYun = null;
        target.btAdd = null;

        // Removing the listeners drops their references to the activity, which each anonymous
        // listener holds through target.
        ivFiveView.setOnClickListener(null);
        ivFiveView = null;
        ivTenView.setOnClickListener(null);
        ivTenView = null;
        ivTwentyView.setOnClickListener(null);
        ivTwentyView = null;
        btAddView.setOnClickListener(null);
        btAddView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}

/*
 * Connects MedicalActivity's views and click handlers. The constructor looks up seven required
 * views into the activity's fields and attaches a debounced click listener to each of the five row
 * containers. Each listener hands the clicked view to CydeZaHelp.a and then calls the matching
 * on...Click method. unbind undoes all of this by nulling the activity's view fields and detaching
 * each listener, and it may run only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

public class MedicalActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public MedicalActivity target;

    /**
     * The row views are kept so that unbind can remove their listeners.
     */
    public View bloodView;
    public View allergicView;
    public View historyView;
    public View heightView;
    public View weightView;

    @UiThread
    public MedicalActivity_ViewBinding(MedicalActivity target) {
        // Binding against the window's decor view lets any id in the activity's layout resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalActivity_ViewBinding(final MedicalActivity target, View source) {

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted
        // description names the field in that error.
        target.tv_medical_blood_desc= Utils.findRequiredViewAsType(source, R.id.tv_medical_blood_desc, "field 'tv_medical_blood_desc'", TextView.class);
        target.tv_medical_allergic_desc= Utils.findRequiredViewAsType(source, R.id.tv_medical_allergic_desc, "field 'tv_medical_allergic_desc'", TextView.class);
        target.tv_medical_history_desc= Utils.findRequiredViewAsType(source, R.id.tv_medical_history_desc, "field 'tv_medical_history_desc'", TextView.class);
        target.tv_medical_height_desc= Utils.findRequiredViewAsType(source, R.id.tv_medical_height_desc, "field 'tv_medical_height_desc'", TextView.class);
        target.tv_medical_weight_desc= Utils.findRequiredViewAsType(source, R.id.tv_medical_weight_desc, "field 'tv_medical_weight_desc'", TextView.class);
        target.title_bar_emergency_contact=Utils.findRequiredViewAsType(source, R.id.title_bar_emergency_contact, "field 'title_bar_emergency_contact'", CommonToolBar.class);
        target.bottomNavigationBar=Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);


        bloodView = Utils.findRequiredView(source, R.id.rl_medical_blood, "method 'onBloodClick'");
        // DebouncingOnClickListener drops a click that follows another before the next frame, so a
        // quick double tap opens one dialog rather than two.
        bloodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onBloodClick();
            }
        });

        allergicView = Utils.findRequiredView(source, R.id.rl_medical_allergic, "method 'onAllergicClick'");
        allergicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onAllergicClick();
            }
        });

        historyView = Utils.findRequiredView(source, R.id.rl_medical_history, "method 'onHistoryClick'");
        historyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onHistoryClick();
            }
        });

        heightView = Utils.findRequiredView(source, R.id.rl_medical_height, "method 'onHeightClick'");
        heightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onHeightClick();
            }
        });

        weightView = Utils.findRequiredView(source, R.id.rl_medical_weight, "method 'onWeightClick'");
        weightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onWeightClick();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {

        MedicalActivity target = this.target;
        // A second unbind fails fast here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that reaches these fields gets null.
        target.tv_medical_blood_desc=null;
        target.tv_medical_allergic_desc=null;
        target.tv_medical_history_desc=null;
        target.tv_medical_height_desc=null;
        target.tv_medical_weight_desc=null;
        target.title_bar_emergency_contact=null;
        target.bottomNavigationBar=null;

        // Each listener is removed before its view reference is dropped, because once the field is
        // null it can no longer be reached.
        bloodView.setOnClickListener(null);
        bloodView = null;

        allergicView.setOnClickListener(null);
        allergicView = null;

        historyView.setOnClickListener(null);
        historyView = null;

        heightView.setOnClickListener(null);
        heightView = null;

        weightView.setOnClickListener(null);
        weightView = null;

    }

}

/*
 * Binds the twelve view fields of the car list row holder to the views with matching ids inside
 * one inflated row, and sets them back to null on unbind. ButterKnife's binder for the holder
 * builds this class with the row view; the adapter then reads the filled fields. The constructor
 * must run before any field is used, and unbind may run only once.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CustomBubbleView;

public class CarManagerAdapter$CarManagerViewHolder_ViewBinding implements Unbinder {
	/**
	 * Holder whose fields are filled; set to null by unbind, which is how a second unbind is
	 * detected.
	 */
	public CarManagerAdapter.CarManagerViewHolder target;

	/**
	 * Each lookup searches the source view tree by id and casts the view to the given class; a
	 * missing view or a wrong type makes ButterKnife throw with the quoted field name, so the row
	 * layout must hold every id used here.
	 */
	@UiThread
	public CarManagerAdapter$CarManagerViewHolder_ViewBinding(CarManagerAdapter.CarManagerViewHolder target, View source) {
		this.target = target;

		target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
		target.con_item = Utils.findRequiredViewAsType(source, R.id.con_item, "field 'con_item'", ConstraintLayout.class);
		target.ll_verify_status = Utils.findRequiredViewAsType(source, R.id.ll_verify_status, "field 'll_verify_status'", LinearLayout.class);
		target.tv_car_plate_no = Utils.findRequiredViewAsType(source, R.id.tv_car_plate_no, "field 'tv_car_plate_no'", TextView.class);
		target.tv_car_type_and_color = Utils.findRequiredViewAsType(source, R.id.tv_car_type_and_color, "field 'tv_car_type_and_color'", TextView.class);
		target.tv_verify_status = Utils.findRequiredViewAsType(source, R.id.tv_verify_status, "field 'tv_verify_status'", TextView.class);
		target.tv_default_car_setting = Utils.findRequiredViewAsType(source, R.id.tv_default_car_setting, "field 'tv_default_car_setting'", TextView.class);
		target.tv_car_state = Utils.findRequiredViewAsType(source, R.id.tv_car_state, "field 'tv_car_state'", TextView.class);
		target.img_car_oil = Utils.findRequiredViewAsType(source, R.id.img_car_oil, "field 'img_car_oil'", ImageView.class);
		target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
		target.img_verify_status = Utils.findRequiredViewAsType(source, R.id.img_verify_status, "field 'img_verify_status'", ImageView.class);
		target.bubble_edit_tip = Utils.findRequiredViewAsType(source, R.id.bubble_edit_tip, "field 'bubble_edit_tip'", CustomBubbleView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CarManagerAdapter.CarManagerViewHolder target = this.target;
		// A second call finds target already null and fails instead of silently clearing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so the binding no longer holds the holder, and the holder
		// drops its references to the row views.
		this.target = null;

		target.root = null;
		target.con_item = null;
		target.ll_verify_status = null;
		target.tv_car_plate_no = null;
		target.tv_car_type_and_color = null;
		target.tv_verify_status = null;
		target.tv_default_car_setting = null;
		target.tv_car_state = null;
		target.img_car_oil = null;
		target.img_bg = null;
		target.img_verify_status = null;
		target.bubble_edit_tip = null;
	}
}

/*
 * Links the two view fields of an ImageMedalViewHolder to the views in its item layout, and clears
 * them again on unbind. Each lookup is required, so a missing id or a view of the wrong class
 * fails at bind time.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ImageMedalAdapter$ImageMedalViewHolder_ViewBinding implements Unbinder {

    public com.belralor.booking.me.adapter.ImageMedalAdapter.ImageMedalViewHolder target;

    @UiThread
    public ImageMedalAdapter$ImageMedalViewHolder_ViewBinding(com.belralor.booking.me.adapter.ImageMedalAdapter.ImageMedalViewHolder target, View source) {
        this.target = target;

        // Finds the view by id and checks it is an AppCompatImageView; the quoted field name is
        // used in the error if the view is missing.
        target.medal_icon = Utils.findRequiredViewAsType(
        		source,
        		R.id.medal_icon,
        		"field 'medal_icon'",
        		AppCompatImageView.class);

        target.tv_medal_name = Utils.findRequiredViewAsType(
                source,
                R.id.tv_medal_name,
				"field 'tv_medal_name'",
				TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        com.belralor.booking.me.adapter.ImageMedalAdapter.ImageMedalViewHolder target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears the reference before nulling the fields, so the holder's views are no longer
        // reachable from this binding.
        this.target = null;

        target.medal_icon = null;
        target.tv_medal_name = null;
    }
}

/*
 * Base holder for RecyclerView rows. setAlpha has an empty body, so calls to it change nothing
 * unless a subclass overrides it.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AlphaViewHolder extends RecyclerView.ViewHolder {
    public AlphaViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Deprecated
    public void setAlpha(float alpha) {
    }
}

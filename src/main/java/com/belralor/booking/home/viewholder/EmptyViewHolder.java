/*
 * Holder for a row with no data. Its bind method has an empty body, so the item view shows
 * whatever its layout defines.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindEmpty() {
    }
}

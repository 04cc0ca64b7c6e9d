/*
 * Base row holder that binds one item of type D. When given a listener, it forwards clicks on the
 * whole row together with the row's adapter position.
 */
package com.belralor.booking.me.adapter.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;

public abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull final View itemView, final OnItemClickListener itemClickListener) {
        super(itemView);
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    // The position is negative (NO_POSITION) while the row is being removed or
                    // awaits layout, so such clicks are dropped.
                    if(getAdapterPosition() >= 0){
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }


    public abstract void bind(D content);

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}

/*
 * Factory that builds a holder of type T from an item view and the click listener the holder
 * should use.
 */
package app.me.adapter.creator;

import android.view.View;

import com.belralor.booking.me.adapter.base.BaseViewHolder;

public interface ViewHolderCreator<T> {

    /**
     * 用来生成 T，传入VH构造函数itemView
     */
    T createHolder(View itemView, BaseViewHolder.OnItemClickListener itemClickListener);
}

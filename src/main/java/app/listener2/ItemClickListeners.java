/*
 * Setters for item and child click, long-click and select listeners, each accepting null; child
 * long-click and child select reuse the item-level listener types.
 */
package app.listener2;

import androidx.annotation.Nullable;

public interface ItemClickListeners {
    void setOnItemClickListener(@Nullable OnItemClickListener listener);

    void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener);

    void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener);

    void setOnItemChildLongClickListener(@Nullable OnItemLongClickListener listener);

    void setOnItemChildSelectListener(@Nullable OnItemClickListener listener);
}

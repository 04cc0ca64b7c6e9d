/*
 * Receives drag start and end, swipe, and drawing events for a RecyclerView item; onChildDraw gets
 * the canvas, the dX and dY offsets and an active flag.
 */
package app.listener2;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDragAndSwipeCallback {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position);

    void onChildDraw(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position);
}

/*
 * Lets a caller register, or clear with null, the drag and swipe callbacks.
 */
package app.listener2;

import androidx.annotation.Nullable;

public interface DragListeners {
    void setOnItemDragListener(@Nullable ItemDragAndSwipeCallback listener);

    void setOnItemSwipeListener(@Nullable ItemDragAndSwipeCallback listener);
}

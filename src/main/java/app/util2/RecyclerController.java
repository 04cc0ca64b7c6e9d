/*
 * Declares the operations a controller offers over a RecyclerView: attaching it, show and hide,
 * scrolling and positioning, visible count, refresh, clearing, and java.util.Observer
 * registration. Each implementation defines the behaviour.
 */
package app.util2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Observer;

public interface RecyclerController {
    void addObserver(Observer observer);

    void attachRecyclerView(RecyclerView recyclerView);

    void clear();

    void hide();

    boolean removeObserver(Observer observer);

    void scrollToPosition(int position);

    void setPosition(int position);

    void setVisibleCount(int count);

    void show();

    void refresh();
}

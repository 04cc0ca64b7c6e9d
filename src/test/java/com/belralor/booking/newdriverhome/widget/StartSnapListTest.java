package com.belralor.booking.newdriverhome.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home coupon card's horizontal list (HomeCouponView's rv_coupon): where a scroll settles. */
@RunWith(RobolectricTestRunner.class)
public class StartSnapListTest {

    @Test
    public void aScrollSettlesWithAnItemAtTheListStart() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        StartSnapRecyclerView list = new StartSnapRecyclerView(screen);
        list.setLayoutParams(new ViewGroup.LayoutParams(1000, 200));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View card = new View(parent.getContext());
                card.setLayoutParams(new RecyclerView.LayoutParams(300, 200));
                return new RecyclerView.ViewHolder(card) { };
            }
            @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 10; }
        });
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        list.smoothScrollBy(200, 0); // the second card's start 100 px from the list's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LinearLayoutManager cards = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(1, cards.findFirstVisibleItemPosition()); // the card nearest the start, at the start
        assertEquals(0, cards.findViewByPosition(1).getLeft());
    }
}

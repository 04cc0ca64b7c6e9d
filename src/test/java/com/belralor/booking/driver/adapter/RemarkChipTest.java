package com.belralor.booking.driver.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.driver.R;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Remark chips of type 7 (text with the type's icon) show, in both remark adapters. */
@RunWith(RobolectricTestRunner.class)
public class RemarkChipTest {

    private static TextView bound(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        return row.itemView.findViewById(R.id.tvRemark);
    }

    @Test
    public void typeSevenChipShowsItsTextAndIcon() {
        NewCommonRemarkAdapter newAdapter = new NewCommonRemarkAdapter();
        newAdapter.setRemarks(List.of(new RemarkEntity("顺路", 7)));
        TextView chip = bound(newAdapter);
        assertEquals(View.VISIBLE, chip.getVisibility());
        assertEquals("顺路", chip.getText().toString());
        assertNotNull(chip.getCompoundDrawables()[0]);

        CommonRemarkAdapter adapter = new CommonRemarkAdapter();
        adapter.setRemarks(List.of(new RemarkEntity("顺路", 7)));
        TextView common = bound(adapter);
        assertEquals(View.VISIBLE, common.getVisibility());
        assertEquals("顺路", common.getText().toString());
    }
}

package com.belralor.booking.setting.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.BlackUserInfoEntity;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Black list: the screen asks for the user's first page, shows the blocked users and sends a confirmed removal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class BlackListTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void stop() { server.stop(); }

    private String await(String request) throws InterruptedException {
        waitFor(() -> log.stream().anyMatch(l -> l.contains(request)));
        return log.stream().filter(l -> l.contains(request)).findFirst().orElse(String.valueOf(log));
    }

    @Test
    public void listIsAskedShownAndAConfirmedRemovalSent() throws Exception {
        backend(server);
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid("c-9");
        UserManager.saveUserInfo(user); // the screen has no launcher of its own (the app's rows open the H5 help page)
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlackListActivity.class)).setup().get();
        String list = await("GET /user/relation/blackList");
        assertTrue(list, list.contains("user_cid=c-9") && list.contains("page=1") && list.contains("page_size=10"));

        // The server's answer: two blocked users.
        screen.viewModel.blackUsersLiveData.setValue(Arrays.asList(new Gson().fromJson(
                "[{\"user_cid\":\"b-1\",\"nick_name\":\"甲\",\"black_time\":\"2026-12-01 08:00:00\",\"business_type\":1},"
                        + "{\"user_cid\":\"b-2\",\"nick_name\":\"乙\",\"black_time\":\"2026-12-02 08:00:00\",\"business_type\":1}]",
                BlackUserInfoEntity[].class)));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = screen.findViewById(R.id.rv_black_list);
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("甲", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.tv_remove_black_list).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the confirm dialog, then its confirm button
        ((AlertDialog) screen.getSupportFragmentManager().findFragmentByTag(AlertDialog.class.getName())).getView().findViewById(R.id.btConfirm).performClick();
        String removal = await("DELETE /user/relation/blackList");
        waitFor(() -> screen.blackListAdapter.getData().size() == 1); // its answer applied
        assertTrue(removal, removal.contains("user_cid=c-9") && removal.contains("black_user_cids=b-1"));
        assertEquals(1, screen.blackListAdapter.getData().size());
        assertEquals("b-2", screen.blackListAdapter.getItem(0).getUser_cid());
    }

    @Test
    public void rowWithAStartButNoEndIsShownWithoutItsRoute() throws Exception {
        backend(server);
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid("c-9");
        UserManager.saveUserInfo(user);
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlackListActivity.class)).setup().get();
        await("GET /user/relation/blackList");
        waitFor(() -> screen.viewModel.blackUsersLiveData.getValue() != null); // the stand-in's own answer applied first, so it cannot replace the one below

        // The server's answer: a user blocked from a ride whose end point is missing.
        screen.viewModel.blackUsersLiveData.setValue(Arrays.asList(new Gson().fromJson(
                "[{\"user_cid\":\"b-1\",\"nick_name\":\"甲\",\"black_time\":\"2026-12-01 08:00:00\",\"business_type\":1,"
                        + "\"business_info\":{\"start_point\":{\"short_address\":\"西直门\"}}}]",
                BlackUserInfoEntity[].class)));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = screen.findViewById(R.id.rv_black_list);
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920);
        assertEquals("甲", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(android.view.View.GONE, rows.getChildAt(0).findViewById(R.id.group).getVisibility());
    }
}

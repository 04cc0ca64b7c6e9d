package com.belralor.booking.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.GridView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.entity.SharePlatformEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing with no WeChat client on the phone: the panel offers no WeChat entries, and a WeChat share is refused with a notice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class ShareWithoutWeChatTest {

    private final String[] result = new String[1];

    private ShareInfo link() {
        return new ShareInfo.ShareInfoBuilder(0).setLinkUrl("https://example.invalid/x").setTitle("t").build();
    }

    @Test
    public void panelOffersOnlySmsAndCopyLink() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ShareHelper(host, link(), null).show();
        ShadowLooper.idleMainLooper();
        ShareDialogFragment panel = (ShareDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(ShareDialogFragment.class.getSimpleName());
        GridView grid = panel.getDialog().findViewById(R.id.layout_share_action);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(host.getString(R.string.share_message), ((SharePlatformEntity) grid.getAdapter().getItem(0)).message);
        assertEquals("复制链接", ((SharePlatformEntity) grid.getAdapter().getItem(1)).message);
    }

    @Test
    public void weChatShareIsRefusedWithANotice() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareHelper helper = new ShareHelper(host, link(), new ShareHelper.ShareCallback() {
            @Override public void onShareStart(String platform) { }
            @Override public void onShareResult(String msg, boolean ok) { result[0] = msg; }
        });
        helper.shareToWeixin();
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信客户端", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(result[0]);
    }
}

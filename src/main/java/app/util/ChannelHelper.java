/*
 * Resolves the app's distribution channel string. getChannel reads it from the channel entry for
 * the given context and falls back to a fixed default when nothing usable is there, while
 * randomChannel picks one of sixty fixed codes. Each method first asks PatchProxy whether a hot
 * patch handles the call, and if so returns that patched result instead.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import channel.ChannelEntry;
import channel.ChannelUtils;

import java.util.Random;

public class ChannelHelper {
    public static final String CHANNEL_KEY = "didachannel";
    public static final String DEFAULT_CHANNEL = "exampleapp_taxi_googleplay";
    public static String cachedChannel;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1341, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ChannelEntry holder = ChannelUtils.getChannelEntry(context);
        // The default is set up front so it is what comes back when the entry is null or its
        // channel is null or empty.
        String channel = DEFAULT_CHANNEL;
        if (holder != null) {
            String value = holder.getChannel();
            if (!TextUtils.isEmpty(value)) {
                channel = value;
            }
        }
        return channel;
    }

    public static String randomChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1342, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String[] arr = {
                "ch500", "ch501", "ch502", "ch503", "ch504", "ch505", "ch506", "ch507", "ch508", "ch509",
                "ch510", "ch511", "ch512", "ch513", "ch514", "ch515", "ch516", "ch517", "ch518", "ch519",
                "ch520", "ch521", "ch522", "ch523", "ch524", "ch525", "ch526", "ch527", "ch528", "ch529",
                "ch530", "ch531", "ch532", "ch533", "ch534", "ch535", "ch536", "ch537", "ch538", "ch539",
                "ch540", "ch541", "ch542", "ch543", "ch544", "ch545", "ch546", "ch547", "ch548", "ch549",
                "ch550", "ch551", "ch552", "ch553", "ch554", "ch555", "ch556", "ch557", "ch558", "ch559"
        };
        Random r = new Random();
        // nextInt(60) yields 0 to 59, matching the sixty array entries exactly; for example, 7
        // selects ch507.
        int i = r.nextInt(60);
        return arr[i];
    }
}

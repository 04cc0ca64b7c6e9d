// Stand-in for Walle's ChannelInfo (com.meituan.android.walle, not served by Maven Central): the
// channel name and extra values written into the APK signing block.
package channel;

import java.util.Map;

public final class ChannelEntry {

    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelEntry(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    /** The channel name, as getChannel. */
    public String getValue() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}

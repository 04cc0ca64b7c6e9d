// Stand-in for Walle's ChannelReader (com.meituan.android.walle, not served by Maven Central). The
// real reader parses the channel block of the APK's v2 signing block; builds here carry no such
// block, so both readers report "no channel" and callers use their default channel.
package channel;

import java.io.File;
import java.util.Map;

public final class ChannelReader {

    private ChannelReader() {
    }

    public static ChannelEntry readEntry(File apkFile) {
        return null;
    }

    public static Map<String, String> readMap(File apkFile) {
        return null;
    }
}

/*
 * Looks up a channel string for a package name, given a Context.
 */
package app.channel;

import android.content.Context;

/**
 * 渠道信息提供商
 */
public interface ChannelProvider {

    String queryChannel(Context context, String packageName);
}

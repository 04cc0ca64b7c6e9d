/*
 * Supplies distribution channel names: either a random code from a fixed set, or the name stored
 * in the channel entry, with a built-in default when none is found.
 */
package com.belralor.booking.common.util;

import android.content.Context;
import android.text.TextUtils;

import channel.ChannelEntry;
import channel.ChannelUtils;

import java.util.Random;

public class ChannelUtil {

    public static String channelCode;
    public static final String defaultChannelName="sample_taxi_googleplay";

    public static final String channelKey="didachannel";

    /**
     * 随机渠道号: ch500 ~ ch559
     * */
    public static String randomChannel(){
        String[] channels={"ch500","ch501","ch502","ch503","ch504","ch505","ch506","ch507","ch508","ch509",
                "ch510","ch511","ch512","ch513","ch514","ch515","ch516","ch517","ch518","ch519",
                "ch520","ch521","ch522","ch523","ch524","ch525","ch526","ch527","ch528","ch529",
                "ch530","ch531","ch532","ch533","ch534","ch535","ch536","ch537","ch538","ch539",
                "ch540","ch541","ch542","ch543","ch544","ch545","ch546","ch547","ch548","ch549",
                "ch550","ch551","ch552","ch553","ch554","ch555","ch556","ch557","ch558","ch559",
        };
        Random random = new Random();
        // The bound 60 equals the array length, so each of ch500 to ch559 is picked with equal
        // chance.
        return channels[random.nextInt(60)];
    }


    public static String getChannelName(Context mContext) {

        String channelName = defaultChannelName;

        // Falls back to defaultChannelName when ChannelUtils returns no entry or the entry's
        // channel is null or empty.
        ChannelEntry channelEntry = ChannelUtils.getChannelEntry(mContext);

        if(channelEntry!=null){
            String nechannelName = channelEntry.getChannel();
            if (!TextUtils.isEmpty(nechannelName)){
                channelName = nechannelName;
            }
        }

        return channelName;
    }


}

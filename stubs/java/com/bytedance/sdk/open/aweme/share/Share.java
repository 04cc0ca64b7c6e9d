// Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk-*), which Maven Central does not serve.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

/** The share request and response (type 4). */
public class Share {

    public static final int TYPE_SHARE = 4;

    public static class Request extends BaseReq {
        public String callerLocalEntry;
        public boolean newShare;
        public boolean shareToPublish;
        public ShareParam shareParam;
        public ArrayList<String> mHashTagList;
        public String mState;
        public MediaContent mMediaContent;

        @Override
        public int getType() {
            return TYPE_SHARE;
        }
    }

    public static class Response extends BaseResp {
        public int subErrorCode;

        @Override
        public int getType() {
            return TYPE_SHARE;
        }
    }
}

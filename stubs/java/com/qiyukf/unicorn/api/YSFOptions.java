// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the SDK's start options; the defaults, as the app hands none over.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public UICustomization uiCustomization;
    public long templateId;
    public OnMessageItemClickListener onMessageItemClickListener = new OnMessageItemClickListener() {
        @Override
        public void onURLClicked(android.content.Context context, String url) {
        }
    };
}

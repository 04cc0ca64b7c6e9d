// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the SDK's image preview screen; the SDK's screens are not part of this app, so nothing opens.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class UrlImagePreviewActivity extends Activity {

    public static void start(Context context, ArrayList<String> urls, int position) {
    }
}

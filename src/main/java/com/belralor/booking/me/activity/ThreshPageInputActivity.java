/*
 * Hosts a thresh-rendered edit page for one text value and hands the entered text back to the
 * caller as an activity result. start builds the page route from a PageInputEntity and launches
 * with startActivityForResult, passing the entity and request code as extras. onCreate reads them
 * back through getIntentData, which sets the validation flags and length limits, before
 * registering handleEvent for page events. handleEvent decides by request code whether to finish
 * with a result or without one, and setResultAndFinish builds the result Intent with the trimmed
 * text.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.me.entity.PageInputEntity;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.StatusBarUtils;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.Map;

public class ThreshPageInputActivity extends DidaThreshActivity {

    public String LOG_TAG = "DiDa-ThreshPageInputActivity";

    public static final String PAGE_ROUTE_FORMAT = "thresh/thresh-page?page=EditPage&title=%s&subTitle=%s&content=%s&placeholder=%s&maxLength=%s&minLength=%s&commitButtonText=%s";
    public PageInputEntity pageEntity;

    /**
     * Defaults stay in force unless the entity supplies a positive value; minLength -1 disables
     * the minimum check, since no trimmed length is below -1.
     */
    public int maxLength = 100;
    public int minLength = -1;
    public int requestCode;

    public boolean showToast = false;
    public boolean emptyEnable = true;

    /**
     * Only "clickCommitBtn" and "back" are handled; any other event name is ignored, and the
     * callback always returns null.
     */
    private String handleEvent(String s, Map map) {
        switch (s) {
            case "clickCommitBtn": {
                String contentText = (String) map.get("contentText");
                // Null is normalised to "" so the trim() calls below cannot throw.
                if (contentText == null || contentText.isEmpty()) {
                    contentText = "";
                }
                // Blank input returns a result when emptyEnable is true, or when it is false and
                // requestCode is 10014; otherwise the page closes without setResult, so the caller
                // sees RESULT_CANCELED.
                if (contentText.trim().isEmpty()) {
                    if (emptyEnable) {
                        finishWithInput(contentText, false);
                    } else {
                        if (requestCode == 10014) {
                            finishWithInput(contentText, false);
                        } else {
                            finish();
                        }
                    }
                } else if (showToast && contentText.trim().length() < minLength) {
                    ToastUtil.showToastText("请至少输入" + minLength + "个字符");
                } else {
                    finishWithInput(contentText, false);
                }
            }
            break;

            case "back": {
                String contentText = (String) map.get("contentText");
                if (contentText == null || contentText.isEmpty()) {
                    contentText = "";
                }
                // Back returns the text only for request codes 10015 and 10014; code 10014 also
                // sets the nickname-refresh stop flag, and any other code finishes with no result.
                if (requestCode == 10015) {
                    finishWithInput(contentText, true);
                } else if (requestCode == 10014) {
                    setResultAndFinish(contentText, true, true);
                } else {
                    finish();
                }
            }
            break;
        }
        return null;
    }

    /**
     * With a null entity every route value is empty and the limits are 100 and -1; a non-null
     * entity's limits go into the route as-is, even when not positive.
     */
    public static void start(Activity activity, PageInputEntity entity, int requestCode) {
        String title = "";
        String subTitle = "";
        String content = "";
        String placeHolder = "";
        int maxLength = 100;
        int minLength = -1;
        String btn = "";

        if (entity != null) {
            title = entity.getTitle();
            subTitle = entity.getSubTitle();
            content = TextUtils.isEmpty(entity.getCurrentText()) ? "" : entity.getCurrentText();
            placeHolder = entity.getHintText();
            maxLength = entity.getMaxLength();
            minLength = entity.getMinLength();
            // The commit-button label is chosen by comparing the title against two string
            // resources, with a generic label as fallback.
            if (ResourceUtil.getInstance().getStringById(R.string.me_edit_name).equals(title)) {
                btn = "确认修改";
            } else if (ResourceUtil.getInstance().getStringById(R.string.cancel_trip_other_reason).equals(title)) {
                btn = "提交原因";
            } else {
                btn = "完成";
            }
        }
        Intent intent = new Intent(activity, ThreshPageInputActivity.class);
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("route", String.format(
                        PAGE_ROUTE_FORMAT,
                        title,
                        subTitle,
                        content,
                        placeHolder,
                        maxLength,
                        minLength,
                        btn))
                .putExtra("destroy_engine_with_activity", true);
        // The entity travels as a Serializable extra and is read back by getIntentData.
        intent.putExtra("pageEntity", entity);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public final void finishWithInput(String inputText, boolean isFromBackButton) {
        setResultAndFinish(inputText, isFromBackButton, false);
    }

    public final void setResultAndFinish(String inputText, boolean isFromBackButton, boolean isStopModifyNickNameUserInfoRefresh) {
        Intent intent = new Intent();
        // Trimming happens here, so blank input from the commit path comes back as "". inputText
        // must be non-null; handleEvent guarantees this.
        intent.putExtra("inputText", inputText.trim());
        intent.putExtra("isFromBackButton", isFromBackButton);
        // The extra is added only for request code 10014 when the flag is true; in every other
        // case it is absent from the result.
        if (requestCode == 10014 && isStopModifyNickNameUserInfoRefresh) {
            intent.putExtra("isStopModifyNickNameUserInfoRefresh", isStopModifyNickNameUserInfoRefresh);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void getIntentData() {
        pageEntity = (PageInputEntity) getIntent().getSerializableExtra("pageEntity");
        // Defaults to 0 when the extra is absent, which matches neither special request code.
        requestCode = getIntent().getIntExtra("requestCode", 0);

        if (pageEntity != null) {
            emptyEnable = pageEntity.isEmptyEnable();
            showToast = pageEntity.isShowToast();
            // Only positive limits replace the field defaults, so a zero or negative value in the
            // entity keeps 100 and -1.
            if (pageEntity.getMaxLength() > 0) {
                maxLength = pageEntity.getMaxLength();
            }
            if (pageEntity.getMinLength() > 0) {
                minLength = pageEntity.getMinLength();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before registerEvent, because handleEvent reads requestCode, emptyEnable and
        // showToast.
        getIntentData();

        StatusBarUtils.setStatusBarColor2(this, R.color.transparent);

        registerEvent((s, map) -> handleEvent(s, map));
    }
}

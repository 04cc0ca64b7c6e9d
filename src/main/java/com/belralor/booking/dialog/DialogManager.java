/*
 * Builds and shows tip dialogs, either from direct arguments or from a server rich-message
 * payload. Each entry point fills a DialogParams object. That object then either makes a
 * BottomTipsDialog through show(type, alertTime) or a SimpleBottomStyleDialog through
 * createBottomDialog, and the caller displays the result. The static currentDialog field is the
 * one shared slot: DialogParams.show dismisses whatever tips dialog it holds before storing the
 * new one. showRichMessageFromJson parses JSON into a BaseEntity and hands it to showRichMessage,
 * which decodes the nested rich message, picks the dialog kind from its type code and falls back
 * to a toast of the plain message.
 */
package com.belralor.booking.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.RichMessageButtonEntity;
import com.belralor.booking.entity.RichMessageEntity;
import com.tortelix.imservice.util.GsonUtil;

import android.app.Activity;

import com.belralor.booking.app.DiDaApplicationLike;

import lib.dida.booking.widget.TopNoticeView;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

public class DialogManager {
    /**
     * Sentinel for "not given". For icon ids it leaves that icon unset. As an alert time,
     * showRichMessage passes it when the payload has no duration or has buttons.
     */
    public static final int NO_VALUE = -1;
    public static final int MAX_ALERT_TIME = 10000;
    /**
     * Defined as MAX_ALERT_TIME, so both are 10000.
     */
    public static final int DEFAULT_ALERT_TIME = MAX_ALERT_TIME;
    public static final int TOAST_DURATION = 3500;
    public static final int TOAST_LONG_DURATION = 5000;

    /**
     * Holds the latest tips dialog built by DialogParams.show. It is public and static, so any
     * code can read or replace it, and show uses it to find the dialog to dismiss.
     */
    public static BottomTipsDialog currentDialog = null;

    public static BottomTipsDialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * Returns the dialog just stored so calls can chain. Storing null makes the next
     * DialogParams.show skip its dismiss step.
     */
    public static BottomTipsDialog setCurrentDialog(BottomTipsDialog dialog) {
        currentDialog = dialog;
        return currentDialog;
    }

    /**
     * Shows a type-20 tips dialog built from plain arguments and returns it already displayed.
     * Pass NO_VALUE to skip the left icon. Each button string becomes a RichMessageButtonEntity
     * with an empty second argument.
     */
    public static BottomTipsDialog showNoticeDialog(@NotNull String title,
                                                    @Nullable List<String> subList,
                                                    int leftIconResId,
                                                    int rightIconResId,
                                                    @Nullable List<String> buttonList,
                                                    int alertTime) {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setTitle(title);
        // A null or empty sublist leaves hasSubTitle false.
        if (subList != null && subList.size() > 0) {
            dialogParams.setSubTitles(subList);
        }

        if (leftIconResId != NO_VALUE) {
            dialogParams.setLeftIconResId(leftIconResId);
        }
        if (rightIconResId != NO_VALUE) {
            dialogParams.setRightIconResId(rightIconResId);
        }
        // -2 is a separate sentinel from NO_VALUE and selects the transparent colour as the right
        // icon. Every other value, NO_VALUE or a real id, ends here as the down-arrow drawable, so
        // hasRightIcon is always true after this block.
        if (rightIconResId == -2) {
            dialogParams.setRightIconResId(R.color.transparent);
        } else {
            dialogParams.setRightIconResId(R.drawable.home_icon_notice_arrow_down);
        }


        //按钮的内容
        if (buttonList !=null&&!buttonList.isEmpty()){
            // Wraps each label in the caller's order; for example two labels give two entities in
            // the same order.
            List<RichMessageButtonEntity> richMessageButtonEntityList = new ArrayList<>(buttonList.size());

            for (int i = 0; i < buttonList.size(); i++) {
                RichMessageButtonEntity richMessageButtonEntity = new RichMessageButtonEntity(buttonList.get(i), "");
                richMessageButtonEntityList.add(richMessageButtonEntity);
            }

            if (!buttonList.isEmpty()) {
                //按钮的内容
                dialogParams.setButtons(richMessageButtonEntityList);
            }

        }

        // show(type, alertTime) only builds the dialog and registers it in currentDialog,
        // dismissing the previous one. The explicit show() after it is what displays it.
        BottomTipsDialog bottomTipsDialog = dialogParams.show(NewDialogType.TYPE_RICH_20, alertTime);
        bottomTipsDialog.show();
        return bottomTipsDialog;
    }

    /**
     * Dialog kind codes. showRichMessage sends 10, 11 and every code from 12 to 19 to the
     * bottom-sheet dialog, and the 20–32 codes to BottomTipsDialog layouts.
     */
    public @interface NewDialogType {
        /**
         * 简单提示的底部弹窗
         */
        int TYPE_SIMPLE_BOTTOM = 10;
        int TYPE_BOTTOM_ALT = 11;
        int TYPE_RICH_22 = 22;
        int TYPE_RICH_21 = 21;
        int TYPE_RICH_20 = 20;
        int TYPE_RICH_30 = 30;
        int TYPE_RICH_31 = 31;
        int TYPE_RICH_32 = 32;
    }

    /**
     * Turns a server BaseEntity into a dialog by parsing its rich_message string as a
     * RichMessageEntity. When parsing yields null or throws, the plain message is toasted instead,
     * unless it is empty or contains the fixed login-prompt phrase. Returns quietly when either
     * argument is null.
     */
    public static void showRichMessage(@NotNull FragmentManager fragmentManager, BaseEntity entity) {
        if (fragmentManager == null || entity == null) {
            return;
        }
        String rich_message = entity.getRich_message();
        try {
            RichMessageEntity richEntity = GsonUtil.fromJson(rich_message, RichMessageEntity.class);
            if (richEntity == null) {
                if (entity.getMessage() != null && !StringUtils.isEmpty(entity.getMessage())
                        && !entity.getMessage().contains("登录后进行相关操作")) {
                    ToastUtil.showToastText(entity.getMessage());
                }
                return;
            }
            // Rich-text mode is set only on this path; the plain-argument builders leave it false.
            DialogParams params = new DialogParams();
            params.setRichTextMode(true);
            params.setTitle(richEntity.getTitle());

            // Any non-null image sets the background URL and hasBgImg, even when the string is
            // empty. The left-icon check below additionally requires it to be non-empty.
            if (richEntity.getImage() != null) {
                params.setBgImgUrl(richEntity.getImage());
            }

            if (richEntity.getSubtitles() != null && richEntity.getSubtitles().size() > 0) {
                params.setSubTitles(richEntity.getSubtitles());
            }

            if (!TextUtils.isEmpty(richEntity.getExtraData())) {
                params.setExtraData(richEntity.getExtraData());
            }

            //自动关闭时间
            int alertTime = richEntity.getDuration() == 0.0 ? NO_VALUE : (int) (richEntity.getDuration() * 1000);
            // Duration is multiplied by 1000 and the cast truncates: 2.5 gives 2500, 1.2345 gives
            // 1234, and exactly 0.0 gives NO_VALUE.
            if (richEntity.getButtons() != null && richEntity.getButtons().size() > 0) {
                //存在按钮时，不使用duration
                alertTime = NO_VALUE;
                //按钮的内容
                params.setButtons(richEntity.getButtons());
            }

            // Only codes 20, 21 and 22 with a non-empty image reuse it as the left icon, which
            // sets hasLeftIcon. Other codes get only the background URL.
            if ((richEntity.getType() == NewDialogType.TYPE_RICH_21
                    || richEntity.getType() == NewDialogType.TYPE_RICH_22
                    || richEntity.getType() == NewDialogType.TYPE_RICH_20)
                    && richEntity.getImage() != null
                    && !TextUtils.isEmpty(richEntity.getImage())) {
                //左侧图标
                params.setLeftIconUrl(richEntity.getImage());
            }

            //底部通知
            if (richEntity.getType() > 11
                    && richEntity.getType() < 20) {
                // Codes 12 through 19 all become the simple bottom sheet and return before the
                // switch; the bounds are exclusive, so 11 and 20 do not match. Both click
                // listeners are passed as null, and alertTime is never used on this path.
                params.createBottomDialog(fragmentManager, NewDialogType.TYPE_SIMPLE_BOTTOM, null, null).showDialog();
                return;
            }


            // Code 20 is shown with the type-31 layout, not 20. Only codes not listed here (for
            // example 0 or 25) reach type 20, through the default branch.
            switch (richEntity.getType()) {
                case NewDialogType.TYPE_BOTTOM_ALT:
                    //弹窗
                    params.createBottomDialog(fragmentManager, NewDialogType.TYPE_BOTTOM_ALT, null, null).showDialog();
                    break;
                case NewDialogType.TYPE_SIMPLE_BOTTOM:
                    params.createBottomDialog(fragmentManager, NewDialogType.TYPE_SIMPLE_BOTTOM, null, null).showDialog();
                    break;
                case NewDialogType.TYPE_RICH_21:
                    params.show(NewDialogType.TYPE_RICH_21, alertTime).show();
                    break;
                case NewDialogType.TYPE_RICH_22:
                    params.show(NewDialogType.TYPE_RICH_22, alertTime).show();
                    break;
                case NewDialogType.TYPE_RICH_30:
                    params.show(NewDialogType.TYPE_RICH_30, alertTime).show();
                    break;
                case NewDialogType.TYPE_RICH_20:
                case NewDialogType.TYPE_RICH_31:
                    params.show(NewDialogType.TYPE_RICH_31, alertTime).show();
                    break;
                case NewDialogType.TYPE_RICH_32:
                    params.show(NewDialogType.TYPE_RICH_32, alertTime).show();
                    break;
                default:
                    params.show(NewDialogType.TYPE_RICH_20, alertTime).show();
            }
        } catch (Exception e) {
            // Any exception while parsing or building lands here. That includes the
            // IllegalArgumentException DialogParams throws when the payload has no title, and it
            // gets the same toast rule as a null parse.
            if (entity.getMessage() != null && !StringUtils.isEmpty(entity.getMessage())
                    && !entity.getMessage().contains("登录后进行相关操作")) {
                ToastUtil.showToastText(entity.getMessage());
            }
            return;
        }
    }

    /**
     * Same steps as showNoticeDialog, but it also stores the background colour string and uses the
     * type-21 layout instead of type 20.
     */
    public static BottomTipsDialog showDialogWithBg(@NotNull String title,
                                                    String bgColor,
                                                    @Nullable List<String> subList,
                                                    int leftIconResId,
                                                    int rightIconResId,
                                                    @Nullable List<String> buttonList,
                                                    int alertTime) {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setTitle(title);
        dialogParams.setBgColor(bgColor);

        if (subList != null && subList.size() > 0) {
            dialogParams.setSubTitles(subList);
        }

        if (leftIconResId != NO_VALUE) {
            dialogParams.setLeftIconResId(leftIconResId);
        }
        if (rightIconResId != NO_VALUE) {
            dialogParams.setRightIconResId(rightIconResId);
        }

        if (rightIconResId == -2) {
            dialogParams.setRightIconResId(R.color.transparent);
        } else {
            dialogParams.setRightIconResId(R.drawable.home_icon_notice_arrow_down);
        }

        //按钮的内容
        if (buttonList != null && !buttonList.isEmpty()) {
            List<RichMessageButtonEntity> richMessageButtonEntityList = new ArrayList<>(buttonList.size());
            for (int i = 0; i < buttonList.size(); i++) {
                RichMessageButtonEntity richMessageButtonEntity = new RichMessageButtonEntity(buttonList.get(i), "");
                richMessageButtonEntityList.add(richMessageButtonEntity);
            }
            if (!buttonList.isEmpty()) {
                //按钮的内容
                dialogParams.setButtons(richMessageButtonEntityList);
            }
        }

        BottomTipsDialog bottomTipsDialog = dialogParams.show(NewDialogType.TYPE_RICH_21, alertTime);
        bottomTipsDialog.show();
        return bottomTipsDialog;

    }

    /**
     * Like showDialogWithBg plus the needBg flag. Passing true gives the same configuration as
     * showDialogWithBg, since true is the DialogParams default.
     */
    public static BottomTipsDialog showDialogWithBgFlag(@NotNull String title,
                                                        String bgColor,
                                                        @Nullable List<String> subList,
                                                        int leftIconResId,
                                                        int rightIconResId,
                                                        @Nullable List<String> buttonList,
                                                        int alertTime,
                                                        boolean needBg) {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setTitle(title);
        dialogParams.setBgColor(bgColor);
        dialogParams.setNeedBg(needBg);

        if (subList != null && subList.size() > 0) {
            dialogParams.setSubTitles(subList);
        }

        if (leftIconResId != NO_VALUE) {
            dialogParams.setLeftIconResId(leftIconResId);
        }
        if (rightIconResId != NO_VALUE) {
            dialogParams.setRightIconResId(rightIconResId);
        }

        if (rightIconResId == -2) {
            dialogParams.setRightIconResId(R.color.transparent);
        } else {
            dialogParams.setRightIconResId(R.drawable.home_icon_notice_arrow_down);
        }

        //按钮的内容
        if (buttonList != null && !buttonList.isEmpty()) {
            List<RichMessageButtonEntity> richMessageButtonEntityList = new ArrayList<>(buttonList.size());
            for (int i = 0; i < buttonList.size(); i++) {
                RichMessageButtonEntity richMessageButtonEntity = new RichMessageButtonEntity(buttonList.get(i), "");
                richMessageButtonEntityList.add(richMessageButtonEntity);
            }
            if (!buttonList.isEmpty()) {
                //按钮的内容
                dialogParams.setButtons(richMessageButtonEntityList);
            }
        }

        BottomTipsDialog bottomTipsDialog = dialogParams.show(NewDialogType.TYPE_RICH_21, alertTime);
        bottomTipsDialog.show();
        return bottomTipsDialog;

    }

    /**
     * A null target, a parse failure or a null result all return without any toast, unlike
     * failures inside showRichMessage.
     */
    public static void showRichMessageFromJson(FragmentManager target, String json) {
        if (target == null) {
            return;
        }
        BaseEntity entity;
        try {
            entity = GsonUtil.fromJson(json, BaseEntity.class);
            if (entity == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        showRichMessage(target, entity);
    }

    /**
     * A notice bar over the top of the current page; null when no page is in front. The listener
     * (or, without one, nothing) handles a tap; a duration of NO_VALUE keeps it until closed.
     */
    public static TopNoticeView showTopNotice(String text, String bgColor, @Nullable String url, int iconResId,
                                              int arrowResId, @Nullable View.OnClickListener listener, int duration) {
        // Also returns null without building the view when the current activity is finishing.
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new TopNoticeView(activity, text, bgColor, iconResId, arrowResId, listener).show(activity, duration);
    }

    /**
     * No buttons and a right icon of NO_VALUE, so the right icon ends up as the down-arrow
     * drawable; uses the type-21 layout.
     */
    public static BottomTipsDialog showSimpleDialog(String title, int alertTime) {
        return showDialogWithBg(title, "#FC4D5663", null, NO_VALUE, NO_VALUE, null, alertTime);
    }

    /**
     * One button with the fixed acknowledgement label. The -2 right icon id makes the right icon
     * transparent.
     */
    public static BottomTipsDialog showConfirmDialog(String title, int alertTime) {
        List<String> buttonList = new ArrayList<>();
        buttonList.add("我知道了");
        return showDialogWithBg(title, "#FF4D5663", null, NO_VALUE, -2, buttonList, alertTime);
    }

    /**
     * Goes through showDialogWithBgFlag so that needBg reaches DialogParams; otherwise it matches
     * showConfirmDialog.
     */
    public static BottomTipsDialog showConfirmDialogWithBgFlag(String title, int alertTime, boolean needBg) {
        List<String> buttonList = new ArrayList<>();
        buttonList.add("我知道了");
        return showDialogWithBgFlag(title,
                "#FF4D5663",
                null,
                NO_VALUE,
                -2,
                buttonList,
                alertTime,
                needBg);
    }

    /**
     * Mutable settings read by the dialogs. Setters for icons, background images and subtitles
     * also raise the matching has* flag. show, createBottomDialog and createToastDialog pass this
     * same object, not a copy, to the dialog they build.
     */
    public static final class DialogParams {
        public String title;
        public List<String> subTitles;
        public boolean useRichTextMode = false;
        public String bgColor;
        public boolean hasBgImg = false;//是否有背景图片
        public boolean hasSubTitle = false;//是否有副标题
        /**
         * Starts true, and only setHasRightButton changes it.
         */
        public boolean hasRightButton = true;//带按钮的提示是有右边的button
        /**
         * -1 and empty strings are the unset values. The has* flags, not these values, record
         * whether a setter ran.
         */
        public int bgImgResId = -1;
        public String bgImgUrl = "";
        public String leftIconUrl = "";
        public int leftIconResId = -1;
        public String rightIconUrl = "";
        public int rightIconResId = -1;
        public List<RichMessageButtonEntity> buttons;
        public String extraData;
        //是否需要背景
        public boolean needBg = true;
        public boolean hasLeftIcon = false;//是否有左侧图标
        public boolean hasRightIcon = false;//是否有右侧图标


        public void setHasLeftIcon(boolean hasLeftIcon) {
            this.hasLeftIcon = hasLeftIcon;
        }

        public void setHasRightButton(boolean hasRightButton) {
            this.hasRightButton = hasRightButton;
        }

        public void setHasRightIcon(boolean hasRightIcon) {
            this.hasRightIcon = hasRightIcon;
        }

        /**
         * Either the resource id or the URL setter marks the left icon present. The other form
         * keeps its default, so both can be set at once.
         */
        public void setLeftIconResId(int leftIconResId) {
            this.hasLeftIcon = true;
            this.leftIconResId = leftIconResId;
        }

        public void setLeftIconUrl(String leftIconUrl) {
            this.hasLeftIcon = true;
            this.leftIconUrl = leftIconUrl;
        }

        public void setNeedBg(boolean needBg) {
            this.needBg = needBg;
        }

        public void setRightIconResId(int rightIconResId) {
            this.hasRightIcon = true;
            this.rightIconResId = rightIconResId;
        }

        public void setRightIconUrl(String rightIconUrl) {
            this.hasRightIcon = true;
            this.rightIconUrl = rightIconUrl;
        }

        public void setSubTitles(List<String> subTitleList) {
            this.hasSubTitle = true;
            this.subTitles = subTitleList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRichTextMode(boolean useRichTextMode) {
            this.useRichTextMode = useRichTextMode;
        }

        /**
         * Requires a non-null title. Dismisses the current tips dialog if the shared slot holds
         * one, then stores a new BottomTipsDialog there and configures it with this object, the
         * type and alertTime. It returns the dialog without displaying it, so callers must call
         * show() on the result.
         */
        public BottomTipsDialog show(@NewDialogType int type, int alertTime) {
            if (title == null) {
                throw new IllegalArgumentException("Dialog title must not null!");
            }
            //是否当前有提示框存在
            if (null != DialogManager.getCurrentDialog()) {
                //关闭这个弹窗
                BottomTipsDialog.dismissCurrentTips();
            }

            DialogManager.setCurrentDialog(new BottomTipsDialog());
            DialogManager.getCurrentDialog().setDialogConfig(this);
            DialogManager.getCurrentDialog().setDialogType(type);
            DialogManager.getCurrentDialog().setAlertTime(alertTime);
            return DialogManager.getCurrentDialog();
        }
//--------------------底部弹窗---------------------

        public SimpleBottomStyleDialog createBottomDialog(FragmentManager fragmentManager,
                                                          @NewDialogType int type,
                                                          View.OnClickListener leftOnClickListener,
                                                          View.OnClickListener rightOnClickListener) {
            if (title == null) {
                throw new IllegalArgumentException("Dialog title must not null!");
            }

            SimpleBottomStyleDialog simpleBottomStyleDialog = new SimpleBottomStyleDialog();
            simpleBottomStyleDialog.setConfig(this);
            simpleBottomStyleDialog.setDialogType(type);
            simpleBottomStyleDialog.setFragmentManager(fragmentManager);
            simpleBottomStyleDialog.setLeftClickListener(leftOnClickListener);
            simpleBottomStyleDialog.setRightClickListener(rightOnClickListener);
            return simpleBottomStyleDialog;
        }

        //--------初始化Toast的弹窗--------------------

        public SimpleToastDialog createToastDialog(@SimpleToastDialog.Position int alignGravity,
                                                   FragmentManager fragmentManager,
                                                   View.OnClickListener rightOnClickListener) {
            if (title == null) {
                throw new IllegalArgumentException("Dialog title must not null!");
            }

            String message = "我知道了";

            if (null != buttons && (!buttons.isEmpty())) {
                message = buttons.get(0).getTitle();
            }

            SimpleToastDialog simpleBottomStyleDialog = new SimpleToastDialog.Builder()
                    .setMessage(getTitle2())
                    .setPosition(alignGravity)
                    .setButtonText(message)
                    .setFragmentManager(fragmentManager)
                    .setConfirmListener(rightOnClickListener)
                    .create();


            return simpleBottomStyleDialog;
        }

        public int getBgImgResId() {
            return bgImgResId;
        }

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public List<RichMessageButtonEntity> getButtons() {
            return buttons;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getExtraData() {
            return extraData;
        }

        public int getLeftIconResId() {
            return leftIconResId;
        }

        public String getLeftIconUrl() {
            return leftIconUrl;
        }

        public int getRightIconResId() {
            return rightIconResId;
        }

        public String getRightIconUrl() {
            return rightIconUrl;
        }

        public List<String> getSubTitles() {
            return subTitles;
        }

        /**
         * Returns title; createToastDialog uses it as the toast message.
         */
        public String getTitle2() {
            return title;
        }

        public boolean hasBgImg() {
            return hasBgImg;
        }

        public boolean hasLeftIcon() {
            return hasLeftIcon;
        }

        public boolean hasRightButton() {
            return hasRightButton;
        }

        public boolean hasRightIcon() {
            return hasRightIcon;
        }

        public boolean hasSubTitle() {
            return hasSubTitle;
        }

        public boolean isNeedBg() {
            return needBg;
        }

        public boolean isRichTextMode() {
            return useRichTextMode;
        }

        public void setBgImgResId(int bgImgResId) {
            this.hasBgImg = true;
            this.bgImgResId = bgImgResId;
        }

        public void setBgImgUrl(String bgImgUrl) {
            this.hasBgImg = true;
            this.bgImgUrl = bgImgUrl;
        }

        /**
         * Stores the list reference as given and sets no has* flag, so hasRightButton keeps its
         * current value.
         */
        public void setButtons(List<RichMessageButtonEntity> buttonContents) {
            this.buttons = buttonContents;
        }

        public void setBgColor(String dialogBgColor) {
            this.bgColor = dialogBgColor;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }
    }
}

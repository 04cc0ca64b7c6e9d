/*
 * A bottom-sheet dialog offers sharing targets for a ShareInfo passed in its arguments, then runs
 * the one the user taps. onCreate reads the arguments and gets the UMShareAPI. onCreateView then
 * has buildSharePlatforms fill the grid, based on which apps are installed, the showChannel
 * filter, and whether linkUrl and savePath are set. A tap dispatches on the cell's label to link
 * copying, image saving, SMS, WeChat chat or mini program, Moments or DingTalk, mostly through
 * ShareHelper, which gets this instance as its ShareCallback. onShareStart shows a loading dialog
 * that dismissHandler closes after 3 seconds, and onShareResult, a WXShareEvent or the tapped
 * action closes the sheet.
 */
package com.belralor.booking.share;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.JsResultCallback;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.LoadingDialog;
import com.belralor.booking.entity.SharePlatformEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.WXShareEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.FileDownloader;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.ResourceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import image.save.ImageFiles;

public final class ShareDialogFragment extends BaseBottomDialogFragment implements ShareHelper.ShareCallback {

    /**
     * 微信
     */
    public static final int PLATFORM_WECHAT = 0;
    /**
     * 朋友圈
     */
    public static final int PLATFORM_MOMENTS = 1;

    /**
     * Argument key for the Parcelable ShareInfo. Both factory methods set it and onCreate reads
     * it.
     */
    public static final String KEY_SHARE_INFO = "shareInfo";

    //是否是来自打车详情
    public static final String KEY_IS_FROM_TAXI_DETAIL = "is_from_taxi_detail";
    /**
     * Value stored in resultCode after a successful share; onShareResult stores 1 on failure.
     * saveShareResult passes resultCode with shareChannel to reportShareStatus.
     */
    public static final int RESULT_OK = 0;

    /**
     * When non-empty, a tap on the WeChat cell shares a mini program built from dynamic config
     * instead of the ShareInfo.
     */
    public String rideShareId;
    public static final String KEY_RIDE_SHARE_ID = "ride_share_id";

    /**
     * When true, the WeChat, Moments and DingTalk paths overwrite shareInfo.image with the bundled
     * trip picture before sharing.
     */
    public boolean fromTaxiDetail = false;

    public GridView shareGrid;
    /**
     * Both install flags are recomputed on each buildSharePlatforms call and only decide which
     * cells are listed.
     */
    public boolean weixinInstalled;
    public boolean dingtalkInstalled;

    public UMShareAPI umShareApi;
    public ShareInfo shareInfo;
    public int resultCode;
    /**
     * Set only on the SMS path, to "message", just before saveShareResult reports it.
     */
    public String shareChannel;
    /**
     * sendSms appends this to the SMS body; shareBySms sets it to the link URL or to empty before
     * every send.
     */
    public String smsExtraText = "";
    /**
     * Replaced on each onShareStart for a known platform, and dismissed in onPause, in onDestroy
     * and by dismissHandler.
     */
    public LoadingDialog loadingDialog;

    public static final String KEY_RIDE_ID = "ride_id";
    public static final String KEY_RIDE_STATUS = "ride_status";

    /**
     * Zero, the default when the argument is absent, makes trackShareEvent send nothing.
     */
    public long rideId;
    public int rideStatus;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    /**
     * Puts every ride field into the arguments so they survive fragment recreation; onCreate reads
     * each key back with false or 0 as the default.
     */
    public static ShareDialogFragment newInstanceWithRide(ShareInfo shareInfo, long rideId, String rideShareId,
                                                          int rideStatus, boolean fromTaxiDetail) {
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SHARE_INFO, shareInfo);
        bundle.putSerializable(KEY_IS_FROM_TAXI_DETAIL, fromTaxiDetail);
        bundle.putLong(KEY_RIDE_ID, rideId);
        bundle.putString(KEY_RIDE_SHARE_ID, rideShareId);
        bundle.putInt(KEY_RIDE_STATUS, rideStatus);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Sets only the ShareInfo, so rideId stays 0 (no ride tracking) and rideShareId stays null
     * (WeChat uses shareToPlatform).
     */
    public static ShareDialogFragment newInstance(ShareInfo shareInfo) {
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SHARE_INFO, shareInfo);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment life and unregistered in onDestroy, so
        // onEventMainThread can close the sheet at any point.
        EventBusHelper.register(this);
        if (getArguments() != null) {
            shareInfo = getArguments().getParcelable(KEY_SHARE_INFO);
            fromTaxiDetail = getArguments().getBoolean(KEY_IS_FROM_TAXI_DETAIL, false);
            rideId = getArguments().getLong(KEY_RIDE_ID, 0);
            rideStatus = getArguments().getInt(KEY_RIDE_STATUS, 0);
            rideShareId = getArguments().getString(KEY_RIDE_SHARE_ID);
        }

        // Fetched here because onCreate runs before onCreateView, where buildSharePlatforms uses
        // it for the WeChat install check.
        umShareApi = UMShareAPI.get(getActivity());
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Throws if the base class returns no view. The grid must be stored before
        // buildSharePlatforms sets its adapter and click listener.
        shareGrid = Objects.requireNonNull(view).findViewById(R.id.layout_share_action);
        // With no ShareInfo the grid gets no adapter and no click listener, so the sheet shows no
        // targets.
        if (shareInfo != null) {
            buildSharePlatforms(shareInfo.showChannel);
        }

        return view;
    }

    /**
     * Builds the cell list and binds it to the grid. An empty filter value lists WeChat, Moments,
     * DingTalk and SMS in that order; a non-empty value lists WeChat, DingTalk, Moments and SMS,
     * each only when its token appears. Copy-link and save-picture cells are always appended last
     * when their fields are set. Every entity is created enabled.
     */
    public final void buildSharePlatforms(String value) {
        final List<SharePlatformEntity> items = new ArrayList<>();
        weixinInstalled = umShareApi.isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
        // The DingTalk API object built here is used only for the install and API-support checks
        // below; release channels build it with the driver app id.
        boolean isReleaseChannel = ProviderConfig.isReleaseChannel();
        IDDShareApi api;
        if (isReleaseChannel) {
            api = DDShareApiFactory.createDDShareApi(getContext(), ResourceUtil.getInstance().getStringById(R.string.DINGTALK_DRIVER_APPID), true);
        } else {
            api = DDShareApiFactory.createDDShareApi(getContext(), ResourceUtil.getInstance().getStringById(R.string.DINGTALK_APPID), true);
        }
        dingtalkInstalled = api.isDDAppInstalled() && api.isDDSupportAPI();

        //根据传回的数据 信息判断显示微信 钉钉
        if (TextUtils.isEmpty(value)) {
            if (weixinInstalled) {
                items.add(new SharePlatformEntity(R.drawable.icon_share_wechat, getResources().getString(R.string.weixin), true));
                items.add(new SharePlatformEntity(R.drawable.icon_moment, "朋友圈", true));
            }
            if (dingtalkInstalled) {
                items.add(new SharePlatformEntity(R.drawable.icon_dingding, getResources().getString(R.string.sina_dingtalk), true));
            }
            items.add(new SharePlatformEntity(R.drawable.public_share_message, getResources().getString(R.string.share_message), true));
        } else {
            // Matching is by substring, so any separator works. For example, "wxmsg,message" with
            // WeChat installed lists the WeChat cell and then the SMS cell.
            if (value.contains("wxmsg") && weixinInstalled) {
                items.add(new SharePlatformEntity(R.drawable.icon_share_wechat, getResources().getString(R.string.weixin), true));
            }
            if (value.contains("dingtalk") && dingtalkInstalled) {
                items.add(new SharePlatformEntity(R.drawable.icon_dingding, getResources().getString(R.string.sina_dingtalk), true));
            }
            if (value.contains("wxtimeline") && weixinInstalled) {
                items.add(new SharePlatformEntity(R.drawable.icon_moment, "朋友圈", true));
            }
            if (value.contains("message")) {
                items.add(new SharePlatformEntity(R.drawable.public_share_message, getResources().getString(R.string.share_message), true));
            }
        }


        // shareInfo is non-null here because onCreateView calls this method only after checking
        // it.
        if (!TextUtils.isEmpty(shareInfo.linkUrl)) {
            items.add(new SharePlatformEntity(R.drawable.public_share_replication_link, "复制链接", true));
        }

        if (!TextUtils.isEmpty(shareInfo.savePath)) {
            items.add(new SharePlatformEntity(R.drawable.public_share_save_picture, "保存图片", true));
        }
        // The adapter captures the local items list, and getItemAtPosition in the click listener
        // returns those same entities. getView inflates a fresh view each time and ignores
        // convertView.
        shareGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SharePlatformEntity item = items.get(position);
                TextView itemText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_share_platform, null,
                        false);
                itemText.setText(item.getMessage());
                // Disabled entities would be drawn in the lighter grey; all entities built above
                // are enabled.
                itemText.setTextColor(item.isEnable() ? getResources().getColor(R.color.color_4d535a) : getResources().getColor(R.color.color_D5DAE5));

                Drawable drawable = getResources().getDrawable(item.getIcon());
                // setCompoundDrawables draws nothing unless the drawable has bounds, so its
                // minimum size is applied first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                itemText.setCompoundDrawables(null, drawable, null, null);
                return itemText;
            }
        });

        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shareInfo == null || getActivity() == null) {
                    return;
                }
                SharePlatformEntity item = (SharePlatformEntity) parent.getItemAtPosition(position);
                if (item != null && item.isEnable()) {
                    // Ride tracking runs for every enabled tap, before the action is dispatched.
                    trackShareEvent(item.getMessage());
                    // Dispatch compares the cell's label text. Labels built in buildSharePlatforms
                    // must equal these literals and string resources exactly, or the tap does
                    // nothing beyond tracking.
                    if (item.getMessage().equals("复制链接")){
                        new ShareHelper().copyToClipboard(shareInfo.linkUrl,getContext());
                        JsResultCallback.showToastText("复制成功");
                        dismissAllowingStateLoss();
                    }else if (item.getMessage().equals("保存图片")){
                        // When this check passes but WRITE_EXTERNAL_STORAGE is denied, the
                        // permission is requested with code 300 and the tap returns. The save
                        // starts only on a later tap.
                        if (PermissionEventUtils.isStoragePermissionGranted()){
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                                return;
                            }
                        }

                        try {
                            // The extension keeps its dot, taken from the last dot in the last
                            // path segment of savePath, ignoring any query, so ".../a.jpg?x=1"
                            // gives ".jpg". If that segment has no dot, the extension is empty.
                            final String lastSegment = Uri.parse(shareInfo.savePath).getLastPathSegment();
                            final String fileExt = (lastSegment != null && lastSegment.lastIndexOf(".") >= 0)
                                    ? lastSegment.substring(lastSegment.lastIndexOf(".")) : ""; // 文件后缀
                           // On Android 10 and above ImageFiles saves directly from the URL. Older
                           // versions download into AppConfig.DIDA_DIR and then hand the file to
                           // ShareHelper.saveImage. In both cases an empty path in the callback
                           // counts as failure.
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                               ImageFiles.Companion.saveImageFromUrl(getContext(), shareInfo.savePath, new FileDownloader.DownloadFinishListener() {
                                   @Override
                                   public void onFinished(String stringPath) {
                                       if (TextUtils.isEmpty(stringPath)) {
                                           JsResultCallback.showToastText("分享失败");
                                       } else {
                                           JsResultCallback.showToastText("保存成功");
                                       }
                                       // The sheet closes when the callback arrives, whether the
                                       // save succeeded or failed.
                                       dismissAllowingStateLoss();

                                   }
                               });
                           }else {


                               File dir = new File(AppConfig.DIDA_DIR);
                               if (!dir.exists()) {
                                   dir.mkdirs();
                               }
                               // The file name is the current time in milliseconds plus the
                               // extension. For example, millis 123 and ".png" give "123.png".
                               final File file = new File(dir, System.currentTimeMillis() + fileExt);
                               FileDownloader.downloadToFile(file.getAbsolutePath(), shareInfo.savePath, new FileDownloader.DownloadFinishListener() {
                                   @Override
                                   public void onFinished(String stringPath) {
                                       if (TextUtils.isEmpty(stringPath)) {
                                           JsResultCallback.showToastText("分享失败");
                                       } else {

                                           // If the fragment has lost its activity by the time the
                                           // download finishes, the file is kept on disk but not
                                           // passed to ShareHelper.
                                           if (getActivity() != null) {
                                               ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, ShareDialogFragment.this);
                                               String absolutePath = file.getAbsolutePath();
                                               shareHelper.saveImage(absolutePath, fileExt);
                                           }
                                       }

                                       dismissAllowingStateLoss();
                                   }
                               });

                           }
                        }catch (Exception e){
                            // Only exceptions thrown before the downloads start land here;
                            // failures inside the download callbacks are reported by those
                            // callbacks.
                            dismissAllowingStateLoss();
                            JsResultCallback.showToastText("图片保存失败");
                        }

                        // Returning keeps the save-picture tap from reaching the channel dispatch
                        // below.
                        return;
                    }


                    // On the SMS path the status is reported with RESULT_OK right after the
                    // composer is launched, and this is the only branch that calls
                    // saveShareResult.
                    if (TextUtils.equals(item.getMessage(), "短信")) {

                        shareChannel = "message";
                        shareBySms();
                        resultCode = RESULT_OK;
                        saveShareResult();
                        trackShareGroup(item.getMessage());
                    } else if (TextUtils.equals(item.getMessage(), getResources().getString(R.string.weixin))) {
                        resultCode = RESULT_OK;
                        // With a ride share id, the mini program comes from dynamic config and
                        // does not go through ShareHelper or onShareResult.
                        if(!TextUtils.isEmpty(rideShareId)) {
                            shareMiniProgram();
                        } else {
                            shareToPlatform(PLATFORM_WECHAT);
                        }
                        if (ShareDialogFragment.this.isAdded() && !ShareDialogFragment.this.isDetached()) {
                            dismissAllowingStateLoss();
                        }
                        trackShareGroup(item.getMessage());
                    } else if(TextUtils.equals(item.getMessage(), "朋友圈")){
                        resultCode = RESULT_OK;
                        shareToPlatform(PLATFORM_MOMENTS);
                        trackShareGroup(getResources().getString(R.string.cicle_friend));
                        if (ShareDialogFragment.this.isAdded() && !ShareDialogFragment.this.isDetached()) {
                            dismissAllowingStateLoss();
                        }
                    }
                    else if (TextUtils.equals(item.getMessage(), getResources().getString(R.string.sina_dingtalk))) {
                        // DingTalk closes the sheet before starting the share, while the WeChat
                        // paths close it afterwards.
                        if (ShareDialogFragment.this.isAdded() && !ShareDialogFragment.this.isDetached()) {
                            dismissAllowingStateLoss();
                        }
                        shareToDingtalk();
                        trackShareGroup(getResources().getString(R.string.sina_dingtalk));
                    }
                }
            }
        });
    }

    /**
     * Called by ShareHelper. A non-empty msg is shown as a toast; true stores RESULT_OK and false
     * stores 1. Either way the sheet closes if it is still attached.
     */
    @Override
    public void onShareResult(String msg, boolean result) {
        if (!TextUtils.isEmpty(msg)) {
            JsResultCallback.showToastText(msg);
        }

        if (result) {
            resultCode = RESULT_OK;
            if (this.isAdded() && !this.isDetached()) {
                dismissAllowingStateLoss();
            }
        } else {
            resultCode = 1;
            if (this.isAdded() && !this.isDetached()) {
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Sends title, link and target name to analytics. Any exception is caught so that a tracking
     * failure cannot stop the share.
     */
    public final void trackShareGroup(String shareName) {
        try {
            Map<String, Object> args = new HashMap<>();
            args.put("title", shareInfo.getTitle());
            args.put("url", shareInfo.getLinkUrl());
            args.put("type", shareName);
            AdTrackUtil.onEvent(getContext(), "ckd_basic_app_shareGroup", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports shareChannel and resultCode through the ShareInfo; with a null ShareInfo nothing is
     * sent.
     */
    public final void saveShareResult() {
        if (shareInfo != null) {
            shareInfo.reportShareStatus(shareChannel, resultCode);
        }
    }

    /**
     * Sets channel and possibly image on the shared ShareInfo object itself, so a later share from
     * the same sheet sees these values.
     */
    public final void shareToDingtalk() {
        if (shareInfo == null) {
            return;
        }

        shareInfo.channel = "dingtalk";

        if (fromTaxiDetail) {
            shareInfo.image = new ShareInfo.ResImage(R.drawable.share_trip_picture);
        }

        ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, this);
        shareHelper.shareToDingTalk();
    }


    /**
     * Handles three cases. With a link, the composer opens with title, a newline, the description
     * and smsExtraText. With no link and an existing FileImagePath image, UMeng sends the image
     * over SMS. Any other image type shows a toast. For example, title "A", description "B" and
     * extra "L" give "A\nBL".
     */
    public void sendSms() {
        if (shareInfo == null) {
            return;
        }

        // A bare "smsto:" URI opens the SMS composer with no recipient filled in.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        if (!StringUtils.isEmpty(shareInfo.getLinkUrl())) {
            String linkBodyText = ((StringUtils.isEmpty(shareInfo.getTitle()) ? "" : (shareInfo.getTitle() + "\n")) +
                    (StringUtils.isEmpty(shareInfo.getDescription()) ? "" : shareInfo.getDescription()) + (StringUtils.isEmpty(smsExtraText) ? "" : smsExtraText));
            intent.putExtra("sms_body", linkBodyText);
            // resolveActivity returns null when no app handles the intent; a toast is shown
            // instead of starting it.
            if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
            } else {
                JsResultCallback.showToastText("暂时无法发送短信");
            }
            return;
        } else if (StringUtils.isEmpty(shareInfo.getLinkUrl()) && shareInfo.image instanceof ShareInfo.FileImagePath) {
            ShareAction shareAction = null;
            File shareFile = new File(((ShareInfo.FileImagePath) shareInfo.image).getPath());
            if (shareFile.exists()) {
                UMImage umImage = new UMImage(getActivity(), shareFile);
                umImage.compressStyle = UMImage.CompressStyle.SCALE;

                String description = shareInfo.getDescription();
                // In this branch linkUrl is empty, so sendText equals the description.
                String sendText = !TextUtils.isEmpty(shareInfo.getLinkUrl()) ? (description + shareInfo.getLinkUrl()) : description;
                shareAction = new ShareAction(getActivity()).withMedia(umImage).withText(sendText);
                shareAction.setPlatform(SHARE_MEDIA.SMS)
                        .share();
                return;
            }
        } else {
            JsResultCallback.showToastText("暂时无法发送短信");
            return;
        }

        // Reached only when linkUrl is empty and the FileImagePath file does not exist; the SMS
        // then carries title and description as plain text.
        String bodyText = (StringUtils.isEmpty(shareInfo.getTitle()) ? "" : (shareInfo.getTitle() + "\n")) +
                (StringUtils.isEmpty(shareInfo.getDescription()) ? "" : shareInfo.getDescription());
        intent.putExtra("sms_body", bodyText);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
        } else {
            JsResultCallback.showToastText("暂时无法发送短信");
        }
    }

    public final void shareMiniProgram() {
        ConfigDynamicConfig.DriverCarpoolDetail_ShareOrderEntity shareOrderEntity = ConfigDynamic.getInstance()
                .getConfigm()
                .getDriverCarpoolDetail_ShareOrder();

        if (shareOrderEntity == null) {
            return;
        }
        String cid = UserManager.getCid();
        String wxH5Host = HostConfig.getInstance().getHostUrl(HostType.H5);
        ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
        builder.setMiniProgram(new ShareInfo.WXMiniProgramBean(shareOrderEntity.getuserName(),
                shareOrderEntity.getwithShareTicket(),
                shareOrderEntity.getminiprogramType(),
                StringUtils.formatPlaceholders(shareOrderEntity.getlink(), wxH5Host.replaceAll("http://", "").replaceAll("https://", ""),
                        cid, rideShareId)));


        builder.setLinkUrl(wxH5Host);
        builder.setTitle(StringUtils.formatPlaceholders(shareOrderEntity.gettitle()));
        builder.setUrlImage(shareOrderEntity.getthumbnail());

        // The built ShareInfo goes straight to WeChatShareUtil; this fragment's ShareInfo is left
        // untouched.
        WeChatShareUtil.shareMiniProgram(getContext(), builder.build());

    }

    /**
     * Sets the channel token on the ShareInfo before sharing, so reporting and ShareHelper can
     * tell chat from Moments.
     */
    public final void shareToPlatform(int type) {
        if (shareInfo == null) {
            return;
        }

        if (fromTaxiDetail) {
            shareInfo.image = new ShareInfo.ResImage(R.drawable.share_trip_picture);
        }

        if (type == PLATFORM_WECHAT) {
            shareInfo.channel = "wxmsg";
            //分享小程序
            if(shareInfo.getMiniProgramBean() != null) {
                ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, this);
                shareHelper.shareMiniProgram();
                // The mini program path reports success at once, which stores RESULT_OK and closes
                // the sheet without waiting for WeChat.
                onShareResult("", true);
            } else {
                ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, this);
                shareHelper.shareToWeixin();
            }

        } else {
            shareInfo.channel = "wxtimeline";
            ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, this);
            shareHelper.shareToWeixinCircle();
        }
    }

    /**
     * Sends the order id, ride status and target name only for sheets opened with a ride.
     * Exceptions are caught so that tracking cannot stop the share.
     */
    public final void trackShareEvent(String shareName) {
        try {
            if (rideId != 0) {
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", rideId);
                params.put("status", rideStatus);
                params.put("title", shareName);
                AdTrackUtil.onEvent(getContext(), "ckd_service_czc_passenger_toModifyArrive_share", params);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A null ShareInfo shows a toast and closes the sheet. Otherwise smsExtraText must be set
     * before sendSms, which reads it, and the sheet closes after the send.
     */
    public final void shareBySms() {
        if (shareInfo == null) {
            JsResultCallback.showToastText("暂时无法发送短信");
            if (ShareDialogFragment.this.isAdded() && !ShareDialogFragment.this.isDetached()) {
                dismissAllowingStateLoss();
            }
            return;
        }
        if (StringUtils.isEmpty(shareInfo.getLinkUrl())) {
            smsExtraText = "";
            sendSms();
            if (ShareDialogFragment.this.isAdded() && !ShareDialogFragment.this.isDetached()) {
                dismissAllowingStateLoss();
            }
        } else {
            smsExtraText = shareInfo.getLinkUrl();
            sendSms();
            if (ShareDialogFragment.this.isAdded() && !ShareDialogFragment.this.isDetached()) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with onCreate. Removing message 0 cancels a pending
        // auto-dismiss so the handler does not fire after the fragment is gone.
        EventBusHelper.unregister(this);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (dismissHandler != null) {
            dismissHandler.removeMessages(0);
        }
    }

    /**
     * Delivered on the main thread, so dismissing the dialog from here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXShareEvent event) {
        if (ShareDialogFragment.this.isAdded() && !ShareDialogFragment.this.isDetached()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onShareStart(String platformName) {

        if (getActivity() == null) {
            return;
        }

        if (TextUtils.equals(platformName, SHARE_MEDIA.WEIXIN.getName())) {
            loadingDialog = new LoadingDialog(getActivity(), "正在跳转微信");
            loadingDialog.show();
            dismissHandler.sendEmptyMessageDelayed(0, 3000);
        } else if (TextUtils.equals(platformName, SHARE_MEDIA.WEIXIN_CIRCLE.getName())) {
            loadingDialog = new LoadingDialog(getActivity(), "正在跳转微信");
            loadingDialog.show();
            dismissHandler.sendEmptyMessageDelayed(0, 3000);
        } else if (TextUtils.equals(SHARE_MEDIA.DINGTALK.getName(), platformName)) {
            loadingDialog = new LoadingDialog(getActivity(), "正在跳转钉钉");
            loadingDialog.show();
            dismissHandler.sendEmptyMessageDelayed(0, 3000);
        } else if (TextUtils.equals(SHARE_MEDIA.SINA.getName(), platformName)) {
            loadingDialog = new LoadingDialog(getActivity(), "正在跳转新浪微博");
            loadingDialog.show();
            dismissHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Bound to the main looper and reacts only to message 0. It is created with the instance, so
     * onDestroy's null check always passes.
     */
    public Handler dismissHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (getActivity() != null) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }
    };

}

/*
 * Serializable share data: text, target URL, mini program name and path, a ShareImage list with
 * canvas size, a picture URL, and reporting fields. It also has two helpers that decode a local
 * image file. initData fills placeholder defaults. shareCallback posts the share result as a
 * SharePostEvent with JSON content, like ShareInfo.reportShareStatus but reporting an empty
 * channel too.
 */
package com.belralor.booking.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belralor.booking.notification.EventBusHelper;
import com.tortelix.imservice.util.GsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import share.ShareImage;

/**
 * 分享实体类
 */
public class ShareInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 分享类型
     */
    private int type = 1;
    /**
     * 分享标题
     */
    private String title;
    /**
     * 分享内容
     */
    private String content;
    /**
     * targetUrl
     */
    private String url;
    /**
     * 微信小程序 用户原始id
     */
    private String wxMinName;
    /**
     * 微信小程序 path
     */
    private String path;
    /**
     * 分享图片（多图）
     */
    private List<ShareImage> imageList;
    /**
     * 画布宽度
     */
    private int canvasWidth;
    /**
     * 画布高度
     */
    private int canvasHeight;
    /**
     * 图片地址
     */
    private String picUrl;
    /**
     * 微信的小程序类型
     */
    private int miniprogramType;
    private boolean withShareTicket;
    /**
     * Reporting fields read by shareCallback: id goes into the JSON content and source onto the
     * event.
     */
    public String id = "";
    public String channel = "";
    public int source = 0;

    /**
     * Only title, content and URL are set; everything else keeps its field defaults, such as type
     * 1.
     */
    public static ShareInfoBean initData() {
        ShareInfoBean data = new ShareInfoBean();
        data.setTitle("默认标题");
        data.setContent("默认描述...https://www.share-demo.example/");
        data.setUrl("https://www.share-demo.example/");
        return data;
    }

    /**
     * Decodes the whole file at full size as ARGB_8888. BitmapFactory returns null when the file
     * is missing or cannot be decoded.
     */
    public Bitmap getBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public String getContent() {
        return content;
    }

    public List<ShareImage> getImageList() {
        return imageList;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public String getPath() {
        return path;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * 获取适当大小的bitmap
     */
    public Bitmap getThumbBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag the first decode only fills outWidth and outHeight and returns no bitmap,
        // so the size is known before any pixels are decoded.
        options.inJustDecodeBounds = true;
        // 先只读取图片尺寸
        BitmapFactory.decodeFile(filePath, options);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        int imageSize = Math.max(width, height);
        int dstWidth = 400;
        int inSampleSize = 1;
        if (imageSize >= dstWidth) {
            double expand = 1.0;
            if (width > height) {
                expand = width * 1.0 / (dstWidth * 1.0);
            } else {
                expand = height * 1.0 / (dstWidth * 1.0);
            }
            // The longer side divided by 400, truncated. For example, 1600x1200 gives 4.0 and
            // 1000x500 gives 2.5, so sample size 2. Files under 400 on both sides decode at full
            // size.
            inSampleSize = (int) expand;
        }
        options.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(filePath, options);
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getWxMinName() {
        return wxMinName;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageList(List<ShareImage> imageList) {
        this.imageList = imageList;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public void setWxMinName(String wxMinName) {
        this.wxMinName = wxMinName;
    }

    /**
     * 检查分享结果，并上报
     */
    public void shareCallback(String channel, int status) {
        // Always posts, even for an empty or null channel, which is sent as an empty string;
        // status is sent as its decimal string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("channel", TextUtils.isEmpty(channel) ? "" : channel);
        params.put("status", String.valueOf(status));
        SharePostEvent postEvent = new SharePostEvent();
        postEvent.setSource(source);
        postEvent.setContent(GsonUtil.toJson(params));
        EventBusHelper.post(postEvent);
    }
}

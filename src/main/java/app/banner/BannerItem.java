/*
 * Carries the data for one banner entry: an image given either as a URL or as a resource id, a
 * description, an optional badge and a click listener.
 */
package app.banner;

import android.view.View;

public class BannerItem {

    /**
     * 图片资源
     */
    public int imgRes;

    /**
     * 图片链接地址
     */
    public String imgUrl;


    /**
     * 角标
     */
    public String badge;

    /**
     * 自定义点击响应事件
     */
    public View.OnClickListener onClickListener;
    
    
    /**
     * URL form. imgRes stays 0 and badge stays null until set.
     */
    public BannerItem(String imgUrl, String desc, View.OnClickListener onClickListener){
        this.imgUrl = imgUrl;
        this.desc = desc;
        this.onClickListener = onClickListener;
    }
    
    /**
     * Resource form. imgUrl stays null and badge stays null until set.
     */
    public BannerItem(int imgRes, String desc, View.OnClickListener onClickListener){
        this.imgRes = imgRes;
        this.desc = desc;
        this.onClickListener = onClickListener;
    }

    /**
     * 描述文字
     */
    public  String desc;

    public String getBadge() {
        return badge;
    }

    public String getDesc() {
        return desc;
    }

    public int getImgRes() {
        return imgRes;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}

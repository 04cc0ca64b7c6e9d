/*
 * Describes one startup ad as a Serializable object: an id, link and page strings, time strings,
 * size, display flags, SDK and source codes, and lists of URLs named after events such as clicks,
 * playback stages, downloads and installs. Four AD_JUMP constants hold the distinct values 0 to 3,
 * but no method here reads them. Every field is public; most also have a getter and setter that
 * store and return values unchanged, while finishDownLoadUrlList and the three install lists are
 * reached only as fields.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 启动广告实体
 */
public class StartupPageEntity implements Serializable {
    /**
     * Fixed so that serialized copies stay readable while the field set changes compatibly; a
     * different value makes Java reject older copies with an InvalidClassException.
     */
    public static final long serialVersionUID = -8395250935110769547L;
    /**
     * Static, so Java serialization skips it and only the instance fields below are written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values 0 to 3 are distinct, so one int can name exactly one of them; an int left at its
     * default 0 matches AD_JUMP_CLICK.
     */
    public static final int AD_JUMP_CLICK = 0;
    public static final int AD_JUMP_SENSOR = 1;
    public static final int AD_JUMP_SLIP = 2;
    public static final int AD_JUMP_BUTTON_CLICK = 3;
    public int id;
    /**
     * Kept as an int rather than a boolean, so any number can be stored; nothing here limits it to
     * 0 or 1.
     */
    public int show_jump_third_app;
    /**
     * Nine strings declared together, all null until set; the create, start and end times stay
     * strings, so nothing here parses them or checks that start comes before end.
     */
    public String link_url, dpl_url, create_time, end_time, description, rich_content,
            start_time, page_url, sdk_type;
    public int jump_app_type;
    /**
     * Each URL list is null until set rather than empty, so readers must check for null before
     * iterating.
     */
    public List<String> click_url;
    public List<String> dpl_click_url;
    /**
     * width and height carry no unit or lower bound here and read 0 when absent.
     */
    public int width;
    public int height;
    public List<String> present_url;
    /**
     * One list per playback stage named in the field; the lists are independent, so the same URL
     * may appear in several and nothing here removes duplicates.
     */
    public List<String> start25PlayUrlList;
    public List<String> start50PlayUrlList;
    public List<String> start75PlayUrlList;
    public List<String> startPlayUrlList;
    public List<String> startDownLoadUrlList;
    public List<String> finishPlayUrlList;
    /**
     * No getter or setter exists for this list or the three install lists below; code uses the
     * public fields directly.
     */
    public List<String> finishDownLoadUrlList;
    public List<String> skipPlayUrlList;
    public List<String> startInstallUrlList;
    public List<String> finishInstallUrlList;
    public List<String> installActiveUrlList;
    public String company;
    /**
     * Both SDK codes are plain ints with no set of allowed values defined in this class.
     */
    public int androidSDKSplashButtonType;
    public int androidSDKDownloadType;

    /**
     * src, show_ad_corner and ad_key are ints that read 0 until set, and their setters apply no
     * checks.
     */
    public int src;
    public int show_ad_corner;

    public int ad_key;


    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getShow_ad_corner() {
        return show_ad_corner;
    }

    public void setShow_ad_corner(int show_ad_corner) {
        this.show_ad_corner = show_ad_corner;
    }

    public int getAd_key() {
        return ad_key;
    }

    public void setAd_key(int ad_key) {
        this.ad_key = ad_key;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getAndroidSDKSplashButtonType() {
        return androidSDKSplashButtonType;
    }

    public void setAndroidSDKSplashButtonType(int androidSDKSplashButtonType) {
        this.androidSDKSplashButtonType = androidSDKSplashButtonType;
    }

    public int getAndroidSDKDownloadType() {
        return androidSDKDownloadType;
    }

    public void setAndroidSDKDownloadType(int androidSDKDownloadType) {
        this.androidSDKDownloadType = androidSDKDownloadType;
    }

    public List<String> getStart25PlayUrlList() {
        return start25PlayUrlList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this entity; the
     * other list setters behave the same.
     */
    public void setStart25PlayUrlList(List<String> start25PlayUrlList) {
        this.start25PlayUrlList = start25PlayUrlList;
    }

    public List<String> getStart50PlayUrlList() {
        return start50PlayUrlList;
    }

    public void setStart50PlayUrlList(List<String> start50PlayUrlList) {
        this.start50PlayUrlList = start50PlayUrlList;
    }

    public List<String> getStart75PlayUrlList() {
        return start75PlayUrlList;
    }

    public void setStart75PlayUrlList(List<String> start75PlayUrlList) {
        this.start75PlayUrlList = start75PlayUrlList;
    }

    public List<String> getStartPlayUrlList() {
        return startPlayUrlList;
    }

    public void setStartPlayUrlList(List<String> startPlayUrlList) {
        this.startPlayUrlList = startPlayUrlList;
    }

    public List<String> getStartDownLoadUrlList() {
        return startDownLoadUrlList;
    }

    public void setStartDownLoadUrlList(List<String> startDownLoadUrlList) {
        this.startDownLoadUrlList = startDownLoadUrlList;
    }

    public List<String> getFinishPlayUrlList() {
        return finishPlayUrlList;
    }

    public void setFinishPlayUrlList(List<String> finishPlayUrlList) {
        this.finishPlayUrlList = finishPlayUrlList;
    }

    public List<String> getSkipPlayUrlList() {
        return skipPlayUrlList;
    }

    public void setSkipPlayUrlList(List<String> skipPlayUrlList) {
        this.skipPlayUrlList = skipPlayUrlList;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getJump_app_type() {
        return jump_app_type;
    }

    public void setJump_app_type(int jump_app_type) {
        this.jump_app_type = jump_app_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getDpl_url() {
        return dpl_url;
    }

    public void setDpl_url(String dpl_url) {
        this.dpl_url = dpl_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRich_content() {
        return rich_content;
    }

    public void setRich_content(String rich_content) {
        this.rich_content = rich_content;
    }

    public List<String> getClick_url() {
        return click_url;
    }

    public void setClick_url(List<String> click_url) {
        this.click_url = click_url;
    }

    public List<String> getDpl_click_url() {
        return dpl_click_url;
    }

    public void setDpl_click_url(List<String> dpl_click_url) {
        this.dpl_click_url = dpl_click_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<String> getPresent_url() {
        return present_url;
    }

    public void setPresent_url(List<String> present_url) {
        this.present_url = present_url;
    }

    public int getShow_jump_third_app() {
        return show_jump_third_app;
    }

    public void setShow_jump_third_app(int show_jump_third_app) {
        this.show_jump_third_app = show_jump_third_app;
    }
}

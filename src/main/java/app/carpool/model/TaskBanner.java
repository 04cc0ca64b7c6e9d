/*
 * Plain data holder for a task banner. It has five public String fields that are set together by
 * the constructor and changed one at a time through the setters. No value is checked, so nulls are
 * stored as given. toString is the only method that does more than read or write a field. It goes
 * through the hot-patch hook before building its text.
 */
package app.carpool.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述 : 任务实体类
 */
public class TaskBanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String taskName;        // 任务名称
    public String backgroundUrl;   // 背景图片url
    public String imgUrl;          // 图片的url
    public String url;             // 点击后去的url
    public String buttonText;      // 按钮文本

    /**
     * The arguments are assigned in field order, so swapping two String arguments compiles but
     * fills the wrong fields.
     */
    public TaskBanner(String taskName, String backgroundUrl, String imgUrl, String url, String buttonText) {
        this.taskName = taskName;
        this.backgroundUrl = backgroundUrl;
        this.imgUrl = imgUrl;
        this.url = url;
        this.buttonText = buttonText;
    }

    /**
     * 获取背景图片url
     */
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    /**
     * 获取任务按钮文本
     */
    public String getButtonText() {
        return buttonText;
    }

    /**
     * 获取任务图片的url
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * 获取任务名称
     */
    public String getTaskName() {
        return taskName;
    }

    /**
     * 获取任务跳转url
     */
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // When a patch handles toString, its string is returned instead.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26245, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Keys are quoted, but values are appended as they are, without quotes or escaping. For
        // example, taskName A gives {"taskName":A,...}, and a null field appears as null.
        return new StringBuilder().append("{\"taskName\":").append(this.taskName).append(",\"backgroundUrl\":").append(this.backgroundUrl).append(",\"imgUrl\":").append(this.imgUrl).append(",\"url\":").append(this.url).append(",\"buttonText\":").append(this.buttonText).append("}").toString();
    }

    /**
     * 设置任务背景url
     */
    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * 设置任务按钮文本
     */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * 设置任务图片url
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 设置任务名称
     */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * 设置任务跳转url
     */
    public void setUrl(String url) {
        this.url = url;
    }
}

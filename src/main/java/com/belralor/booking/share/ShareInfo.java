/*
 * Describes one share request as a Parcelable: text, link, a platform int, an image in one of four
 * IImage forms, optional mini program data, and id and source fields used for status reporting.
 * ShareInfoBuilder collects the fields with chained setters, and build passes them all to the full
 * constructor. getMiniProgramBean completes the mini program data from the share's own title,
 * description, link and image. reportShareStatus posts a SharePostEvent whose content is a JSON
 * map. Parcel writing and reading must keep the same field order in ShareInfo and in every nested
 * type.
 */
package com.belralor.booking.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belralor.booking.notification.EventBusHelper;
import com.tortelix.imservice.util.GsonUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import share.ShareImage;

public class ShareInfo implements Parcelable {

    public static final int SHARE_PLATFORM_0 = 0;
    public static final int SHARE_PLATFORM_1 = 1;
    public static final int SHARE_PLATFORM_2 = 2;
    public static final int SHARE_PLATFORM_3 = 3;
    public static final int SHARE_PLATFORM_4 = 4;
    public static final int SHARE_PLATFORM_5 = 5;
    public static final int SHARE_PLATFORM_6 = 6;

    public String title;
    public String description;
    /**
     * Carries the member-less PLATFORM marker, so any int can be stored here.
     */
    @PLATFORM
    public int platform;
    /**
     * Set by the builder to a ResImage, UrlImagePath, FileImagePath or ComposeImage, or left null
     * when no image setter ran.
     */
    public IImage image;
    public String linkUrl;
    public WXMiniProgramBean miniProgram;//微信小程序参数

    /**
     * id and source go into the status event that reportShareStatus posts; channel, showChannel
     * and savePath are only stored and parcelled here.
     */
    public String id = "";
    public String channel = "";
    public int source = 0;
    public String showChannel = "";
    public String savePath;

    /**
     * Copies every argument as given with no checks, so nulls stay null; ShareInfoBuilder.build
     * calls it with all of its fields.
     */
    public ShareInfo(String title, String description, @PLATFORM int platform, String linkUrl, IImage image, WXMiniProgramBean miniProgram, String id, String channel, int source, String showChannel, String savePath) {
        this.title = title;
        this.description = description;
        this.platform = platform;
        this.linkUrl = linkUrl;
        this.image = image;
        this.miniProgram = miniProgram;
        this.channel = channel;
        this.source = source;
        this.id = id;
        this.showChannel = showChannel;
        this.savePath = savePath;
    }

    public String getChannel() {
        return channel;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getPlatform() {
        return platform;
    }

    public int getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public IImage getImage() {
        return image;
    }

    /**
     * Fills only the mini program fields that are empty or null from this share's own values, and
     * returns the same bean changed in place. For example, a bean with an empty title and link but
     * its own description gets this share's title and link and keeps its description. Returns null
     * when no mini program was set.
     */
    public WXMiniProgramBean getMiniProgramBean() {
        if(miniProgram == null)
            return null;

        if(TextUtils.isEmpty(miniProgram.getTitle())){
            miniProgram.setTitle(title);
        }
        if(TextUtils.isEmpty(miniProgram.getDescription())){
            miniProgram.setDescription(description);
        }
        if(TextUtils.isEmpty(miniProgram.getLink())){
            miniProgram.setLink(linkUrl);
        }

        // Only null is replaced, so any thumbnail already set is kept, whatever its kind.
        if(miniProgram.getThumbnail() == null){
            miniProgram.setThumbnail(image);
        }
        return miniProgram;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPlatform(@PLATFORM int platform) {
        this.platform = platform;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(IImage image) {
        this.image = image;
    }

    /**
     * 检查分享结果，并上报
     */
    public void reportShareStatus(String channel, int status) {
        // An empty or null channel means nothing is reported, whereas ShareInfoBean.shareCallback
        // still reports it as an empty string.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // The content is a JSON object of three strings. For example, id "a1", channel "x" and
        // status 1 give the values "a1", "x" and "1". The channel parameter is used here, not the
        // channel field.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("channel", channel);
        params.put("status", String.valueOf(status));
        SharePostEvent eventData = new SharePostEvent();
        eventData.setSource(source);
        eventData.setContent(GsonUtil.toJson(params));
        EventBusHelper.post(eventData);
    }


    /**
     * Mutable collector whose field defaults match ShareInfo's. The platform is fixed by the
     * constructor; the rest are set by chained setters before build.
     */
    public static class ShareInfoBuilder {
        public String title;
        public String description;
        @PLATFORM
        public int platform;
        public IImage image;
        public String linkUrl;
        public WXMiniProgramBean miniProgram;

        public String id = "";
        public String channel = "";
        public int source = 0;
        public String showChannel = "";
        public String savePath;

        public ShareInfoBuilder(@PLATFORM int platform) {
            this.platform = platform;
        }

        /**
         * Each call makes a new ShareInfo from the current fields, so one builder can produce
         * several objects that share the same image and mini program instances.
         */
        public ShareInfo build() {
            return new ShareInfo(title, description, platform, linkUrl, image, miniProgram, id, channel, source, showChannel,savePath);
        }

        public ShareInfoBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * All four image setters write the same field, so the last one called wins. This one keeps
         * the caller's list, not a copy.
         */
        public ShareInfoBuilder setComposeImage(List<ShareImage> imageList, int width, int height) {
            this.image = new ComposeImage(imageList, width, height);
            return this;
        }

        public ShareInfoBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareInfoBuilder setFilePathImage(String imagePath) {
            this.image = new FileImagePath(imagePath);
            return this;
        }

        public ShareInfoBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public ShareInfoBuilder setResImage(int resId) {
            this.image = new ResImage(resId);
            return this;
        }

        public ShareInfoBuilder setUrlImage(String imageUrl) {
            this.image = new UrlImagePath(imageUrl);
            return this;
        }

        public ShareInfoBuilder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        /**
         * Returns nothing, so unlike the other setters it cannot be part of a setter chain.
         */
        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }
        public ShareInfoBuilder setShowChannel(String showChannel) {
            this.showChannel = showChannel;
            return this;
        }

        public ShareInfoBuilder setSource(int source) {
            this.source = source;
            return this;
        }

        public ShareInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareInfoBuilder setMiniProgram(WXMiniProgramBean miniProgram) {
            this.miniProgram = miniProgram;
            return this;
        }

    }

    /**
     * 分享图片
     */
    public interface IImage extends Parcelable {

    }


    /**
     * Image given by an int resource id; it parcels as that single int.
     */
    public static class ResImage implements IImage {
        public int resId;

        public ResImage(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.resId);
        }

        public ResImage(Parcel in) {
            this.resId = in.readInt();
        }

        /**
         * Parcel.readParcelable finds this through reflection after reading the class name, so it
         * must stay a public static field named CREATOR.
         */
        public static final Parcelable.Creator<ResImage> CREATOR = new Parcelable.Creator<ResImage>() {
            @Override
            public ResImage createFromParcel(Parcel source) {
                return new ResImage(source);
            }

            @Override
            public ResImage[] newArray(int size) {
                return new ResImage[size];
            }
        };
    }

    /**
     * Image given by a URL string; a null url parcels and reads back as null.
     */
    public static class UrlImagePath implements IImage {
        public String url;

        public UrlImagePath(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        public UrlImagePath(Parcel in) {
            this.url = in.readString();
        }

        public static final Parcelable.Creator<UrlImagePath> CREATOR = new Parcelable.Creator<UrlImagePath>() {
            @Override
            public UrlImagePath createFromParcel(Parcel source) {
                return new UrlImagePath(source);
            }

            @Override
            public UrlImagePath[] newArray(int size) {
                return new UrlImagePath[size];
            }
        };
    }

    /**
     * Image given by a local file path, parcelled as one string in the same way as UrlImagePath.
     */
    public static class FileImagePath implements IImage {
        public String path;

        public FileImagePath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
        }

        public FileImagePath(Parcel in) {
            this.path = in.readString();
        }

        public static final Parcelable.Creator<FileImagePath> CREATOR = new Parcelable.Creator<FileImagePath>() {
            @Override
            public FileImagePath createFromParcel(Parcel source) {
                return new FileImagePath(source);
            }

            @Override
            public FileImagePath[] newArray(int size) {
                return new FileImagePath[size];
            }
        };
    }

    /**
     * Several ShareImage entries with a canvas size: the inputs that
     * ShareImageUtil.composeBitmapSync draws into one bitmap.
     */
    public static class ComposeImage implements IImage {
        public List<ShareImage> imageList;
        public int width;
        public int height;

        public ComposeImage(List<ShareImage> imageList, int width, int height) {
            this.imageList = imageList;
            this.width = width;
            this.height = height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList records each element's type, so every ShareImage must be something Parcel
            // can write. The two ints follow the list and are read back in that order.
            dest.writeList(this.imageList);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        public ComposeImage(Parcel in) {
            // A fresh ArrayList is filled because readList appends into the list it is given.
            // ShareImage's class loader is needed to rebuild the elements.
            this.imageList = new ArrayList<ShareImage>();
            in.readList(this.imageList, ShareImage.class.getClassLoader());
            this.width = in.readInt();
            this.height = in.readInt();
        }

        public static final Parcelable.Creator<ComposeImage> CREATOR = new Parcelable.Creator<ComposeImage>() {
            @Override
            public ComposeImage createFromParcel(Parcel source) {
                return new ComposeImage(source);
            }

            @Override
            public ComposeImage[] newArray(int size) {
                return new ComposeImage[size];
            }
        };
    }

    /**
     * Has no members and CLASS retention, so it only marks platform values for tools and checks
     * nothing at run time.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.CLASS)
    public @interface PLATFORM {
    }

    /**
     * Mini program share parameters. The four-argument constructor leaves thumbnail, title,
     * description and link null for ShareInfo.getMiniProgramBean to fill.
     */
    public static class WXMiniProgramBean implements Parcelable {
        public String userName;
        public String path;
        public int type;                   //小程序类型
        public boolean withShareTicket;

        public IImage thumbnail;
        public String title;
        public String description;
        public String link;

        public WXMiniProgramBean(String userName, boolean withShareTicket, int type, String path) {
            this.userName = userName;
            this.path = path;
            this.type = type;
            this.withShareTicket = withShareTicket;
        }

        public WXMiniProgramBean(IImage thumbnail, String title, String description, String link, String userName,
                                  boolean withShareTicket, int type, String path) {
            this.thumbnail = thumbnail;
            this.title = title;
            this.description = description;
            this.link = link;
            this.userName = userName;
            this.withShareTicket = withShareTicket;
            this.type = type;
            this.path = path;
        }

        /**
         * Static accessors that act on the given bean. Each write returns the value it stored, and
         * a null bean throws NullPointerException.
         */
        public static String readTitle(WXMiniProgramBean bean) {
            return bean.title;
        }

        public static String writeTitle(WXMiniProgramBean bean, String title) {
            bean.title = title;
            return title;
        }

        public static String readDescription(WXMiniProgramBean bean) {
            return bean.description;
        }

        public static String writeDescription(WXMiniProgramBean bean, String description) {
            bean.description = description;
            return description;
        }

        public static String readLink(WXMiniProgramBean bean) {
            return bean.link;
        }

        public static String writeLink(WXMiniProgramBean bean, String link) {
            bean.link = link;
            return link;
        }

        public static IImage readThumbnail(WXMiniProgramBean bean) {
            return bean.thumbnail;
        }

        public static IImage writeThumbnail(WXMiniProgramBean bean, IImage thumbnail) {
            bean.thumbnail = thumbnail;
            return thumbnail;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }

        public String getUserName() {
            return userName;
        }

        public String getPath() {
            return path;
        }

        public IImage getThumbnail() {
            return thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isWithShareTicket() {
            return withShareTicket;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setThumbnail(IImage thumbnail) {
            this.thumbnail = thumbnail;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order must match the Parcel constructor exactly: thumbnail, title,
            // description, link, userName, the share-ticket byte, type, path.
            dest.writeParcelable(this.thumbnail,flags);
            dest.writeString(this.title);
            dest.writeString(this.description);
            dest.writeString(this.link);
            dest.writeString(this.userName);
            // Written as one byte, 1 for true and 0 for false; the reader treats any non-zero byte
            // as true.
            dest.writeByte(this.withShareTicket ? (byte) 1 : (byte) 0);
            dest.writeInt(this.type);
            dest.writeString(this.path);
        }

        public void setWithShareTicket(boolean withShareTicket) {
            this.withShareTicket = withShareTicket;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public WXMiniProgramBean(Parcel in) {
            // readParcelable reads the concrete class name that writeParcelable stored, so each
            // image type comes back as itself and a null thumbnail comes back null.
            this.thumbnail = in.readParcelable(IImage.class.getClassLoader());
            this.title = in.readString();
            this.description = in.readString();
            this.link = in.readString();
            this.userName = in.readString();
            this.withShareTicket = in.readByte() != 0;
            this.type = in.readInt();
            this.path = in.readString();
        }

        public static final Parcelable.Creator<WXMiniProgramBean> CREATOR = new Parcelable.Creator<WXMiniProgramBean>() {
            @Override
            public WXMiniProgramBean createFromParcel(Parcel source) {
                return new WXMiniProgramBean(source);
            }

            @Override
            public WXMiniProgramBean[] newArray(int size) {
                return new WXMiniProgramBean[size];
            }
        };
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    public ShareInfo(Parcel in) {
        this.id = "";
        this.channel = "";
        this.source = 0;
        this.showChannel = "";
        this.savePath = "";
        this.title = in.readString();
        this.description = in.readString();
        this.platform = in.readInt();
        this.linkUrl = in.readString();
        this.image = in.readParcelable(IImage.class.getClassLoader());
        this.id = in.readString();
        this.channel = in.readString();
        this.source = in.readInt();
        this.showChannel = in.readString();
        this.savePath = in.readString();
        this.miniProgram = in.readParcelable(WXMiniProgramBean.class.getClassLoader());
    }

    /**
     * Order is title, description, platform, linkUrl, image, id, channel, source, showChannel,
     * savePath, miniProgram. A null image or miniProgram is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.platform);
        dest.writeString(this.linkUrl);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.id);
        dest.writeString(this.channel);
        dest.writeInt(this.source);
        dest.writeString(this.showChannel);
        dest.writeString(this.savePath);
        dest.writeParcelable(this.miniProgram,flags);
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}

/*
 * Event model carrying custom string parameters and a status, passed between components as a
 * Parcelable. Only params and status cross a parcel. eventId and reporter are null on the
 * receiving side, where getReporter lazily builds a default device-info reporter.
 */
package quanotor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * desc ：事件上报模型
 * <p>
 */
public class ReportEvent implements Parcelable {

    /**
     * event id
     */
    public transient String eventId;

    /**
     * 实际上报的状态描述
     */
    public String status = "-1";

    /**
     * 上报器
     */
    public transient Reporter reporter;

    /**
     * 自定义参数列表
     */
    public final HashMap<String, String> params;

    public ReportEvent() {
        params = new HashMap<>();
    }

    public static ReportEvent create() {
        return new ReportEvent();
    }

    /**
     * 获取将上报参数的
     *
     * @return 将上报的参数
     */
    public HashMap<String, String> getParams() {
        // Returns the live map, so callers add parameters by writing into it.
        return params;
    }

    /**
     * 获取上报器
     */
    public Reporter getReporter() {
        if (reporter == null) {
            // The default reporter is created on first use and reused after that.
            reporter = new DeviceInfoReporter("https://events.example/event/newWrite");
        }
        return reporter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: params first, then status.
        dest.writeSerializable(params);
        dest.writeString(status);
    }

    public ReportEvent(Parcel in) {
        params = (HashMap<String, String>) in.readSerializable();
        status = in.readString();
    }

    public static final Creator<ReportEvent> CREATOR = new Creator<ReportEvent>() {
        @Override
        public ReportEvent createFromParcel(Parcel source) {
            return new ReportEvent(source);
        }

        @Override
        public ReportEvent[] newArray(int size) {
            return new ReportEvent[size];
        }
    };
}

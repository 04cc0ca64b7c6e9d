/*
 * Holds an ordered list of name/value entries and an endpoint string, and carries them across a
 * Parcel. The add methods append entries with type 0. addAppName and addAppVersion also keep their
 * value in a field for direct reading. Only entries and endpoint travel through the Parcel, so
 * appName and appVersion are null on a copy rebuilt by the Parcel constructor.
 */
package quanotor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EventLog
    implements Parcelable
{
    public static final Parcelable.Creator<EventLog> CREATOR = new Parcelable.Creator() {

        public EventLog createFromParcel(android.os.Parcel parcel)
        {
            return new EventLog(parcel);
        }

        public EventLog[] newArray(int i)
        {
            return new EventLog[i];
        }

    };
    public transient String appName;
    public transient String appVersion;
    public final transient ArrayList<EventParam> entries;
    public final String endpoint;

    /**
     * Reads in the same order writeToParcel writes, entries first and then endpoint, or the
     * endpoint string would be misread.
     */
    public EventLog(Parcel parcel)
    {
        entries = parcel.createTypedArrayList(EventParam.CREATOR);
        endpoint = parcel.readString();
    }

    public EventLog(String s)
    {
        endpoint = s;
        entries = new ArrayList<>();
    }

    public void addAppName(String s)
    {
        entries.add(new EventParam(0, "appName", s));
        appName = s;
    }

    public void addAppVersion(String s)
    {
        entries.add(new EventParam(0, "appVersion", s));
        appVersion = s;
    }

    public void addEntry(String s, String s1)
    {
        entries.add(new EventParam(0, s, s1));
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeTypedList(entries);
        parcel.writeString(endpoint);
    }

}

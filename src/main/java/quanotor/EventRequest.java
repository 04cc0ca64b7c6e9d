/*
 * Bundles a string parameter map and a status string, starting at "-1", that travel through a
 * Parcel, plus a lazily created device event log. The event log and referer are transient and
 * never written. A copy rebuilt from a Parcel has neither until getEventLog makes a fresh log.
 */
package quanotor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class EventRequest
    implements Parcelable
{
    public static final Parcelable.Creator<EventRequest> CREATOR = new Parcelable.Creator() {

        public EventRequest createFromParcel(android.os.Parcel parcel)
        {
            return new EventRequest(parcel);
        }

        public EventRequest[] newArray(int i)
        {
            return new EventRequest[i];
        }

    };
    public transient EventLog eventLog;
    public final HashMap<String, String> params;
    public transient String referer;
    public String status;

    public EventRequest()
    {
        status = "-1";
        params = new HashMap<>();
    }

    public EventRequest(Parcel parcel)
    {
        // The default "-1" is overwritten by the parcelled status. Params come before status here
        // and in writeToParcel.
        status = "-1";
        params = (HashMap)parcel.readSerializable();
        status = parcel.readString();
    }

    public static EventRequest create()
    {
        return new EventRequest();
    }

    public int describeContents()
    {
        return 0;
    }

    public EventLog getEventLog()
    {
        // Created on the first call and reused afterwards, so entries added to the returned log
        // accumulate on this request.
        if(eventLog == null)
            eventLog = new DeviceEventLog("https://collector.example/event/newWrite");
        return eventLog;
    }

    public HashMap<String, String> getParams()
    {
        return params;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeSerializable(params);
        parcel.writeString(status);
    }
}

/*
 * One typed name/value pair of an event log, written to and read from a Parcel field by field.
 */
package quanotor;

import android.os.Parcel;
import android.os.Parcelable;

public class EventParam
    implements Parcelable
{
    public static final Parcelable.Creator<EventParam> CREATOR = new Parcelable.Creator() {

        public EventParam createFromParcel(android.os.Parcel parcel)
        {
            return new EventParam(parcel);
        }

        public EventParam[] newArray(int i)
        {
            return new EventParam[i];
        }

    };
    public String name;
    public int type;
    public String value;

    /**
     * Every caller in the event log classes passes 0 as the type.
     */
    public EventParam(int i, String s, String s1)
    {
        type = i;
        name = s;
        value = s1;
    }

    /**
     * The read order must match writeToParcel: type, then name, then value. Any mismatch shifts
     * every later read.
     */
    public EventParam(Parcel parcel)
    {
        type = parcel.readInt();
        name = parcel.readString();
        value = parcel.readString();
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(type);
        parcel.writeString(name);
        parcel.writeString(value);
    }

}

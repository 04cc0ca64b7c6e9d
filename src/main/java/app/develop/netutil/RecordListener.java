/*
 * Receives records from the collector; added is true for records that were appended.
 */
package app.develop.netutil;

import com.belralor.booking.setting.develop.networkdata.NetworkRecord;

public interface RecordListener {
    void onRecord(NetworkRecord record, boolean added);
}

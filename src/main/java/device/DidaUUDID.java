package device;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import app.identity.PrefUuidStore;
import app.identity.UuidStore;
import app.net.upload.AppInfo;

/**
 * The device's Dida udid: kept (encrypted) in the dida_udid preferences, made once as a random
 * UUID when none is kept yet.
 */
public class DidaUUDID {

    private static final DidaUUDID INSTANCE = new DidaUUDID();

    private final UuidStore store = new PrefUuidStore();
    private String uuid;
    private String lastUdid = "";

    public static DidaUUDID getInstance() {
        return INSTANCE;
    }

    /**
     * The kept udid, or a new one that is kept from now on. "" while the app context is not known.
     */
    public synchronized String getUuid() {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        Context context = AppInfo.getContext();
        if (context == null) {
            return "";
        }
        String kept = store.loadUuid(context);
        if (TextUtils.isEmpty(kept)) {
            kept = UUID.randomUUID().toString().replace("-", "");
            store.saveUuid(kept, context);
        } else {
            lastUdid = kept;
        }
        uuid = kept;
        return uuid;
    }

    public String getUdid() {
        return getUuid();
    }

    /**
     * The udid kept by an earlier run, "" when this run made it.
     */
    public String getLastUdid() {
        getUuid();
        return lastUdid;
    }
}

package configstore;

import android.content.Context;

import com.evterix.config.proto.CMSConfigProto;

import java.io.File;

/**
 * Keeps the CMS config as one Wire-encoded file, config_store/cms_config.data under filesDir.
 */
public class CmsConfigStore {

    private final File file;

    public CmsConfigStore(Context context) {
        File dir = new File(context.getFilesDir(), "config_store");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        file = new File(dir, "cms_config.data");
    }

    /**
     * The stored config, or null when nothing is stored or it cannot be read.
     */
    public synchronized CMSConfigProto read() {
        byte[] bytes = StoreFiles.read(file);
        if (bytes == null) {
            return null;
        }
        try {
            return CMSConfigProto.ADAPTER.decode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void write(CMSConfigProto proto) {
        if (proto == null) {
            return;
        }
        StoreFiles.write(file, CMSConfigProto.ADAPTER.encode(proto));
    }
}

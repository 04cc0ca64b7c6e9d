package configstore;

import android.content.Context;

import com.evterix.config.proto.ConfigProto;

import java.io.File;

/**
 * Keeps the config as one Wire-encoded file, config_store/dynamic_config.data under filesDir.
 */
public class DefaultConfigStore implements ConfigStore {

    private final File file;

    public DefaultConfigStore(Context context) {
        File dir = new File(context.getFilesDir(), "config_store");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        file = new File(dir, "dynamic_config.data");
    }

    @Override
    public synchronized ConfigProto get() {
        byte[] bytes = StoreFiles.read(file);
        if (bytes == null) {
            return null;
        }
        try {
            return ConfigProto.ADAPTER.decode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public synchronized void put(ConfigProto proto) {
        if (proto == null) {
            return;
        }
        StoreFiles.write(file, ConfigProto.ADAPTER.encode(proto));
    }
}

package nativelib;

import com.getkeepsafe.relinker.elf.ElfParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Loads every shared library in a directory, dependencies first, and records each absolute path it
 * has handed to System.loadLibrary.
 */
public class NativeLibLoader {

    /**
     * 所有已加载过的文件
     */
    public static HashMap<String, String> loadedLibs = new HashMap<>();

    /**
     * Load all shared libs in the directory
     *
     * @param libPath directory containing the shared libs
     */
    public static void loadAllLibraries(File libPath) {

        // Each pass starts with an empty record, so every file is handed to System.loadLibrary
        // again in this pass.
        loadedLibs.clear();

        for (File f : libPath.listFiles()) {
            loadLibraryWithDeps(f, libPath);
        }

    }

    /*
     * Load the library and also load dependancies if any
     */
    public static void loadLibraryWithDeps(final File libName, final File libPath) {

        ElfParser reader = null;
        try {
            reader = new ElfParser(libName);
            for (String var : reader.parseNeededDependencies()) {
                for (File so : libPath.listFiles()) {
                    // A dependency matches any file whose path contains its name, and that file is
                    // loaded with its own dependencies before this library.
                    if (so.getAbsolutePath().contains(var)
                            && !loadedLibs.containsKey(so
                                    .getAbsolutePath())) {
                        loadLibraryWithDeps(so, libPath);
                    }

                }
            }
            if (!loadedLibs.containsKey(libName.getAbsolutePath())) {
                // Assumes a "lib" prefix and ".so" suffix: "libfoo.so" becomes "foo".
                System.loadLibrary(libName.getName().substring(3,
                        libName.getName().length() - 3));
                loadedLibs.put(libName.getAbsolutePath(), "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Errors from System.loadLibrary, such as UnsatisfiedLinkError, land here; other
            // exceptions are logged above and end the call.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

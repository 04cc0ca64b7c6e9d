package app.norrevex;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Puts a folder of downloaded native libraries in front of the app class loader's library search
 * path, so System.loadLibrary finds them there first.
 */
final class DexLoader {
    private DexLoader() {
    }

    static void loadDex(ClassLoader classLoader, File libDir) throws Exception {
        Object pathList = findField(classLoader, "pathList").get(classLoader);
        Field dirsField = findField(pathList, "nativeLibraryDirectories");
        if (Build.VERSION.SDK_INT < 23) {
            File[] dirs = (File[]) dirsField.get(pathList);
            File[] newDirs = new File[dirs.length + 1];
            newDirs[0] = libDir;
            System.arraycopy(dirs, 0, newDirs, 1, dirs.length);
            dirsField.set(pathList, newDirs);
            return;
        }
        List<File> dirs = new ArrayList<>((List<File>) dirsField.get(pathList));
        dirs.remove(libDir);
        dirs.add(0, libDir);
        dirsField.set(pathList, dirs);
        List<File> allDirs = new ArrayList<>(dirs);
        allDirs.addAll((Collection<File>) findField(pathList, "systemNativeLibraryDirectories").get(pathList));
        Object elements;
        if (Build.VERSION.SDK_INT >= 26) {
            Method make = findMethod(pathList, "makePathElements", List.class);
            elements = make.invoke(pathList, allDirs);
        } else {
            Method make = findMethod(pathList, "makePathElements", List.class, File.class, List.class);
            elements = make.invoke(pathList, allDirs, null, new ArrayList<IOException>());
        }
        Field elementsField = findField(pathList, "nativeLibraryPathElements");
        Object typed = Array.newInstance(elementsField.getType().getComponentType(), Array.getLength(elements));
        System.arraycopy(elements, 0, typed, 0, Array.getLength(elements));
        elementsField.set(pathList, typed);
    }

    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method findMethod(Object instance, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}

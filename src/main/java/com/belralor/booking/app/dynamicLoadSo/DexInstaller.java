package com.belralor.booking.app.dynamicLoadSo;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a downloaded library directory first on a class loader's native library search path, so
 * System.loadLibrary finds the .so files in it. Works on the DexPathList of the app's
 * PathClassLoader by reflection, per platform level.
 */
public class DexInstaller {

    public static void installDex(ClassLoader classLoader, File soDir) throws Throwable {
        if (classLoader == null || soDir == null || !soDir.exists()) {
            return;
        }
        Object pathList = findField(classLoader, "pathList").get(classLoader);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Field dirsField = findField(pathList, "nativeLibraryDirectories");
            @SuppressWarnings("unchecked")
            List<File> dirs = new ArrayList<>((List<File>) dirsField.get(pathList));
            dirs.remove(soDir);
            dirs.add(0, soDir);
            dirsField.set(pathList, dirs);
            List<File> all = new ArrayList<>(dirs);
            @SuppressWarnings("unchecked")
            List<File> systemDirs = (List<File>) findField(pathList, "systemNativeLibraryDirectories").get(pathList);
            if (systemDirs != null) {
                all.addAll(systemDirs);
            }
            Object[] elements;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Method make = findMethod(pathList, "makePathElements", List.class);
                elements = (Object[]) make.invoke(pathList, all);
            } else {
                Method make = findMethod(pathList, "makePathElements", List.class, File.class, List.class);
                elements = (Object[]) make.invoke(pathList, all, null, new ArrayList<IOException>());
            }
            findField(pathList, "nativeLibraryPathElements").set(pathList, elements);
        } else {
            Field dirsField = findField(pathList, "nativeLibraryDirectories");
            File[] old = (File[]) dirsField.get(pathList);
            List<File> dirs = new ArrayList<>();
            dirs.add(soDir);
            if (old != null) {
                for (File f : old) {
                    if (!soDir.equals(f)) {
                        dirs.add(f);
                    }
                }
            }
            dirsField.set(pathList, dirs.toArray(new File[0]));
        }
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
        throw new NoSuchFieldException(name + " not found in " + instance.getClass());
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
        throw new NoSuchMethodException(name + " not found in " + instance.getClass());
    }
}

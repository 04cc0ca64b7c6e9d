/*
 * Static file helpers: paths under the shared baseDir, copying bundled assets to disk, recursive
 * directory deletion that can keep a root or skip a subtree, reading whole files, content URIs and
 * assets into memory, resolving a URI to a file path, a marker file in the app's files directory,
 * and saving a bitmap as JPEG. The only shared state is baseDir, which must be assigned before
 * getFinalDir or getRecordDir run. Apart from copyAsset, which lets IOException reach the caller,
 * the methods swallow I/O errors and signal them by returning null, false or an empty string, or
 * by returning nothing.
 */
package com.belralor.booking.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.tinker.app.DiDaApplicationContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalFileUtils {

    /**
     * Root directory for the record and final paths. getFinalDir and getRecordDir read it
     * directly, so it must be non-null before they are called, or constructing the File throws.
     */
    public static String baseDir;

    /**
     * 文件夹/final
     */
    public static String getFinalDir() {
        // Only baseDir itself is created here. The returned path baseDir + "/final" (for example
        // "/data/x" gives "/data/x/final") is not created, and is left for the caller to create.
        File f = new File(baseDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return baseDir + "/final";
    }


    /**
     * Copies an asset to newPath in 1 KB chunks. When isCover is true the target is overwritten;
     * otherwise the copy runs only if nothing exists at newPath yet. Open and write failures are
     * printed and swallowed, so the caller cannot tell whether the copy succeeded.
     */
    public static void copyAssetToFile(Context mContext, boolean isCover, String assetsPath, String newPath){
        File f=new File(newPath);
        if (isCover ||(!isCover && !f.exists())) {
            InputStream myInput = null;
            FileOutputStream myOutput = null;
            try{
                myInput = mContext.getResources().getAssets().open(assetsPath);
                myOutput = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while (true) {
                    // A negative count marks end of stream. Each positive count is written exactly
                    // as read, so the last short chunk is not padded.
                    int len = myInput.read(buffer, 0, 1024);
                    if (len < 0) {
                        break;
                    }
                    myOutput.write(buffer, 0, len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }finally {
                // The two streams are closed separately, so a failure while closing the output
                // still lets the input close.
                if(myOutput!=null){
                    try {
                        myOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(myInput!=null){
                    try {
                        myInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Same chunked copy as copyAssetToFile, but it always overwrites, and open, read and write
     * errors propagate as IOException. Only close errors are ignored.
     */
    public static void copyAsset(AssetManager am, String originalName, String newName) throws IOException {
        File newFile = new File(newName);
        InputStream in;
        FileOutputStream out;
        int length;
        in = null;
        out = null;
        try {
            in  = am.open(originalName);
            out = new FileOutputStream(newName);
            byte[] buffer = new byte[1024];
            while ((length = in.read(buffer, 0, 1024)) >= 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    //ignore
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }


    /**
     * Deletes dirPath and everything beneath it. The empty rootName never equals a real path, so
     * the top directory is removed as well.
     */
    public static boolean deleteDirectory(File dirPath) {
        return deleteDirectoryWithRoot("", dirPath);
    }

    /**
     * Empties dirPath and deletes its subdirectories, but keeps any directory whose path string
     * equals rootName. Passing dirPath.getPath() as rootName therefore keeps dirPath itself.
     */
    public static boolean deleteDirectoryWithRoot(String rootName, File dirPath) {
        return deleteDirectoryExcept(rootName, dirPath, "");
    }

    /**
     * Recursive driver. Files are deleted directly, and subdirectories recurse with the same
     * rootName and exceptDir. Each directory is deleted only after its contents, because
     * File.delete fails on a non-empty directory. The result reflects only the final delete of
     * dirPath; failures deeper in the tree are not reported.
     */
    public static boolean deleteDirectoryExcept(String rootName, File dirPath, String exceptDir) {
        try {
            // A null, missing or non-directory path counts as already done. A plain file passed
            // here is therefore left untouched.
            if (dirPath == null || !dirPath.exists() || !dirPath.isDirectory()) {
                return true;
            }
            // exceptDir is matched as a substring of the path, so any directory whose path
            // contains it is skipped together with all its contents. For example, "cache" protects
            // both /a/cache and /a/cache2. Files are never checked against exceptDir.
            if (!TextUtils.isEmpty(exceptDir) && dirPath.getPath().contains(exceptDir)) {
                return true;
            }
            File[] files = dirPath.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDirectoryExcept(rootName, file, exceptDir);
                }
            }
            // Only the directory whose path equals rootName survives. Nested directories have
            // other paths, so they are removed once emptied.
            if (!rootName.equals(dirPath.getPath())) {
                return dirPath.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据文件路径返回绝对路径，为空返回“”
     */
    public static String getPathOrEmpty(final File file) {
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * Reads the whole file into memory through a 1000-byte buffer. Returns null for a null file or
     * for any read error, including a missing file.
     */
    public static byte[] readFileBytes(File mFile) {
        if (mFile == null) return null;

        byte[] bytes = null;

        try (
                FileInputStream fis = new FileInputStream(mFile);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1000)) {
            byte[] tmp = new byte[1000];
            int len;
            while ((len = fis.read(tmp)) != -1) {
                bos.write(tmp, 0, len);
            }
            // Closing early is harmless: try-with-resources closes both streams again, and
            // ByteArrayOutputStream still yields its bytes after close.
            fis.close();
            bos.close();
            bytes = bos.toByteArray();
        } catch (IOException e) {
            // 文件读取异常
            return null;
        }
        return bytes;
    }

    /**
     * Reads all bytes behind a URI through the ContentResolver. Returns null for a null context or
     * URI, when the resolver gives no stream, or on an IOException such as a document that cannot
     * be opened.
     */
    public static byte[] readUriBytes(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        byte[] bytes = null;
        try (
                InputStream is = context.getContentResolver().openInputStream(uri);
                ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            // A null stream from the resolver is treated as no data rather than as an error.
            if (is == null) {
                bos.close();
                return null;
            }
            byte[] tmp = new byte[1024];
            int len;
            while ((len = is.read(tmp)) != -1) {
                bos.write(tmp, 0, len);
            }
            bytes = bos.toByteArray();
            bos.close();
            is.close();
            return bytes;
        } catch (IOException e) {
            // 文件读取异常
            e.printStackTrace();
            new StringBuilder().append("=========getBytesFromMediaStore 3").append(e.getMessage());
        }
        return bytes;
    }

    /**
     * Like getFinalDir, this creates baseDir but returns baseDir + "/record" without creating that
     * path.
     */
    public static String getRecordDir() {
        File f = new File(baseDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return baseDir + "/record";
    }

    /**
     * The extension is appended to the record path itself. With baseDir "/d" and extension "mp3"
     * the result is "/d/record.mp3", a file directly in baseDir. A null or empty extension returns
     * the bare "/d/record".
     */
    public static String getRecordPathWithExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return getRecordDir();
        }
        return getRecordDir() + "." + extension;
    }

    /**
     * Context.getDataDir exists only from API 24, so older releases read the same directory from
     * ApplicationInfo.dataDir. DiDaApplicationContext.application must be set before this is
     * called.
     */
    public static String getAppDataDir() {
        if (Build.VERSION.SDK_INT < 24) {
            return DiDaApplicationContext.application.getApplicationInfo().dataDir;
        } else {
            return getPathOrEmpty(DiDaApplicationContext.application.getDataDir());
        }
    }

    @SuppressLint("Range")
    public static String getRealPathFromUri(FragmentActivity activity, Uri contentUri) {
        String Path = "";
        if (contentUri != null) {
            if (ContentResolver.SCHEME_FILE.equals(contentUri.getScheme())) {
                Path = contentUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(contentUri.getScheme())) {
                try {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = activity.getContentResolver().query(contentUri, filePathColumn, null, null, null);
                    if (null == cursor) {
                        return null;
                    }
                    try {
                        cursor.moveToFirst();
                        Path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    } finally {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return Path;
    }

    /**
     * The flag is simply whether tinker_debug.tmp exists in the app's internal files directory.
     * Any error reads as unset.
     */
    public static boolean isTinkerDebugFlagSet(Context context) {
        try {
            File configFile = new File(context.getFilesDir(), "tinker_debug.tmp");
            return configFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flips the flag by deleting or creating the marker file and returns the resulting state, so
     * true means the flag is now set. An IOException from createNewFile returns false.
     */
    public static boolean toggleTinkerDebugFlag(Context context) {
        try {
            File configFile = new File(context.getFilesDir(), "tinker_debug.tmp");
            if (configFile.exists()) {
                configFile.delete();
            } else {
                configFile.createNewFile();
            }
            return configFile.exists();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Reads an asset fully and decodes it with the platform default charset. Returns null if the
     * asset cannot be opened or read.
     */
    public static String readAssetAsString(Context context, String filePath) {
        String result = null;
        InputStream inputStream = null;
        int size = 1024;
        try {
            inputStream = context.getAssets().open(filePath);
            if (inputStream != null) {
                byte[] buffer = new byte[size];

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                while (true) {

                    int len = inputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }

                    out.write(buffer, 0, len);
                }
                // The stream is closed here on success and again in finally. The finally close is
                // what covers the error path.
                inputStream.close();
                out.close();
                result = new String(out.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 into the app-specific external Pictures directory,
     * replacing any file with the same name. Returns that file, or null if opening or writing the
     * stream throws.
     */
    public static File saveBitmapToPictures(Context context, Bitmap bitmap, String fileName) {
        // 创建一个File对象来保存图片
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try {
            // 使用try-with-resources语句自动关闭FileOutputStream
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 将Bitmap压缩成JPEG文件
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}

/*
 * Background task that scans the device's JPEG and PNG images and groups their paths by the name
 * of their parent directory. The result list is also the task's tag, so LoadTask hands that same
 * list to the ResultCallback once the scan finishes. The Boolean reports whether the scan
 * completed without an exception.
 */
package photo.chooser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;

public class ImageGroupLoadTask extends LoadTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayList<ImageGroup> groups = new ArrayList<>();
    public Context context = null;

    public ImageGroupLoadTask(Context c) {
        context = c;
        tag = groups;
    }

    public ImageGroupLoadTask(Context c, ResultCallback listener) {
        context = c;
        tag = groups;
        setListener(listener);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 29727,
                new Class[]{Void[].class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        String condition = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] conditionArgs = {"image/jpeg", "image/png"};
        Cursor cursor = null;
        try {
            // Rows are sorted by DATE_TAKEN ascending, so the paths within each group end up
            // oldest first.
            cursor = mContentResolver.query(mImageUri, null, condition, conditionArgs, MediaStore.Images.Media.DATE_TAKEN);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                File imgFile = new File(path);
                // Groups use only the folder's own name, so /a/Camera and /b/Camera share one
                // group. A path with no parent uses the file name instead.
                String dirName = imgFile.getParentFile() != null ? imgFile.getParentFile().getName() : imgFile.getName();

                ImageGroup group = new ImageGroup();
                group.setDirName(dirName);

                // indexOf uses ImageGroup.equals, which compares dirName only. The fresh group
                // therefore acts as a lookup key and is added only when no group has that name
                // yet.
                int index = groups.indexOf(group);
                if (index >= 0) {
                    groups.get(index).addImagePath(path);
                } else {
                    group.addImagePath(path);
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            // Any failure during the query or the scan returns false, and groups keeps whatever
            // was added before it.
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return true;
    }
}

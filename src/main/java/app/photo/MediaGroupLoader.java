/*
 * Scans the device's JPEG and PNG images through MediaStore in the background and groups their
 * file paths by parent folder name into ImageGroup objects. The list of groups is set as userData,
 * so the listener set through the second constructor receives it in onResult together with the
 * success flag. Any failure during the scan, including a null cursor, ends in a false result.
 */
package app.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class MediaGroupLoader extends AsyncImageTask {

    public     ArrayList<ImageGroup>   groups  =   new ArrayList<>();
    public     Context context     =   null;

    /**
     * 构建图片分组对象
     *
     */
    public MediaGroupLoader(Context c) {
        context     = c;
        // Exposing the list as userData is how onResult gets the groups.
        userData    = groups;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        Uri    uri      =   MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c        =   null; 
        ContentResolver cr  =   context.getContentResolver();
        String where    =   MediaStore.Images.Media.MIME_TYPE + "=?" +
                            " or " + 
                            MediaStore.Images.Media.MIME_TYPE + "=?";
        
        try {
                       // Rows come in ascending date-taken order, so each group's first path is
                       // its earliest-taken image.
                       c   =   cr.query(uri, null, where, new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_TAKEN);
            while (c.moveToNext()) {
                String  path    =   c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                File    f       =   new File(path);
                String  dirName =   "";
                
                // A file with no parent directory is grouped under its own file name.
                if (f.getParentFile() != null) {
                    dirName =   f.getParentFile().getName(); 
                } else {
                    dirName =   f.getName();
                }
                
                ImageGroup  g   = new ImageGroup();
                
                g.setDirName(dirName);
                
                // Because ImageGroup equality uses only the folder name, a fresh group finds any
                // existing group with the same name. Each lookup scans the whole list.
                int postion   =   groups.indexOf(g);
                
                
                if (postion >= 0) {
                    groups.get(postion).addImage(path);
                } else {
                    g.addImage(path);
                    groups.add(g);
                }
            }
            
        } catch (Exception ex) {
            // After an exception, some groups may already be filled, but the listener only sees
            // false.
            return false;
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return true;
    }

    public MediaGroupLoader(Context context, ResultListener listener) {
        this.context = context;
        this.userData = groups;
        setListener(listener);
    }
}

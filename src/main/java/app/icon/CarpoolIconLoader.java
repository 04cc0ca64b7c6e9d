/*
 * Turns a directory of .png files into map icon descriptors, and passes the request to a fallback
 * IconSource when that gives nothing. getIcons lists the directory through listPngFiles, which
 * keeps only names ending in .png and sorts them. It then decodes and scales each file into a
 * BitmapDescriptor, in a rotated order for USE_SDK.BD. Nothing is cached: every call rereads path
 * and the disk, so path, context and fallback, all public, can be changed between calls.
 */
package app.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import com.evterix.didamap.util.BitmapUtil;

import java.io.File;
import java.io.FileFilter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 从目录中读取 .png 图标，读取不到时交给后备来源
 */
@Instrumented
public class CarpoolIconLoader implements IconSource {

    /**
     * Read again on every listing; null or empty means no icons come from disk.
     */
    public String path;
    /**
     * Passed unchanged to BitmapUtil.scaleBitmap; stays null when the one-argument constructor is
     * used.
     */
    public Context context = null;

    /**
     * Asked only when the directory gives no descriptor; if it is null, getIcons returns null.
     */
    public IconSource fallback;

    public CarpoolIconLoader(String path) {
        this.path = path;
    }

    public CarpoolIconLoader(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    /**
     * Gives absolute paths in the sorted order of listPngFiles, and an empty list, never null,
     * when that returns null.
     */
    public List<String> listFilePaths() {
        List<String> imgPaths = new ArrayList<>();
        File[] files = this.listPngFiles();
        if (files == null) {
            return imgPaths;
        } else {
            for (File file : files) {
                String imgPath = file.getAbsolutePath();
                imgPaths.add(imgPath);
            }
        }
        return imgPaths;
    }

    @Override
    public void setFallback(IconSource source) {
        this.fallback = source;
    }

    @Override
    public List<? extends Object> getIcons(USE_SDK sdk) {
        File[] files = this.listPngFiles();
        if (files != null && files.length != 0) {
            List<BitmapDescriptor> descriptors = null;
            if (sdk == USE_SDK.BD) {
                descriptors = this.loadDescriptorsRotated(files);
            } else {
                descriptors = this.loadDescriptors(files);
            }
            // A decode failure on the first file leaves the list empty, so the fallback is used; a
            // failure on a later file returns the icons loaded so far.
            if (descriptors != null && !descriptors.isEmpty()) {
                return descriptors;
            }
        }

        return this.fallback != null ? this.fallback.getIcons(sdk) : null;
    }

    public final File[] listPngFiles() {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                // The suffix test is case-sensitive, so a file named A.PNG is skipped.
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().endsWith(".png");
                    }
                });
                if (files != null && files.length != 0) {
                    // 先按文件名长度排序，长度相同时按文件名排序
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            try {
                                // Shorter names come first, so 2.png (5 characters) sorts before
                                // 10.png (6), and numbered frames keep numeric order without zero
                                // padding; equal lengths fall back to String.compareTo.
                                if (o1.getName().length() < o2.getName().length()) {
                                    return -1;
                                } else {
                                    return o1.getName().length() == o2.getName().length() ? o1.getName().compareTo(o2.getName()) : 1;
                                }
                            } catch (Exception e) {
                                return 0;
                            }
                        }
                    });
                    return files;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    private List<BitmapDescriptor> loadDescriptors(File[] files) {
        List<BitmapDescriptor> descriptors = new ArrayList(files.length);
        try {
            for (int i = 0; i < files.length; ++i) {
                // Any exception ends the loop, and the descriptors built before it are still
                // returned.
                Bitmap bitmap = BitmapUtil.scaleBitmap(BitmapFactoryInstrumentation.decodeFile(files[i].getAbsolutePath()), context);
                BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                descriptors.add(bd);
            }
        } catch (Exception e) {
        }
        return descriptors;
    }

    // 从 3/4 处的图标开始，再接上前面的图标
    private List<BitmapDescriptor> loadDescriptorsRotated(File[] files) {
        int length = files.length;
        // The start index is length times 0.75, truncated. 8 files give 6, so the order is 6, 7,
        // 0..5; 5 files give 3.75, so 3 and the order is 3, 4, 0, 1, 2; a single file gives 0 and
        // no rotation.
        int remainder = (new BigDecimal(length)).multiply(new BigDecimal(0.75D)).intValue();
        List<BitmapDescriptor> descriptors = new ArrayList(length);
        try {
            int i;
            for (i = remainder; i < length; ++i) {
                Bitmap bitmap = BitmapUtil.scaleBitmap(BitmapFactoryInstrumentation.decodeFile(files[i].getAbsolutePath()), context);
                BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                descriptors.add(bd);
            }

            for (i = 0; i < remainder; ++i) {
                Bitmap bitmap = BitmapUtil.scaleBitmap(BitmapFactoryInstrumentation.decodeFile(files[i].getAbsolutePath()), context);
                BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                descriptors.add(bd);
            }
        } catch (Exception e) {
        }

        return descriptors;
    }
}

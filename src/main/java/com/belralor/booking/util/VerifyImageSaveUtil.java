/*
 * Builds per-user file paths for verification photos inside the app's private files directory, and
 * saves, loads, copies and deletes those images. Each per-user path sits under a folder named
 * after UserManager's current user cid, so getImageDir returns null when no cid is set, and the
 * methods built on it then return null, return "" or do nothing. An image type string is one of
 * the ImageType file names. getSavedImagePath maps it through getImageFileBaseName to a name
 * without the .jpg suffix, while getRawImagePath uses the type string itself as the file name, and
 * loadImageBitmap tries the saved path before the raw one. The remaining helpers look up a sample
 * image URL and description for each type from config caches.
 */
package com.belralor.booking.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.controller.UserManager;
import app.ui.CmsConfigCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VerifyImageSaveUtil {
    /**
     * Base file names that saveBitmap writes under the user folder; for the first seven the value
     * equals the matching ImageType file name with .jpg removed, which is how getImageFileBaseName
     * pairs them.
     */
    public static final String idCardFrontSide = "id_card_front_side";
    public static final String idCardBackSide = "id_card_back_side";
    public static final String driverLicense = "driver_license";
    public static final String driverLicenseBackSide = "driver_license_back_side";
    public static final String vehicleLicense = "vehicle_license";
    public static final String vehiclePhotoFrontSide = "img_type_vehicle_photo_front_side";
    public static final String vehiclePhotoBackSide = "img_type_vehicle_photo_back_side";
    public static final String vehicleLicenseTypeCertificate = "img_type_vehicle_license_type_certificat";
    public static final String bankCardNum = "img_type_bank_card_num";


    /**
     * These three scratch files sit directly in the files directory rather than under the cid
     * folder, so each call returns the same path whoever is logged in.
     */
    public static String getConfirmImagePath(Context context) {
        return getAppFilesDir(context).getPath() + File.separator + "confirm.jpg";
    }

    public static String getCropImagePath(Context context) {
        return getAppFilesDir(context).getPath() + File.separator + "crop.jpg";
    }

    public static String getTempImagePath(Context context) {
        return getAppFilesDir(context).getPath() + File.separator + "temp.jpg";
    }

    /**
     * Its members are the imageType strings accepted by the methods below; getImageFileBaseName,
     * getExampleUrl and getExampleDesc switch on these exact values, so a type without a case
     * there gets a null base name or an empty URL or description.
     */
    public @interface ImageType {

        String idCardFrontFileName = "id_card_front_side.jpg";
        String idCardBackFileName = "id_card_back_side.jpg";
        String driverLicenseFileName = "driver_license.jpg";
        String driverLicenseBackFileName = "driver_license_back_side.jpg";
        String vehicleLicenseFileName = "vehicle_license.jpg";
        String vehiclePhotoFrontFileName = "img_type_vehicle_photo_front_side.jpg";
        String vehiclePhotoBackFileName = "img_type_vehicle_photo_back_side.jpg";
        String vehicleLicenseTypeCertificateFileName = "vehicle_license_type_certificate.jpg";

        String extraFeeCertificateFileName = "extra_fee_certificate.jpg";
        String bankCardNumFileName = "bank_card_num.jpg";
    }

    public static Bitmap loadImageBitmap(Context context, @ImageType String imageType) {
        Bitmap bitmap = null;
        String savePath = getSavedImagePath(context, imageType);
        String rawPath = getRawImagePath(context, imageType);

        // The saved file wins; if it exists but does not decode, the raw file is tried next. The
        // result is null when neither decodes, and also when no cid is set, since both paths are
        // then null.
        if (!StringUtils.isEmpty(savePath) && fileExists(savePath)) {
            bitmap = BitmapFactory.decodeFile(savePath);
            if (null != bitmap) {
                return bitmap;
            }
        }

        if (!StringUtils.isEmpty(rawPath) && fileExists(rawPath)) {
            bitmap = BitmapFactory.decodeFile(rawPath);
            if (null != bitmap) {
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Same check-and-decode as one branch of loadImageBitmap; null for an empty path, a missing
     * file or data BitmapFactory cannot decode.
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(path) && fileExists(path)) {
            bitmap = BitmapFactory.decodeFile(path);
            if (null != bitmap) {
                return bitmap;
            }
        }
        return null;
    }

    public static boolean fileExists(String path) {
        try {
            File imgFile = new File(path);
            return imgFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getImageFileBaseName(@ImageType String imageType) {
        String name = null;
        // Example: "id_card_front_side.jpg" gives "id_card_front_side". The extra fee and bank
        // card names have no case, so they give null, and getSavedImagePath then returns null for
        // them.
        switch (imageType) {
            case ImageType.idCardFrontFileName:
                name = idCardFrontSide;
                break;
            case ImageType.idCardBackFileName:
                name = idCardBackSide;
                break;
            case ImageType.driverLicenseFileName:
                name = driverLicense;
                break;
            case ImageType.driverLicenseBackFileName:
                name = driverLicenseBackSide;
                break;
            case ImageType.vehicleLicenseFileName:
                name = vehicleLicense;
                break;
            case ImageType.vehiclePhotoFrontFileName:
                name = vehiclePhotoFrontSide;
                break;
            case ImageType.vehiclePhotoBackFileName:
                name = vehiclePhotoBackSide;
                break;
            case ImageType.vehicleLicenseTypeCertificateFileName:
                // The current time in milliseconds is appended, so each call yields a different
                // name, and a path built by one call will not match the name built by the next.
                name = vehicleLicenseTypeCertificate + System.currentTimeMillis();
                break;

            default:
        }
        return name;
    }

    public static File getAppFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * A null result here stands for "no user folder", and every caller below stops on it.
     */
    public static String getImageDir(Context context) {
        if (StringUtils.isEmpty(UserManager.getUserCid())) {
            return null;
        }

        return getAppFilesDir(context).getPath() + File.separator + UserManager.getUserCid();
    }

    /**
     * Worked example: with cid "u1" and type "driver_license.jpg" this gives
     * <filesDir>/u1/driver_license; null when the type, the user folder or the mapped base name is
     * empty.
     */
    public static String getSavedImagePath(Context context, String imageType) {
        String imageDir = getImageDir(context);
        String fileBaseName = getImageFileBaseName(imageType);
        if (StringUtils.isEmpty(imageType) || StringUtils.isEmpty(imageDir) || StringUtils.isEmpty(fileBaseName)) {
            return null;
        }

        return imageDir + File.separator + fileBaseName;
    }

    /**
     * Same example gives <filesDir>/u1/driver_license.jpg: the type string is used unchanged, with
     * no base-name mapping, so any non-empty type yields a path.
     */
    public static String getRawImagePath(Context context, String imageType) {
        String imageDir = getImageDir(context);
        if (StringUtils.isEmpty(imageType) || StringUtils.isEmpty(imageDir)) {
            return null;
        }

        return imageDir + File.separator + imageType;
    }

    /**
     * Returns "" for a null bitmap or context, no cid or a type with no base name; otherwise
     * writes JPEG at quality 80 to the saved path, not the raw one, and returns that path.
     * FileOutputStream truncates, so an earlier image of the same type is replaced.
     */
    public static String saveBitmap(Context context, @ImageType String imageType, Bitmap bitmap) {
        if (bitmap == null || context == null) {
            return "";
        }

        if (StringUtils.isEmpty(UserManager.getUserCid())) {
            return "";
        }

        String imagePath = getSavedImagePath(context, imageType);
        if (StringUtils.isEmpty(imagePath)) {
            return "";
        }

        File imageFile = new File(imagePath);
        FileOutputStream outputStream = null;
        try {
            if (!imageFile.exists()) {
                // mkdirs creates the cid folder on the first save for this user, so the stream
                // below can open the file.
                imageFile.getParentFile().mkdirs();
                imageFile.createNewFile();
            }

            outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle whether compress succeeded or an
            // IOException was thrown.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagePath;
    }

    public static void deleteCurrentImage(Context context) {
        String imageDir = getImageDir(context);
        if (StringUtils.isEmpty(imageDir)) {
            return;
        }
        // Removes the files under the current user's folder, covering both saved and raw images of
        // every type.
        deleteRecursively(new File(imageDir));
    }

    public static void deleteImage(Context context, String imageType) {
        String rawImagePath = getRawImagePath(context, imageType);
        if (StringUtils.isEmpty(rawImagePath)) {
            return;
        }
        // Only the raw path, the file named by the type string itself, is targeted here, not the
        // base-name file saveBitmap writes.
        deleteRecursively(new File(rawImagePath));
    }

    public static void copyFile(File from, File to) {
        // Returns without copying unless the source is a readable regular file. The destination's
        // parent is created and an existing destination deleted before the copy.
        if (!from.exists() || !from.isFile() || !from.canRead()) {
            return;
        }
        if (!to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        if (to.exists()) {
            to.delete();
        }

        try {
            try (InputStream inputStream = new FileInputStream(from);
                 OutputStream outputStream = new FileOutputStream(to)) {
                byte[] buffer = new byte[1024];
                int i;
                // read returns -1 at end of stream, so the loop stops on any non-positive count;
                // each chunk is at most 1024 bytes.
                while ((i = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks depth first: regular files get delete called, and directories are descended into
     * through listFiles.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // 如果是文件
        if (file.isFile()) {
            file.delete();
        }
        // 如果是文件夹
        else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteRecursively(f);
            }
        }
    }

    /**
     * Returns "" for a type with no case. The ID-card URLs come from DynamicConfigManager
     * unconditionally; the other URLs are read from CmsConfigCache only when the user's common
     * config is non-null, though none of that config's values are read here.
     */
    public static String getExampleUrl(String imageType) {
        String url = "";
        CommonConfigsEntity userConfig = UserManager.getCommonConfigs();
        switch (imageType) {
            case ImageType.idCardBackFileName:
                url = DynamicConfigManager.getInstance().getImageConfig().getDriverVerify_DriverIdBackExampleUrl();
                break;
            case ImageType.idCardFrontFileName:
                url = DynamicConfigManager.getInstance().getImageConfig().getDriverVerify_DriverIdExampleUrl();
                break;

            case ImageType.driverLicenseBackFileName:
                if (userConfig != null) {
                    url = CmsConfigCache.INSTANCE.getConfigImage().getdriver_license_back_example_url().getimageUrl();
                }
                break;

            case ImageType.driverLicenseFileName:
                if (userConfig != null) {
                    url = CmsConfigCache.INSTANCE.getConfigImage().getdriver_license_example_url().getimageUrl();
                }
                break;

            case ImageType.vehiclePhotoFrontFileName:
                if (userConfig != null) {
                    url = CmsConfigCache.INSTANCE.getConfigImage().getcar_photo_example_url().getimageUrl();
                }
                break;

            case ImageType.vehiclePhotoBackFileName:
                if (userConfig != null) {
                    url = CmsConfigCache.INSTANCE.getConfigImage().getcar_back_photo_example_url().getimageUrl();
                }
                break;


            case ImageType.vehicleLicenseFileName:
                if (userConfig != null) {
                    url = CmsConfigCache.INSTANCE.getConfigImage().getcar_license_example_url().getimageUrl();
                }
                break;
            default:
        }
        return url;
    }

    /**
     * The ID-card descriptions come from CmsConfigCache text config; the licence and vehicle
     * descriptions are read from the user's common config entity; any other type gives "".
     */
    public static String getExampleDesc(String imageType) {
        String desc = "";
        CommonConfigsEntity userConfig = UserManager.getCommonConfigs();
        switch (imageType) {
            case ImageType.idCardFrontFileName:
                desc = CmsConfigCache.INSTANCE.getConfigText().getDriverVerify_DriverIdExampleDesc();
                break;

            case ImageType.idCardBackFileName:
                desc = CmsConfigCache.INSTANCE.getConfigText().getDriverVerify_DriverIdBackExampleDesc();
                break;

            case ImageType.driverLicenseFileName:
                desc = userConfig.getDriver_license_example_desc();
                break;

            case ImageType.driverLicenseBackFileName:
                desc = userConfig.getDriver_license_back_example_desc();
                break;

            case ImageType.vehiclePhotoFrontFileName:
                desc = userConfig.getCar_photo_example_desc();
                break;

            case ImageType.vehiclePhotoBackFileName:
                desc = userConfig.getCar_back_photo_example_desc();
                break;

            case ImageType.vehicleLicenseFileName:
                desc = userConfig.getCar_license_example_desc();
                break;
            default:
        }
        return desc;
    }
}

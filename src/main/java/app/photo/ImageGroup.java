/*
 * Holds the image paths found in one folder, keyed by the folder's name. Equality and hashing use
 * only dirName, so MediaGroupLoader can find an existing group with indexOf on a fresh instance
 * and append to it.
 */
package app.photo;

import java.util.ArrayList;

public class ImageGroup {
    public ArrayList<String> imagePaths    =   new ArrayList<>();
    public String dirName  = ""; 

    /**
     * 添加
     */
    public void addImage(String path) {
        // The list is recreated if it has been set to null through the public field, so adding
        // never fails for that reason.
        if (imagePaths == null) {
            imagePaths  =   new ArrayList<>();
        }
        imagePaths.add(path);
    }
    
    /**
     * 获得该分组的图片数量
     */
    public int getImageCount() {
        return imagePaths.size();
    }
    
    /**
     * 获得该分组的所有图片路径
     * @return imagePaths
     */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }
    
    /**
     * 获得该分组的第一张图片
     * @return 第一张图片路径，字符串类型
     */
    public String getFirstImagePath() {
         String path = "";
         // An empty group gives an empty string rather than null.
         if (imagePaths.size() > 0) {
             path = imagePaths.get(0);
         }
         return path;
    }
    
    /**
     * 获得该分组的名称
     * @return dirName;
     */
    public String getDirName() {
        return dirName;
    }

    /**
     * 设置该分组的名称
     */
    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    @Override
    public int hashCode() {
        // Groups with the same folder name count as equal even when the folders sit under
        // different parents. dirName must not be null, or hashCode and equals throw.
        return dirName.hashCode();
    }

    @Override
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof ImageGroup)) {
            return false;
        }
        return this.dirName.equals(((ImageGroup) otherObj).dirName);
    }

    @Override
    public String toString() {
        return "ImageGroup [firstImgPath=" + getFirstImagePath() + 
                ", dirName=" + dirName + 
                ", imageCount=" + getImageCount() + "]";
    }

}

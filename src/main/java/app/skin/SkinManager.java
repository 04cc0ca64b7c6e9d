/*
 * Process-wide skin controller, built once by init with the Application. It sets up the
 * TextScaleConfig and SkinResources singletons, registers the lifecycle callbacks that attach
 * factories to activities, and restores the persisted enabled flag. Skin and font changes persist
 * settings, swap the Resources in SkinResources through loadSkinPack, and then notify observers
 * (the per-activity SkinLayoutFactory instances). The enabled flag, forceSkin and the
 * skipped-class list decide which activities are skinned at create and resume.
 */
package app.skin;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.evterix.skin.FontSize;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class SkinManager extends Observable {

  public Application application;
  public SkinLifecycleCallbacks activityCallbacks;

  public boolean skinEnabled = false;
  public boolean forceSkin = false;
  public List<String> skippedActivities = new ArrayList<>();

  /**
   * Declared volatile so the double-checked locking in init publishes a fully built instance.
   */
  public volatile static SkinManager instance;

  /**
   * Only the first call creates the manager, and later calls are ignored; getInstance returns null
   * until this has run.
   */
  public static void init(Application application) {
    SkinManager tmp = instance;
    if (tmp == null) {
      synchronized (SkinManager.class) {
        tmp = instance;
        if (tmp == null) {
          instance = new SkinManager(application);
        }
      }
    }
  }

  public static SkinManager getInstance(){
    return instance;
  }

  public SkinManager(Application application) {
    this.application = application;
    // Both singletons must exist before the lines below, since the setSkinEnabled argument reads
    // TextScaleConfig and the callbacks use SkinResources.
    TextScaleConfig.init(this.application);
    SkinResources.init(this.application);

    activityCallbacks = new SkinLifecycleCallbacks();
    application.registerActivityLifecycleCallbacks(activityCallbacks);
    setSkinEnabled(TextScaleConfig.getInstance().isSkinEnabled());
  }

  public boolean isForceSkin() {
    return forceSkin;
  }

  /**
   * Persists the enabled flag, sets it in memory, loads the pack at the fixed path "tmp_path",
   * then persists that path. The path is stored even when loadSkinPack returns early.
   */
  public void enableSkin(){
    TextScaleConfig.getInstance().setSkinEnabled(true);
    setSkinEnabled(true);
    loadSkinPack("tmp_path");
    TextScaleConfig.getInstance().setSkinPath("tmp_path");
  }


  public void disableSkin(){
    // A null path resets SkinResources to the app's own resources and notifies observers, provided
    // canLoadSkin allows it; this happens before the flag is cleared.
    SkinManager.getInstance().loadSkinPack(null);
    TextScaleConfig.getInstance().setSkinEnabled(false);
    setSkinEnabled(false);
  }

  public FontSize getFontSize(){
   return FontSize.fontSize(TextScaleConfig.getInstance().getFontScale());
  }

  public void setFontSize(FontSize fontSize){
    TextScaleConfig.getInstance().setFontScale(fontSize.value);
    // Any font-size change also turns skinning on, so activities created afterwards get a factory.
    enableSkin();
  }

  public void setForceSkin(boolean forceSkin) {
    this.forceSkin = forceSkin;
  }

  public void addSkippedClass(Class clazz) {
    skippedActivities.add(clazz.getName());
  }

  public void addSkippedActivity(Activity activity){
    skippedActivities.add(activity.getClass().getName());
  }

  /**
   * Matches the exact class name, so subclasses of a skipped class are not skipped; duplicate
   * entries in the list do not change the result.
   */
  public boolean isActivitySkipped(Activity activity){
    String classname = activity.getClass().getName();
    return skippedActivities.contains(classname);
  }

  public void applySkinOnResume(Activity activity){
    if(!isSkinEnabled())
      return;
    if(!isForceSkin() && getFontSize() == FontSize.NORMAL)
      return;
    if(isActivitySkipped(activity))
      return;
    // Refreshes only an activity that onActivityCreated gave a factory; others have no map entry
    // and nothing happens.
    activityCallbacks.updateSkin(activity);
  }

  public void setSkinEnabled(boolean skinEnabled) {
    this.skinEnabled = skinEnabled;
  }

  public boolean isSkinEnabled() {
    return skinEnabled;
  }

  private void loadSkinPack(String path) {
    // Returning here also skips notifyObservers, so observers see no change.
    if (!TextScaleConfig.getInstance().canLoadSkin()) {
      return;
    }
    if (TextUtils.isEmpty(path)) {
      SkinResources.getInstance().reset();
    } else {
      try {
        // Builds an AssetManager that also reads the pack file, and wraps it in Resources with the
        // app's display metrics and configuration so lookups resolve against the pack.
        AssetManager assetManager = AssetManager.class.newInstance();
        Method method = assetManager.getClass().getMethod("addAssetPath", String.class);
        method.setAccessible(true);
        method.invoke(assetManager, path);
        Resources resources = application.getResources();

        Resources skinResource = new Resources(assetManager, resources.getDisplayMetrics(),
            resources.getConfiguration());
        PackageManager mPm = application.getPackageManager();
        mPm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        // The package name is fixed as "skin.pack", and getResourceIdFor looks identifiers up
        // under it.
        SkinResources.getInstance().setSkinResources(skinResource, "skin.pack");
        TextScaleConfig.getInstance().setSkinPath(path);
      } catch (Exception e) {
        // On failure SkinResources keeps its previous state, and observers are still notified
        // below.
        e.printStackTrace();
      }
    }
    // Observable delivers notifyObservers only after setChanged; without it no factory would
    // update.
    setChanged();
    notifyObservers();
  }
}

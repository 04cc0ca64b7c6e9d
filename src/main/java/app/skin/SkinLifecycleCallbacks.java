/*
 * Installs a SkinLayoutFactory as the LayoutInflater factory of each qualifying AppCompatActivity
 * when it is created. It registers that factory as an observer of SkinManager so skin changes
 * reach it, and keeps it in activityCallbacks until the activity is destroyed. On resume,
 * SkinManager.applySkinOnResume calls back into updateSkin to refresh that one activity's factory.
 * Activities that are not AppCompat are recorded as skipped by class name, so later creates and
 * resumes leave them alone.
 */
package app.skin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import com.evterix.skin.FontSize;
import com.evterix.skin.SkinLayoutFactory;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SkinLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Keyed by activity instance. Only activities that received a factory have an entry, and
     * onActivityDestroyed removes it.
     */
    public HashMap<Activity, SkinLayoutFactory> activityCallbacks = new HashMap<>();

    public void updateSkin(Activity activity) {
        SkinLayoutFactory factory = activityCallbacks.get(activity);
        if (factory != null) {
            // Makes the same Observer.update call that SkinManager's notifyObservers would make,
            // with null arguments, but for this activity alone.
            factory.update(null, null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // These three guards match applySkinOnResume. Skinning switched off, a NORMAL font size
        // without forceSkin, or a skipped class each leaves the inflater untouched.
        if (!SkinManager.getInstance().isSkinEnabled())
            return;
        if (!SkinManager.getInstance().isForceSkin() && SkinManager.getInstance().getFontSize() == FontSize.NORMAL)
            return;
        if (SkinManager.getInstance().isActivitySkipped(activity))
            return;
        String tag = "onActivityCreated: " + activity.getLocalClassName();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // 重置 mFactorySet，以便重新设置 Factory
        try {
            // LayoutInflater refuses a second factory once mFactorySet is true, so clearing the
            // flag by reflection lets setFactory succeed even if a factory is already installed.
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.setBoolean(layoutInflater, false);
        } catch (Exception e) {
            e.printStackTrace();
            // If reflection failed and a factory exists, setting another one would throw, so this
            // activity stays unskinned.
            if (layoutInflater.getFactory() != null)
                return;
        }
        if (activity instanceof AppCompatActivity) {
            SkinLayoutFactory factory = new SkinLayoutFactory((AppCompatActivity) activity);
            LayoutInflaterCompat.setFactory(layoutInflater, factory);
            // Registering the factory as an observer lets loadSkinPack's notifyObservers reach
            // this activity's views.
            SkinManager.getInstance().addObserver(factory);
            activityCallbacks.put(activity, factory);
        } else {
            // The class name is recorded, so every later instance of this class is skipped at
            // create and at resume.
            SkinManager.getInstance().addSkippedActivity(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the map entry and deleting the observer drop both references that keep the
        // factory, and through it the activity, alive.
        SkinLayoutFactory skinLayoutFactory = activityCallbacks.remove(activity);
        if (skinLayoutFactory != null) {
            SkinManager.getInstance().deleteObserver(skinLayoutFactory);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SkinManager.getInstance().applySkinOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

/*
 * Lets a tester point a floating window at a clickable view in the current activity and configure
 * or upload tracking for it. initialize shows the floating window and wires its gestures, and
 * enable registers lifecycle callbacks that remember the resumed activity and rescan its view
 * tree. scanViewTree walks the tree breadth-first and finds views with click listeners by
 * reflection. highlightView colours each one by whether the parsed config has an entry for its
 * hashed key, and flags the one under the floating window's center. A single tap then opens a
 * full-screen panel whose mode choice builds a JSON payload with a screenshot and hands it to the
 * TrackListener. All state lives in static fields shared by these calls, and scans do nothing
 * until rootView has been set by a touch-up on the floating window.
 */
package app.cydeza;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.evterix.cydeza.wiget.ColorMaskView;
import com.evterix.cydeza.wiget.FloatWindowView;
import com.evterix.tracker.R;

import app.tracker.dialog.TrackerConfigDialog;
import app.net.upload.FloatWindowManager;
import app.net.upload.KeyHasher;
import app.net.upload.PermissionChecker2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CydeZaCore {
    public static final String TAG = "CydeZa";
    /**
     * Decor view of the floating window, set on each touch-up; its on-screen center decides which
     * clickable view becomes highlighted.
     */
    public static View rootView;
    public static Application application;
    /**
     * Weak reference to the most recently resumed activity while enabled, so a finished activity
     * can still be collected; readers must check both the reference and get().
     */
    public static WeakReference<Activity> activityRef;
    /**
     * True only while a scan has found a clickable view under the floating window's center; every
     * scan resets it first.
     */
    public static boolean highlighted=false ;
    public static View highlightedView;
    /**
     * Background saved when a view is highlighted and put back at the start of the next scan.
     */
    private static Drawable highlightedBackground;
    /**
     * Maps hashed view keys to weak references of the views seen by the last scans; replaced by an
     * empty map on each resume.
     */
    public static HashMap<String,WeakReference<View>> viewCache;
    /**
     * Gates the resume handler, so turning this off stops the automatic rescans without
     * unregistering the callbacks.
     */
    public static boolean enabled = false;
    /**
     * Fetched lazily in showOverlay and reused for adding and removing the panel.
     */
    public static WindowManager windowManager;
    /**
     * Non-null while the panel is attached; cleared on pause, cancel or mode selection.
     */
    public static View overlayView;
    /**
     * Created on the first overlay and reused afterwards, so its fields are overwritten for each
     * view.
     */
    public static TrackerConfigDialog panel;
    /**
     * Last mask added by showColorMask; it is removed from the decor view before a new one is
     * added.
     */
    public static ColorMaskView colorMask;

    /**
     * Guards startRefreshTimer so repeated calls start at most one timer.
     */
    public static boolean timerStarted=false;
    public static int count =0;

    public static TrackListener callback;
    /**
     * onConfigRequest receives a JSON body with an empty configSign; onViewSelected gets the stat
     * payload for mode 1 and onUploadRequest the event payload for any other mode.
     */
    public interface TrackListener {
        void onViewSelected(View v,String traceKey);
        void onConfigRequest(String oldSign);
        void onUploadRequest(String trackeData);
    }
    /**
     * Shows the floating window, clears the highlight flag, stores the listener and asks for the
     * config at once, so setConfig can be called back before any touch.
     */
    public static void initialize(Context context,TrackListener listener) {
        FloatWindowManager m = new FloatWindowManager(context);
        m.show();
        highlighted=false;
        callback =listener;
        if(callback!=null)
        {
            callback.onConfigRequest("{\"configSign\":\"\"}");
        }
        // Touch-up stores the floating window's decor view as rootView and rescans the current
        // activity, so the highlight follows the window after a drag; single tap opens the panel
        // for the highlighted view; double tap asks for the config again.
        m.getFloatWindowView().setTouchCallBack(new FloatWindowView.TouchCallBack() {
            @Override
            public void onTouchUp(View decorView) {
                // Both checks are needed because the weak reference may have been cleared after
                // its activity was collected.
                if(CydeZaCore.getActivityRef()!=null&&CydeZaCore.getActivityRef().get()!=null) {
                    setRootView(decorView);
                    CydeZaCore.scanViewTree(((Activity) CydeZaCore.getActivityRef().get()).getWindow().getDecorView());
                }
            }

            @Override
            public void onSingleTap() {
                if(CydeZaCore.isHighlighted())
                {
                    if(CydeZaCore.getApplication()!=null)
                        CydeZaCore.attachOverlay(CydeZaCore.getApplication(),CydeZaCore.getHighlightedView());

                }
            }

            @Override
            public void onDoubleTap2() {

                if(CydeZaCore.getCallback()!=null)
                {
                    CydeZaCore.getCallback().onConfigRequest("{\"configSign\":\"\"}");
                }

            }
        });
    }
    /**
     * The flag is stored even when app is null, but callbacks are only registered with a non-null
     * app, and each such call registers another set.
     */
    public static void enable(boolean e, Application app) {
        enabled = e;

        if(app==null)
            return;
        application = app;

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                if(!enabled)
                    return;
                // A resume replaces the activity reference and empties the cache, so keys from the
                // previous screen are dropped.
                activityRef = new WeakReference<>(activity);
                viewCache = new HashMap<>();

                // Scans now and again after 2000 ms so views laid out or added just after resume
                // are also picked up; the Handler uses the looper of the thread that delivers
                // lifecycle callbacks.
                scanViewTree(activity.getWindow().getDecorView());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have started finishing during the delay, in which case
                        // the second scan is skipped.
                        if(activity!=null&&!activity.isFinishing())
                            CydeZaCore.scanViewTree(activity.getWindow().getDecorView());
                    }
                }, 2000);


            }

            @Override
            public void onActivityPaused(Activity activity) {

                    // Detaches the panel when any activity pauses so it does not stay over the
                    // next screen; removal errors are swallowed, and overlayView stays set if no
                    // WindowManager was ever fetched.
                    try {
                        if (overlayView != null) {
                            if (windowManager != null) {
                                windowManager.removeViewImmediate(overlayView);
                                overlayView = null;
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * Rescans the current activity every 1000 ms starting at once; the Timer runs on its own
     * thread, so each scan is posted to the activity's main looper, where view trees must be
     * touched.
     */
    public static void startRefreshTimer(){
        if(timerStarted)
            return;
        Timer t=new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks with no live activity do nothing.
                if(getActivityRef()==null||getActivityRef().get()==null)
                    return;
                final Activity activity = (Activity) getActivityRef().get();
                AsynchronousInstrumentation.handlerPost(new Handler(activity.getMainLooper()), new Runnable() {
                    @Override
                    public void run() {

                        scanViewTree(activity.getWindow().getDecorView());
                    }
                });

            }
        },0,1000);

        timerStarted=true;
    }


    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity is found; a null
     * context or a base that is not a wrapper yields null. Example: a ContextThemeWrapper around
     * an Activity returns that Activity after one recursion.
     */
    public static Activity getActivityFromContext(Context context) {
        if (null == context) {
            return null;
        }
        if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                ContextWrapper contextWrapper = (ContextWrapper) context;
                return getActivityFromContext(contextWrapper.getBaseContext());
            }
        }
        return null;
    }


    /**
     * Adds a mask sized to the target view, using its screen location as margins, so it lines up
     * only when the decor view starts at the screen origin.
     */
    public static void showColorMask(ViewGroup decorView,View targetView){

        if(colorMask!=null){
            decorView.removeView(colorMask);
        }
        colorMask = new ColorMaskView(decorView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(targetView.getWidth(),targetView.getHeight());
        int[] locations = new int[2];
        targetView.getLocationOnScreen(locations);
        params.leftMargin = locations[0];params.topMargin = locations[1];
        decorView.addView(colorMask,params);
    }
    /**
     * Parsed server config, read as config -> activity class name -> view key; null until
     * setConfig parses a string.
     */
    public static JSONObject config = null;


    /**
     * When a config is loaded, a view with an entry gets the green drawable and one without gets
     * the red drawable, each with a plain colour if the drawable lookup throws. A missing level or
     * a context with no activity is caught and counts as no entry. Whether or not a config is
     * loaded, the view is recorded in viewCache under its key.
     */
    public static void highlightView(ViewGroup v, View sv) {
        JSONObject targetServerConfig =null;
        String viewKey =  buildViewKey(sv);
        if(config!=null) {
                try {
                    targetServerConfig= config.getJSONObject("config").getJSONObject(getActivityFromContext(sv.getContext()).getClass().getName()).getJSONObject(viewKey);
                } catch (JSONException | NullPointerException e) {

                }
            if (targetServerConfig == null) {
                try {
                    sv.setBackground(sv.getContext().getResources().getDrawable(R.drawable.red_rectangle_bg));

                } catch (Exception e) {
                    sv.setBackgroundColor(Color.parseColor("#ff5500"));
                }
            }
            else
            {
                try {
                    sv.setBackground(sv.getContext().getResources().getDrawable(R.drawable.green_rectangle_bg));

                } catch (Exception e) {
                    sv.setBackgroundColor(Color.parseColor("#42c02e"));
                }
            }
        }

        // Only the view whose bounds strictly contain the floating window's center becomes the
        // highlighted one; if several do, the last one visited by the scan wins.
        if (isViewCenterInside(rootView, sv)) {

            String debugInfo = "==============>" + sv.getClass().getSimpleName()
                    + " / " + getViewResourceName(sv)+" / "
                    + sv.getTag() + " : " + viewKey;

            highlighted=true;
            highlightedView=sv;
            // Saved after the config colour above, so the next scan's reset puts back that colour.
            highlightedBackground=sv.getBackground();
            sv.setBackgroundColor(Color.RED);
        }
        viewCache.put(viewKey,new WeakReference<>(sv));
    }
    public static WeakReference getActivityRef() {
        return activityRef;
    }
    public static class Point2{
        public int x;
        public int y;
    }

    /**
     * Needs a live activity to rescan; null or empty strings are ignored, and on a parse error the
     * previous config is kept while the rescan still runs, so colours always match the current
     * config.
     */
    public static void setConfig(String configStr) {
        if(activityRef==null||activityRef.get()==null)
        {
            return;
        }

        if (configStr == null || configStr.isEmpty())
            return;
        try {
            config = new JSONObject(configStr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        scanViewTree(activityRef.get().getWindow().getDecorView());
    }

    /**
     * Computes the anchor's center in screen coordinates and tests whether it lies strictly inside
     * v's on-screen rectangle, edges excluded. Example: anchor at (100,200) sized 60x40 has center
     * (130,220); a view at (0,0) that is 130 wide gives false because 130 is not below 130.
     */
    public static boolean isViewCenterInside(View anchor, View v) {
        if(anchor==null)
            return false;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Point2 tapLeft = new Point2();
        tapLeft.x = location[0];
        tapLeft.y = location[1];

        Point2 tapRight = new Point2();
        tapRight.x = location[0] + anchor.getWidth();
        tapRight.y = location[1] + anchor.getHeight();
        Point2 tapCenter = new Point2();
        tapCenter.x = tapLeft.x + anchor.getWidth() / 2;
        tapCenter.y = tapLeft.y + anchor.getHeight() / 2;

        location = new int[2];
        v.getLocationOnScreen(location);
        Point2 vLeft = new Point2();
        vLeft.x = location[0];
        vLeft.y = location[1];
        Point2 vRight = new Point2();
        vRight.x = location[0] + v.getWidth();
        vRight.y = location[1] + v.getHeight();

        return (tapCenter.x > vLeft.x && tapCenter.x < vRight.x) && (tapCenter.y > vLeft.y && tapCenter.y < vRight.y);
    }

    /**
     * Joins the activity class name (or the context's class), the resource entry name or numeric
     * id, the ancestor class path and the tag ("null" when absent), then hashes the result. Views
     * matching on all of these in one activity share a key; a null view or context gives null.
     */
    public static String buildViewKey(View v) {
        if(v!=null && v.getContext()!=null) {
            Activity activity = getActivityFromContext(v.getContext());
            String projectUUID = (activity != null ? activity : v.getContext()).getClass().getName();
            String viewPath = getViewParentPath(v);
            String tag = "" + v.getTag();
             return KeyHasher.hash(projectUUID + "_" + getViewResourceName(v)+"_"+ viewPath + "_" + tag);
        }
        return null;

    }

    // Walks the view tree breadth-first, highlights views with click listeners and returns the number of visited views
    public static int scanViewTree(View decorView) {

        // Without a floating window root the scan returns 0 and leaves any highlight untouched.
        if (rootView == null)
            return 0;

        // reset the previous highlight before rescanning
        if(highlightedView!=null) {
            highlightedView.setBackground(highlightedBackground);
            highlightedView.invalidate();
            highlightedView=null;
        }
        highlighted=false;
        if (decorView == null)
            return 0;

        int currentCount;
        if (decorView instanceof ViewGroup) {
            ViewGroup decorGroup = (ViewGroup) decorView;
            // The queue holds only ViewGroups. Each group counts once when dequeued and each
            // non-group child once when seen. Example: a decor holding one layout with two buttons
            // counts 1 + 1 + 2 = 4.
            LinkedList<ViewGroup> cv = new LinkedList<>();
            cv.add(decorGroup);
            currentCount = 0;
            while(!cv.isEmpty())
            {
                ViewGroup v = cv.removeFirst();
                currentCount++;
                for(int i=0;i<v.getChildCount();i++)
                {
                    String viewId = ""+v.getChildAt(i).getId();
                    View child = v.getChildAt(i);
                    try {
                        child.getContext().getResources().getResourceEntryName(child.getId());
                    }
                    catch (Exception e)
                    {

                    }
                    // Groups with a click listener are both highlighted and still traversed.
                    if (findOnClickListener(child) != null) {
                        highlightView(decorGroup, child);
                    }
                    if(v.getChildAt(i) instanceof ViewGroup)
                    {
                        cv.addLast((ViewGroup) v.getChildAt(i));
                    }
                    else
                    {
                        boolean isTextView = v.getChildAt(i) instanceof TextView;
                        currentCount++;
                    }
                }
            }
        } else {
            // A non-group root counts as one view and is not checked for a listener.
            currentCount = 1;
        }
        return currentCount;
    }

    /**
     * Falls back to the numeric id as text when the entry name lookup throws, as for a view with
     * no id ("-1") or a generated id.
     */
    public static String getViewResourceName(View v) {
        String resourceName = "" + v.getId();
        try{
            resourceName = v.getContext().getResources().getResourceEntryName(v.getId());
        }catch (Exception e){
        }
        return resourceName;
    }

    /**
     * Concatenates the simple class names of ancestors from the direct parent up to the top with
     * no separators, e.g. "LinearLayoutFrameLayout"; parents that are not Views are skipped.
     */
    public static String getViewParentPath(View v) {
        StringBuilder path = new StringBuilder();
        ViewParent parent = v.getParent();
        while (parent != null) {

            if(parent instanceof View){
                path.append(((View) parent).getClass().getSimpleName());
            }
            parent = parent.getParent();
        }
        return path.toString();
    }

    /**
     * Returns null for an empty path, otherwise a data-URI header followed by the Base64 of the
     * file; one read of available() bytes is used, and on failure only the header is returned.
     * Base64.DEFAULT inserts line breaks in the output.
     */
    public static String encodeImageBase64(String imagePath) {
        String base64Header="data:image/jpg;base64,";
        if(TextUtils.isEmpty(imagePath))return null;
        StringBuilder sb = new StringBuilder();
        sb.append(base64Header);
        InputStream is = null;
        byte [] buffer = null;
        try {
            is = new FileInputStream(imagePath);
            buffer = new byte[is.available()];
            is.read(buffer);
            sb.append(Base64.encodeToString(buffer, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(is!=null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static void attachOverlay(Application app,final View v){
        showOverlay(app,v);
    }

    /**
     * Shows the panel as a full-screen system overlay for the given view; a null view is ignored.
     * Any attached panel is removed first, so at most one is shown.
     */
    public static void showOverlay(Application app,final View v) {
        if (v == null)
            return;
        if (windowManager == null) {
            windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        }
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE. Both need the overlay permission.
        if(Build.VERSION.SDK_INT >= 26){
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP;
        // Touches outside the window's bounds are passed to windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = screenWidth;
        params.height = screenHeight;
        params.x = 0;
        params.y = 0;

        if (panel == null)
            panel = new TrackerConfigDialog(app);
        overlayView = panel.getView();
        windowManager.addView(overlayView, params);
        final String activityName=getActivityFromContext(v.getContext()).getClass().getName();
        final String viewKey=buildViewKey(v);
        panel.setName(activityName);
        panel.setEid(" ");
        panel.setId(viewKey);
        panel.setRule(" ");
        panel.setParams("");
        // Mode 2 is chosen when the config has an entry for this activity and key, otherwise mode
        // 1, matching the green and red colours from highlightView.
        JSONObject targetServerConfig = null;
        if(config!=null){
            try {
                targetServerConfig = config.getJSONObject("config").
                        getJSONObject(getActivityFromContext(v.getContext()).getClass().getName()).getJSONObject(viewKey);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        panel.setMode(1);
        if(targetServerConfig!=null){
            panel.setMode(2);
        }

        // A mode choice removes the panel, then, if PermissionChecker2 grants it, reads the
        // screenshot at files/ScreenShots/trackerScreenShot.png and ends silently if that file is
        // absent. Mode 1 sends the stat payload to onViewSelected and any other mode sends the
        // event payload to onUploadRequest. All errors are swallowed.
        panel.setListener(new TrackerConfigDialog.ActionListener() {
            @Override
            public void onModeSelected(int mode) {
                if (getOverlayView() != null) {
                    getWindowManager().removeViewImmediate(getOverlayView());
                    setOverlayView(null);
                    try {
                            if (PermissionChecker2.isGranted(getActivityFromContext(v.getContext()))) {
                                String filePath = getActivityFromContext(v.getContext()).getFilesDir().getPath()+ File.separator+ "ScreenShots" + File.separator;

                                String trackerScreenShotFileName=filePath+"trackerScreenShot.png";
                                File file = new File(trackerScreenShotFileName);
                                if(!file.exists())
                                {
                                    return;
                                }
                                String base64 = encodeImageBase64(trackerScreenShotFileName);
                                if (getCallback() != null) {
                                    if(mode==1){
                                        String enevtTestData=buildStatParams(viewKey,activityName,"{\"rideId\": 984873,\"fromType\": 3}",base64,1,CydeZaCore.getPanel().getEid());
                                        // An empty string means serialization failed, so nothing
                                        // is sent.
                                        if(enevtTestData.equals(""))
                                            return;
                                        getCallback().onViewSelected(v,enevtTestData);

                                    }
                                    else
                                    {
                                        String eventTrackData=buildEventParams( viewKey,  "{\"rideId\": 984873,\"fromType\": 3}",base64,CydeZaCore.getPanel().getEid());

                                        if(eventTrackData.equals(""))
                                            return;
                                        getCallback().onUploadRequest(eventTrackData);
                                    }
                                }

                            }

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onCancel() {
                if (getOverlayView() != null) {
                    getWindowManager().removeViewImmediate(getOverlayView());
                    setOverlayView(null);
                }

            }
        });

    }


    public static boolean isHighlighted() {
        return highlighted;
    }

    public static Application getApplication() {
        return application;
    }

    public static View getHighlightedView() {
        return highlightedView;
    }

    public static View getOverlayView() {
        return overlayView;
    }

    public static WindowManager getWindowManager() {
        return windowManager;
    }

    public static TrackerConfigDialog getPanel() {
        return panel;
    }



    /**
     * Reads View's private mListenerInfo and then its mOnClickListener by reflection. Null comes
     * back when the view never had listener info or one of the three caught lookup errors occurs;
     * access to these non-SDK fields depends on the platform's restrictions.
     */
    public static View.OnClickListener findOnClickListener(View view) {
        View.OnClickListener onClickListener = null;
        try {
            Class<?> aClass = Class.forName("android.view.View");
            Field getListenerInfoField = aClass.getDeclaredField("mListenerInfo");
            Object listenerInfo = null;
            if (getListenerInfoField != null) {
                //get ListenerInfo
                getListenerInfoField.setAccessible(true);
                listenerInfo = getListenerInfoField.get(view);
            }
            //get OnClickListener
            Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            Field getOnClickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
            if (getOnClickListenerField != null && listenerInfo != null) {
                onClickListener = (View.OnClickListener) getOnClickListenerField.get(listenerInfo);
            }
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
        }
        return onClickListener;
    }


    /**
     * Passes its arguments through to buildStatData.
     */
    public static String buildStatParams(String ruleId,String appPageId,String appStatParam,String base64Image,int statType,String eventId){


        return buildStatData(ruleId,appPageId,appStatParam,base64Image,statType,eventId);
    }
    /**
     * Passes its arguments through to buildEventData.
     */
    public static String buildEventParams(String ruleId,String appStatParam,String base64Image, String evendId){


        return buildEventData(ruleId,appStatParam,base64Image,evendId);
    }

    /**
     * Wraps the fields as {"data":{...}}; key order inside follows HashMap iteration, and any
     * exception during serialization yields an empty string.
     */
    public static String buildEventData(String ruleId,String appStatParam,String base64Image, String evendId) {

        StringBuilder sb = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        map.put("ruleId", ruleId);
        map.put("app_stat_param",appStatParam);
        map.put("screenshot",base64Image);
        map.put("eventId",evendId);

        try {
            JSONObject jsonObject = new JSONObject(map);
            sb.append("{\"data\":");
            sb.append(JSONObjectInstrumentation.toString(jsonObject));
            sb.append("}");
        } catch (Exception e) {
        }
        return sb.toString();

    }

    /**
     * Wraps the fields as a one-element array after "data=", with app_stat_type written as the
     * string "1" and event_type as the number 2; any exception during serialization yields an
     * empty string.
     */
    public static String buildStatData(String ruleId,String appPageId,String appStatParam,String base64Image,int statType,String evendId) {

        StringBuilder sb = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        map.put("ruleId", ruleId);
        map.put("app_page_id",appPageId);
        map.put("app_stat_param",appStatParam);
        map.put("screenshot",base64Image);
        map.put("app_stat_type","1");
        map.put("eventId",evendId);
        map.put("event_type",2);

        try {
            JSONObject jsonObject = new JSONObject(map);
            sb.append("data=[");
            sb.append(JSONObjectInstrumentation.toString(jsonObject));
            sb.append("]");
        } catch (Exception e) {
        }
        return sb.toString();

    }


    /**
     * Writes the string's bytes in the platform default charset and returns true on success, or
     * false after printing the stack trace when opening or writing fails.
     */
    public static boolean saveStringToFile(String content,String filePath){
        byte[] bytes = content.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(bytes);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }
    /**
     * Each setter stores its argument in the static field and returns it unchanged.
     */
    public static HashMap setViewCache(HashMap map) {
        viewCache = map;
        return map ;
    }

    public static View setRootView(View view){
        rootView = view ;
        return view ;
    }

    public static View setOverlayView(View view){
        overlayView = view ;
        return view ;
    }

    public static WeakReference setActivityRef(WeakReference ref){
        activityRef = ref ;
        return ref ;
    }
    public static void onViewTouched(View v){
    }

    /**
     * Scans the dialog's window now and again after 400 ms so content laid out after showing is
     * found; a null dialog is ignored, and the call must come from a thread with a Looper for the
     * Handler.
     */
    public static void onDialogShown(final Dialog dialog){
        if(dialog==null)
            return;
        scanViewTree(dialog.getWindow().getDecorView());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CydeZaCore.scanViewTree(dialog.getWindow().getDecorView());
            }
        }, 400);
    }

    public static TrackListener getCallback() {
        return callback;
    }
}

/*
 * Serves as the LayoutInflater factory for an AppCompatActivity. Each tag goes first to the
 * delegate's createView through reflection. When that yields null, the class is loaded by name and
 * built reflectively. Every view that is not filtered out is passed to SkinViewAttrs.collect. Each
 * notification from the observable this factory is registered on then re-applies all collected
 * attributes. The constructor cache and the createView Method are static, so they are shared by
 * every factory instance.
 */
package com.evterix.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterFactory;

import app.skin.SkinViewAttrs;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 创建View，并收集需要换肤的信息，监听观察者的变化并进行换肤操作
 */
public class SkinLayoutFactory implements LayoutInflaterFactory, Observer {
    /**
     * 一些控件的包名前缀
     */
    public static final String[] WIDGET_PACKAGE_PREFIXES = new String[]{
            "android.widget.",
            "android.view.",
            "android.webkit."
    };

    /**
     * 系统view类中构造函数参数类型
     */
    public static final Class<?>[] VIEW_CONSTRUCTOR_TYPES = new Class[]{
            Context.class,  // Context context
            AttributeSet.class  // AttributeSet attrs
    };

    /**
     * 系统view类中构造函数参数类型,	这里很奇怪，View类和普通的2个参数有些差别，
     * 但是没发现为什么	NamedXXX 类和 XXX类的构造函数完全一样，没差别
     */
    public static final Class<?>[] NAMED_VIEW_CONSTRUCTOR_TYPES = new Class[]{
            Context.class,
            AttributeSet.class};

    /**
     * 系统创建ｖiew类中构造函数参数类型
     */
    public static final Class<?>[] CREATE_VIEW_TYPES = new Class[]{
            View.class,
            String.class,
            Context.class,
            AttributeSet.class};

    /**
     * view的构造函数缓存在这里
     */
    public static final HashMap<String, Constructor<? extends View>> CONSTRUCTOR_CACHE = new HashMap<String, Constructor<? extends View>>();

    /**
     * AppCompatDelegate的createView方法
     */
    public static Method createViewMethod;

    /**
     * The activity whose AppCompatDelegate gets the first try at creating each view; it is kept
     * for the factory's lifetime.
     */
    public AppCompatActivity mActivity;

    /**
     * Records each created view with its attributes so that update can re-apply them all in one
     * pass.
     */
    public SkinViewAttrs skinAttribute;

    // 反射调用构造函数时使用的参数
    public final Object[] mConstructorArgs = new Object[2];

    public SkinLayoutFactory(AppCompatActivity activity) {
        this.mActivity = activity;
        skinAttribute = new SkinViewAttrs();
    }

    /**
     * Returning null lets the LayoutInflater build the view itself. This happens for filtered
     * views and when both the delegate and the reflective path fail.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // 获取AppCompatActivity的AppCompatDelegate
        AppCompatDelegate delegate = mActivity.getDelegate();

        View view = null;
        try {
            // The Method is looked up once, on the class of the first delegate seen, and is then
            // reused for every later factory and delegate.
            if (createViewMethod == null) {
                // 获取appCompatDelegate对象的创建createView方法
                createViewMethod = delegate.getClass().getMethod("createView", CREATE_VIEW_TYPES);
            }
            //反射来创建view，目的从这里可以看到，为什么自己在布局中写一个ｔｅｘｔｖｉｅｗ为什么会自动换成一个appCompatTextView 的原因
            view = (View) createViewMethod.invoke(delegate, parent, name, context, attrs);
        } catch (NoSuchMethodException e) {
            // Any reflection failure only prints a stack trace and leaves view null, which sends
            // the tag on to createViewFromTag.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // 反射解析出来的view为null，表示的是系统没有创建的view，　这是属于自定义的view，就简单的解析，反射创建
        if (view == null) {
            // 反射创建自定义的view
            view = createViewFromTag(context, name, attrs);
        }

        // 过滤掉一些view
        if (view != null && view.getId() != -1
                        && view.getResources() != null
                        && view.getResources().getResourceName(view.getId()) != null
                        && view.getResources().getResourceName(view.getId()).startsWith("com.baidu")) {
            // A view whose id resource name starts with "com.baidu" is neither returned nor
            // collected, so the inflater creates it without skin tracking.
            return null;
        }

        /**
         * 把我们创建等view都进行装饰，目的就是在我们需要切换换肤等主题的时候，观察者会收到通知，然后进行统一的处理
         */
        try{
            // collect also runs when view is still null. Anything it throws is swallowed and the
            // view is returned anyway, so a collection error does not stop inflation.
            skinAttribute.collect(view,attrs);
        } catch (Exception e) {
            String errorLog = "skinAttribute.load(view, attrs) error " + e.getMessage();
        }
        return view;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The observable and argument are ignored; every notification re-applies all collected
        // attributes.
        skinAttribute.applyAll();
    }

    /**
     * 反射调用系统的View内部构造函数而创建一个View对象
     *
     * @param context Context
     * @param name    View类包名的类名
     * @param attrs   AttributeSet
     * @return 返回对应的View对象
     */
    private View createViewFromTag(Context context, String name, AttributeSet attrs) {
        // For a lowercase view tag, the real class name comes from its class attribute, read with
        // no namespace.
        if (name.equals("view")) {
            name = attrs.getAttributeValue(null, "class");
        }

        try {
            // 构造函数必须使用的赋值，用反射创建View必须使用这２个参数来调用
            mConstructorArgs[0] = context;
            // These shared slots are the arguments createViewWithPrefix passes to the constructor.
            // The finally block clears them so no context is held between calls.
            mConstructorArgs[1] = attrs;

            // A name with no dot is treated as a framework widget, so TextView is loaded as
            // android.widget.TextView; dotted names are loaded as written.
            if (-1 == name.indexOf('.')) {
                // 不带包名的系统控件，加上android.widget.前缀创建
                return createViewWithPrefix(context, name, "android.widget.");
            } else {
                // 带包名的控件（自定义控件或androidX的控件），直接按全名创建
                return createViewWithPrefix(context, name, null);
            }
        } catch (Exception e) {
            // 返回null，交给系统的LayoutInflater处理
            return null;
        } finally {
            // Don't retain references on context.
            mConstructorArgs[0] = null;
            mConstructorArgs[1] = null;
        }
    }


    /**
     * 需要检测是哪些包前缀的View
     *
     * @param name    : 控件名称
     */
    private View createViewFromPrefixes(String name, Context context, AttributeSet attrs) {
        if (-1 != name.indexOf(".")) {
            // 如果还有.表示不属于系统的控件，	那就有可能是自定义的控件或者androidx的控件
            return null;
        }
        View view = null;
        // Prefixes are tried in array order and the first view built wins, so Button resolves from
        // android.widget. before android.view. is tried.
        for (int i = 0; i < WIDGET_PACKAGE_PREFIXES.length; i++) {
            // 带上前缀去查询控件，直接反射创建就行
            view = createViewByClassName(WIDGET_PACKAGE_PREFIXES[i] + name, context, attrs);
            if (view != null) {
                break;
            }
        }

        return view;
    }

    /**
     * 直接反射创建控件
     *
     * @param name    : 全名
     */
    private View createViewByClassName(String name, Context context, AttributeSet attrs) {
        // The key here is the full class name, whereas createViewWithPrefix keys the same static
        // cache by the bare tag name.
        Constructor<? extends View> constructor = CONSTRUCTOR_CACHE.get(name);

        if (constructor == null) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                constructor = classLoader.loadClass(name).asSubclass(View.class).getConstructor(VIEW_CONSTRUCTOR_TYPES);
                CONSTRUCTOR_CACHE.put(name, constructor);
            } catch (Exception e) {
                // A class that fails to load, or that has no (Context, AttributeSet) constructor,
                // is not cached, so every later call retries it and gets null.
                e.printStackTrace();
            }
        }
        View view = null;
        try {
            if (constructor != null) {
                view = constructor.newInstance(context, attrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private View createViewWithPrefix(Context context, String name, String prefix)
                    throws ClassNotFoundException, InflateException {
        // The key is the unprefixed name, so "TextView" maps to the constructor of
        // android.widget.TextView.
        Constructor<? extends View> constructor = CONSTRUCTOR_CACHE.get(name);

        try {
            if (constructor == null) {
                // Class not found in the cache, see if it's real, and try to add it
                Class<? extends View> clazz = context.getClassLoader().loadClass(
                                prefix != null ? (prefix + name) : name
                ).asSubclass(View.class);

                constructor = clazz.getConstructor(NAMED_VIEW_CONSTRUCTOR_TYPES);

                CONSTRUCTOR_CACHE.put(name, constructor);
            }
            // setAccessible allows non-public constructors. The arguments come from
            // mConstructorArgs, which createViewFromTag must fill first. Every failure returns
            // null even though throws clauses are declared.
            constructor.setAccessible(true);
            return constructor.newInstance(mConstructorArgs);
        } catch (Exception e) {
            // 返回null，交给系统的LayoutInflater处理
            return null;
        }
    }
}

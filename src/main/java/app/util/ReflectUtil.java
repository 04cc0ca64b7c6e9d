/*
 * Reads, writes and invokes members by name through reflection, creates objects by class name, and
 * reads a superclass's type arguments. Most lookup failures are swallowed and reported as null,
 * false or an empty string. A caller therefore cannot tell a missing member from a member whose
 * value is null. Each method first defers to PatchProxy when a patch supports it.
 */
package app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static Object getFieldValue(Object obj, String fieldName) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{obj, fieldName}, null, changeQuickRedirect, true, 1514, new Class[]{Object.class, String.class}, Object.class);
		if (result.isSupported) {
			return result.result;
		}
		// getDeclaredField searches only the runtime class, not its superclasses, so an inherited
		// field yields null. Use getFieldValueFromClass for those fields.
		try {
			Class<?> objClass = obj.getClass();
			Field field = objClass.getDeclaredField(fieldName);
			field.setAccessible(true);

			return field.get(obj);
		} catch (Exception ignored) {
		}

		return null;
	}

	public static Object invokeNoArgMethod(Object obj, String methodName) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{obj, methodName}, null, changeQuickRedirect, true, 1516, new Class[]{Object.class, String.class}, Object.class);
		if (result.isSupported) {
			return result.result;
		}

		try {
			Class<?> targetClass = obj.getClass();
			// getMethod finds public methods, inherited ones included. If the method is missing or
			// throws, the result is an empty string rather than null.
			Method method = targetClass.getMethod(methodName);

			method.setAccessible(true);

			return method.invoke(obj);
		} catch (Exception ignored) {
		}

		return "";
	}

	public static Object getFieldValueFromClass(Class clazz, Object obj, String fieldName) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, obj, fieldName}, null, changeQuickRedirect, true, 1515, new Class[]{Class.class, Object.class, String.class}, Object.class);
		if (result.isSupported) {
			return result.result;
		}
		// The caller picks the declaring class, which gives access to superclass fields. obj may
		// be null when the field is static.
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);

			return field.get(obj);
		} catch (Exception ignored) {
		}

		return null;
	}

	public static Object newInstanceByName(String className) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect, true, 1517, new Class[]{String.class}, Object.class);
		if (result.isSupported) {
			return result.result;
		}
		try {
            // Needs an accessible no-argument constructor. Only the three listed exceptions are
            // caught, and each returns null.
            return Class.forName(className).newInstance();
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
		}

		return null;
	}

	public static Type[] getGenericSuperTypeArguments(Object obj) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 1518, new Class[]{Object.class}, Type[].class);
		if (result.isSupported) {
			return (Type[]) result.result;
		}
		// Example: for an instance of class Foo extends Base<String, Integer>, this returns
		// [String, Integer]. A superclass that is not parameterized makes this cast throw
		// ClassCastException.
		ParameterizedType genericType = (ParameterizedType) obj.getClass().getGenericSuperclass();

		return genericType.getActualTypeArguments();
	}

    public static boolean setFieldValue(Object obj, String fieldName, Object value) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{obj, fieldName, value}, null, changeQuickRedirect, true, 1519, new Class[]{Object.class, String.class, Object.class}, Boolean.TYPE);
    	if (result.isSupported) {
    		return ((Boolean) result.result).booleanValue();
    	}
        try {
            Class<?> objClass = obj.getClass();
            // Like getFieldValue, this finds only fields declared on the runtime class. Any
            // failure, including a value of the wrong type, returns false.
            Field field = objClass.getDeclaredField(fieldName);
            if (!field.isAccessible()) {
            	field.setAccessible(true);
            }
            field.set(obj, value);
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }
}

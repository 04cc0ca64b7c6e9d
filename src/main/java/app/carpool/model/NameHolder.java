/*
 * Mutable holder for one public name string. The constructor and setter store the value as given,
 * null included, and the getter returns it.
 */
package app.carpool.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @decscription 表示名称的属性
 */
public class NameHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * An enabled accessibility service as reported by the app: its app's name and package and the
 * service class.
 */
public class PackageInfoEntity implements Serializable {

    private String name;
    private String packageName;
    private String serviceName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}

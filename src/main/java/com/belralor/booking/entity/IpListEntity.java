/*
 * Holds lists of IP strings for several endpoint groups, raw HashMap tables for configuration,
 * text, image and URL entries, a configuration name and signature, and a list of access-point
 * maps. Getters and setters store and return the same references, with no copying or checks.
 * toString first offers the call to the Robust PatchProxy and returns the patched result when one
 * handles it; otherwise it builds the text from the fields.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;

public class IpListEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> bapiIPList;

    public List<String> getBapiIPList() {
        return bapiIPList;
    }

    public void setBapiIPList(List<String> bapiIPList) {
        this.bapiIPList = bapiIPList;
    }

    public List<String> imIPList;
    public List<String> h5IPList;
    public List<String> restfulIPList;
    public List<String> plutoIPList;
    public List<String> cloudfsIPList;
    public List<String> harleyTIPList;
    /**
     * Raw HashMap with no type parameters, so keys and values come back as Object and callers must
     * cast them; the same holds for textm, imagem, urlm, configm and harleyTm.
     */
    public HashMap configs;
    public String confName;
    public String confSign;
    public HashMap textm;
    public HashMap imagem;
    public HashMap urlm;
    public HashMap configm;
    public HashMap harleyTm;
    /**
     * Each element maps String keys to arbitrary Object values, so the value types are known only
     * at runtime.
     */
    public List<HashMap<String, Object>> accessPoints;

    /**
     * Returns the stored list itself, so changes a caller makes to it or its maps show up in this
     * entity.
     */
    public List<HashMap<String, Object>> getAccessPoints() {
        return accessPoints;
    }

    public void setAccessPoints(List<HashMap<String, Object>> accessPoints) {
        this.accessPoints = accessPoints;
    }

    public List<String> getImIPList() {
        return imIPList;
    }

    public void setImIPList(List<String> imIPList) {
        this.imIPList = imIPList;
    }

    public List<String> getH5IPList() {
        return h5IPList;
    }

    public void setH5IPList(List<String> h5IPList) {
        this.h5IPList = h5IPList;
    }

    public List<String> getRestfulIPList() {
        return restfulIPList;
    }

    public void setRestfulIPList(List<String> restfulIPList) {
        this.restfulIPList = restfulIPList;
    }

    public List<String> getPlutoIPList() {
        return plutoIPList;
    }

    public void setPlutoIPList(List<String> plutoIPList) {
        this.plutoIPList = plutoIPList;
    }

    public List<String> getCloudfsIPList() {
        return cloudfsIPList;
    }

    public void setCloudfsIPList(List<String> cloudfsIPList) {
        this.cloudfsIPList = cloudfsIPList;
    }

    public List<String> getHarleyTIPList() {
        return harleyTIPList;
    }

    public void setHarleyTIPList(List<String> harleyTIPList) {
        this.harleyTIPList = harleyTIPList;
    }

    /**
     * Returns the raw map unchecked; it is null when never set.
     */
    public HashMap getHarleyTm() {
        return harleyTm;
    }

    public void setHarleyTm(HashMap harleyTm) {
        this.harleyTm = harleyTm;
    }

    public HashMap getConfigs() {
        return configs;
    }

    public void setConfigs(HashMap configs) {
        this.configs = configs;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getConfSign() {
        return confSign;
    }

    public void setConfSign(String confSign) {
        this.confSign = confSign;
    }

    public HashMap getTextm() {
        return textm;
    }

    public void setTextm(HashMap textm) {
        this.textm = textm;
    }

    public HashMap getImagem() {
        return imagem;
    }

    public void setImagem(HashMap imagem) {
        this.imagem = imagem;
    }

    public HashMap getUrlm() {
        return urlm;
    }

    public void setUrlm(HashMap urlm) {
        this.urlm = urlm;
    }

    public HashMap getConfigm() {
        return configm;
    }

    public void setConfigm(HashMap configm) {
        this.configm = configm;
    }

    @Override
    public String toString() {
        // Asks the Robust PatchProxy whether a patch replaces this method, passing no arguments,
        // this instance, the static redirect, false for an instance call, the method's numeric id,
        // no parameter types and String as the return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11298, new Class[0], String.class);
        // When a patch handles the call, its result is cast to String and returned, and the
        // field-by-field text below is skipped.
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only confName and confSign are wrapped in single quotes, e.g. confName "a" prints as
        // confName='a'; null fields print as the text null, and lists and maps print through their
        // own toString.
        return "IpListEntity{" +
                "bapiIPList=" + bapiIPList +
                ", imIPList=" + imIPList +
                ", h5IPList=" + h5IPList +
                ", restfulIPList=" + restfulIPList +
                ", plutoIPList=" + plutoIPList +
                ", cloudfsIPList=" + cloudfsIPList +
                ", harleyTIPList=" + harleyTIPList +
                ", configs=" + configs +
                ", confName='" + confName + '\'' +
                ", confSign='" + confSign + '\'' +
                ", textm=" + textm +
                ", imagem=" + imagem +
                ", urlm=" + urlm +
                ", configm=" + configm +
                ", accessPoints=" + accessPoints +
                '}';
    }
}

package com.belralor.booking.setting.develop.networkdata;

public class ResourceTypeResolver {
    public final MimeMatcher<ResourceType> resourceTypes;

    public ResourceTypeResolver() {
        resourceTypes = new MimeMatcher<ResourceType>();
        resourceTypes.addRule("text/css", ResourceType.STYLESHEET);
        resourceTypes.addRule("image/*", ResourceType.IMAGE);
        resourceTypes.addRule("application/x-javascript", ResourceType.SCRIPT);
        ResourceType xhr = ResourceType.XHR;
        resourceTypes.addRule("text/javascript", xhr);
        resourceTypes.addRule("application/json", xhr);
        resourceTypes.addRule("text/*", ResourceType.DOCUMENT);
        resourceTypes.addRule("*", ResourceType.OTHER);
    }

    public ResourceType resolve(String contentType) {
        contentType = stripParameters(contentType);
        return resourceTypes.match(contentType);
    }

    public String stripParameters(String contentType) {
        // contentType must not be null. Example: "text/css; charset=utf-8" becomes "text/css", and
        // a value without ';' is returned as it is.
        int paramStart = contentType.indexOf(';');
        if(paramStart >= 0) {
            contentType = contentType.substring(0, paramStart);
        }

        return contentType;
    }
}

/*
 * Serializable parameter set made of cid, quality, a template id, a content block and an options
 * block. The content block wraps ContentData, which holds a single templateData string. The
 * options block holds a fullPage flag. Unset fields stay null, and quality and fullPage default to
 * 0 and false.
 */
package com.tortelix.order.service.data.api.response.common;

import java.io.Serializable;

public class CustomAppletShareParamEntity implements Serializable {

    public String cid;
    public int quality;
    public String templateID;
    public ContentEntity content;
    public OptionsEntity options;

    public String getCid() {
        return cid;
    }

    public int getQuality() {
        return quality;
    }

    public String getTemplateID() {
        return templateID;
    }

    public ContentEntity getContent() {
        return content;
    }

    public OptionsEntity getOptions() {
        return options;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setOptions(OptionsEntity options) {
        this.options = options;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    /**
     * ContentEntity, ContentData and OptionsEntity are inner, non-static classes. Each instance
     * holds a reference to an enclosing CustomAppletShareParamEntity and must be created as
     * outer.new ContentEntity(). Serializing one of them also serializes that enclosing object.
     */
    public class ContentEntity implements Serializable {

        public ContentData data;

        public ContentData getData() {
            return data;
        }

        public void setData(ContentData data) {
            this.data = data;
        }
    }


    public class ContentData implements Serializable {

        public String templateData;

        public String getTemplateData() {
            return templateData;
        }

        public void setTemplateData(String templateData) {
            this.templateData = templateData;
        }
    }

    public class OptionsEntity implements Serializable {
        public boolean fullPage;

        public boolean isFullPage() {
            return fullPage;
        }

        public void setFullPage(boolean fullPage) {
            this.fullPage = fullPage;
        }
    }
}

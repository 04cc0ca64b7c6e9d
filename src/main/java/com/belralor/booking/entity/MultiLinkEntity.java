/*
 * Models a titled block of linked items: a position string, a template title, a see-more URL, and
 * a list of nested Bean entries, each holding a title, subtitle, image and URL. All fields are
 * public and mutable and also have getters and setters. The two toString methods nest, so printing
 * the outer object also prints every Bean through the list's own string form.
 */
package com.belralor.booking.entity;

import java.util.List;

public class MultiLinkEntity {
    public String appear_position2;
    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * through the getter; a null list makes the getter return null and toString print null.
     */
    public List<Bean> multi_style_content;
    public String template_title;
    public String see_more_url;

    public String getAppear_position2() {
        return appear_position2;
    }
    public List<Bean> getMulti_style_content() {
        return multi_style_content;
    }

    public String getSee_more_url() {
        return see_more_url;
    }

    public String getTemplate_title() {
        return template_title;
    }


    public void setAppear_position2(String appear_position2) {
        this.appear_position2 = appear_position2;
    }

    public void setMulti_style_content(List<Bean> multi_style_content) {
        this.multi_style_content = multi_style_content;
    }

    public void setSee_more_url(String see_more_url) {
        this.see_more_url = see_more_url;
    }

    public void setTemplate_title(String template_title) {
        this.template_title = template_title;
    }
    /**
     * Static nested class, so a Bean can be created and filled without any enclosing
     * MultiLinkEntity instance.
     */
    public static class Bean {
        public String title;
        public String sub_title;
        public String img;
        public String url;

        public String getImg() {
            return img;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }


        public void setImg(String img) {
            this.img = img;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        @Override
        public String toString() {
            return "Bean{" +
                    "title='" + title + '\'' +
                    ", sub_title='" + sub_title + '\'' +
                    ", img='" + img + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
    /**
     * Prints the fields in a different order from their declaration, with multi_style_content
     * last; List.toString calls Bean.toString on each element, giving for example
     * multi_style_content=[Bean{title='a', sub_title='b', img='c', url='d'}].
     */
    @Override
    public String toString() {
        return "MultiLinkEntity{" +
                "appear_position2='" + appear_position2 + '\'' +
                ", template_title='" + template_title + '\'' +
                ", see_more_url='" + see_more_url + '\'' +
                ", multi_style_content=" + multi_style_content +
                '}';
    }
}

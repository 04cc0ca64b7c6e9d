/*
 * Display item holding a title, subtitle, image URL and checked flag, all set by the constructor.
 * It offers getters only. The fields are public, though, so they can still be assigned directly.
 */
package app.carpool.model;

import com.meituan.robust.ChangeQuickRedirect;

public class TripSummary {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String subtitle;
    public String imageUrl;
    public boolean checked;

    public TripSummary(String title, String subtitle, String imageUrl, boolean checked) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.checked = checked;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getTitle() {
        return title;
    }
}

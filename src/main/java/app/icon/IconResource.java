/*
 * Serves a fixed list of icon ids, and asks the fallback source only when that list is null or
 * empty.
 */
package app.icon;

import com.evterix.didamap.sctx.entity.USE_SDK;

import java.util.List;

public class IconResource implements IconSource {

    public List<Integer> icons;

    public IconSource fallback;


    public IconResource(List<Integer> icons) {
        this.icons = icons;
    }

    @Override
    public void setFallback(IconSource source) {
        this.fallback = source;
    }

    @Override
    public List<?> getIcons(USE_SDK sdk) {
        List<?> icons = null;
        if (!(this.icons == null || this.icons.isEmpty())) {
            // Returns the field's list object itself, not a copy.
            icons = this.icons;
        } else if (this.fallback != null) {
            icons = fallback.getIcons(sdk);
        }
        return icons;
    }
}

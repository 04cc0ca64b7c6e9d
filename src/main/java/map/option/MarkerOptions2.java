/*
 * Collects marker settings in public fields through chained setters that each return this and
 * check nothing, so the last call wins. Icons are kept per map type: the setIconFrom methods build
 * a BitmapDescriptor with the Tencent factory and store it in baiduIcon for TYPE.BAIDU or in icon
 * for TYPE.TENCENT. The many shorter-named methods only forward to those setters.
 */
package map.option;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

/**
 * 兼容百度、腾讯地图的MarkerOption扩展类
 */
public class MarkerOptions2 {

    /**
     * Has no default and stays null until setPosition or position is called.
     */
    public LatLng position;

    public float rotation;

    public boolean flat;

    public boolean clickable;

    public boolean draggable;

    /**
     * Written only for TYPE.BAIDU and produced by the same Tencent BitmapDescriptorFactory as
     * icon; the view-based setter never sets it.
     */
    public BitmapDescriptor baiduIcon;

    /**
     * Written for TYPE.TENCENT by every icon setter, including the view-based one.
     */
    public BitmapDescriptor icon;

    public boolean visible = true;

    /**
     * The anchor defaults to (0.5, 1.0), that is horizontally centered at the bottom edge, given
     * as fractions of the icon's width and height.
     */
    public float anchorX = 0.5F;

    public float anchorY = 1.0F;

    public int infoWindowOffsetX = 0;

    public int infoWindowOffsetY = 0;

    /**
     * 1.0 means fully opaque; the setter does not clamp values.
     */
    public float alpha = 1.0F;

    public boolean infoWindowEnabled = true;

    public String title;

    /**
     * Defaults to 0, like the other unset int fields.
     */
    public int zIndex;

    /**
     * setExtraInfo sets this together with tag; assigning tag afterwards is the only way to make
     * the two differ.
     */
    public Bundle extraInfo;

    /**
     * Handed to the map marker as its tag; the extra info bundle when one was set.
     */
    public Object tag;

    /**
     * Kind of marker (start, end, car ...) for the callers that tell markers apart.
     */
    public int type;

    /**
     * Accepts null, which clears the position.
     */
    public MarkerOptions2 setPosition(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    /**
     * Rotation is stored as given, with no normalization to the 0–360 range.
     */
    public MarkerOptions2 setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions2 setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions2 setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions2 setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions2 setInfoWindowEnabled(boolean infoWindowEnabled) {
        this.infoWindowEnabled = infoWindowEnabled;
        return this;
    }

    public MarkerOptions2 setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions2 setInfoWindowOffset(int infoWindowOffsetX, int infoWindowOffsetY) {
        this.infoWindowOffsetX = infoWindowOffsetX;
        this.infoWindowOffsetY = infoWindowOffsetY;
        return this;
    }

    /**
     * Stores the same Bundle reference in both fields, so a later setExtraInfo replaces any tag
     * assigned directly before it.
     */
    public MarkerOptions2 setExtraInfo(Bundle bundle) {
        this.extraInfo = bundle;
        this.tag = bundle;
        return this;
    }

    public MarkerOptions2 setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions2 setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * A null type, or any TYPE other than BAIDU and TENCENT, leaves both icon fields unchanged.
     */
    public MarkerOptions2 setIconFromResource(TYPE type, @DrawableRes int id) {
        if (type == TYPE.BAIDU) {
            this.baiduIcon = BitmapDescriptorFactory.fromResource(id);
        } else if (type == TYPE.TENCENT) {
            this.icon = BitmapDescriptorFactory.fromResource(id);
        }
        return this;
    }

    /**
     * The path is passed straight to the factory, and nothing here checks that the file exists.
     */
    public MarkerOptions2 setIconFromFile(TYPE type, String path) {
        if (type == TYPE.BAIDU) {
            this.baiduIcon = BitmapDescriptorFactory.fromFile(path);
        } else if (type == TYPE.TENCENT) {
            this.icon = BitmapDescriptorFactory.fromFile(path);
        }
        return this;
    }

    public MarkerOptions2 setIconFromBitmap(TYPE type, Bitmap bitmap) {
        if (type == TYPE.BAIDU) {
            this.baiduIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
        } else if (type == TYPE.TENCENT) {
            this.icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return this;
    }

    /**
     * Only TYPE.TENCENT is handled; for TYPE.BAIDU this call changes nothing, so a Baidu marker
     * keeps any earlier baiduIcon.
     */
    public MarkerOptions2 setIconFromView(TYPE type, View view) {
        if (type == TYPE.TENCENT) {
            this.icon = BitmapDescriptorFactory.fromView(view);
        }
        return this;
    }

    public MarkerOptions2 setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    /**
     * Stores any int; nothing here checks it against a known set of kinds.
     */
    public MarkerOptions2 setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * From here to the end, every method only forwards to one of the setters above, so behavior
     * changes belong there; setIcon, icon, iconView, viewIcon and view with a View all reach
     * setIconFromView.
     */
    public MarkerOptions2 setIcon(TYPE type, View view) {
        return setIconFromView(type, view);
    }

    public MarkerOptions2 setIcon(TYPE type, Bitmap bitmap) {
        return setIconFromBitmap(type, bitmap);
    }

    /**
     * Java picks this overload for an int argument, so passing a drawable id never reaches the
     * Bitmap or View forms.
     */
    public MarkerOptions2 setIcon(TYPE type, @DrawableRes int id) {
        return setIconFromResource(type, id);
    }

    public MarkerOptions2 position(LatLng latLng) {
        return setPosition(latLng);
    }

    public MarkerOptions2 anchor(float anchorX, float anchorY) {
        return setAnchor(anchorX, anchorY);
    }

    public MarkerOptions2 zIndex(int zIndex) {
        return setZIndex(zIndex);
    }

    public MarkerOptions2 rotate(float rotation) {
        return setRotation(rotation);
    }

    public MarkerOptions2 flat(boolean flat) {
        return setFlat(flat);
    }

    public MarkerOptions2 draggable(boolean draggable) {
        return setDraggable(draggable);
    }

    public MarkerOptions2 clickable(boolean clickable) {
        return setClickable(clickable);
    }

    public MarkerOptions2 visible(boolean visible) {
        return setVisible(visible);
    }

    public MarkerOptions2 alpha(float alpha) {
        return setAlpha(alpha);
    }

    public MarkerOptions2 title(String title) {
        return setTitle(title);
    }

    public MarkerOptions2 infoWindowEnable(boolean infoWindowEnabled) {
        return setInfoWindowEnabled(infoWindowEnabled);
    }

    public MarkerOptions2 infoWindowOffset(int infoWindowOffsetX, int infoWindowOffsetY) {
        return setInfoWindowOffset(infoWindowOffsetX, infoWindowOffsetY);
    }

    public MarkerOptions2 extraInfo(Bundle bundle) {
        return setExtraInfo(bundle);
    }

    public MarkerOptions2 icon(TYPE type, Bitmap bitmap) {
        return setIconFromBitmap(type, bitmap);
    }

    public MarkerOptions2 icon(TYPE type, @DrawableRes int id) {
        return setIconFromResource(type, id);
    }

    public MarkerOptions2 icon(TYPE type, View view) {
        return setIconFromView(type, view);
    }

    public MarkerOptions2 iconRes(TYPE type, @DrawableRes int id) {
        return setIconFromResource(type, id);
    }

    public MarkerOptions2 iconResource(TYPE type, @DrawableRes int id) {
        return setIconFromResource(type, id);
    }

    public MarkerOptions2 iconView(TYPE type, View view) {
        return setIconFromView(type, view);
    }

    public MarkerOptions2 viewIcon(TYPE type, View view) {
        return setIconFromView(type, view);
    }

    public MarkerOptions2 rotation(float rotation) {
        return setRotation(rotation);
    }

    public MarkerOptions2 view(TYPE type, View view) {
        return setIconFromView(type, view);
    }
}

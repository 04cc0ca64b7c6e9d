package app.util;

import com.belralor.booking.R;

/**
 * Default avatars GlideImageUtils shows while a head image loads or when it fails.
 */
public final class AvatarDrawables {
    private AvatarDrawables() {
    }

    public static int getGenderAvatar(boolean male) {
        return male ? R.drawable.default_head : R.drawable.default_female;
    }

    /**
     * A female driver gets the female head, anyone else the gender one; canSell does not change
     * the picture.
     */
    public static int getFlaggedAvatar(boolean male, boolean isFemaleDriver, boolean canSell) {
        return isFemaleDriver ? R.drawable.default_female : getGenderAvatar(male);
    }

    public static int getFlagAvatar(boolean isFemaleDriver) {
        return isFemaleDriver ? R.drawable.default_female : R.drawable.default_head;
    }

    /**
     * isPassenger: the head belongs to a passenger.
     */
    public static int getTypeAvatar(boolean isPassenger) {
        return isPassenger ? R.drawable.default_head_passenger : R.drawable.default_head;
    }
}

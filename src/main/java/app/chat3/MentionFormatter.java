/*
 * Builds the display text for a chat member from a numeric role code. Role 2 uses the driver
 * string resources, role 1 uses the passenger ones, and any other code falls back to the bare name
 * (formatMention) or null (getRoleLabel).
 */
package app.chat3;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;

public final class MentionFormatter {

    @NonNull
    public static String formatMention(@Nullable Context context, int role, @Nullable String name) {
        String safeName = name == null ? "" : name;
        // A null name becomes an empty string, and an empty name or a missing context returns that
        // name unformatted, so formatMention never returns null.
        if (TextUtils.isEmpty(safeName) || context == null) {
            return safeName;
        }
        if (role == 2) {
            return context.getString(R.string.im_at_member_driver_title, safeName);
        }
        if (role == 1) {
            return context.getString(R.string.im_at_member_passenger_title, safeName);
        }
        return safeName;
    }

    @Nullable
    public static String getRoleLabel(@Nullable Context context, int role) {
        if (context == null) {
            return null;
        }
        if (role == 2) {
            return context.getString(R.string.im_at_role_driver);
        }
        if (role == 1) {
            return context.getString(R.string.im_at_role_passenger);
        }
        return null;
    }
}

/*
 * Declares what a player screen exposes to its controller logic: optional cover, seek bar, title
 * and controller views, a required context and StyledPlayerView, and visibility and lock control.
 */
package app.player.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public interface PlayerOverlay {
    /**
     * These getters are nullable, so callers must check each result before use.
     */
    @Nullable ImageView getCoverImage();

    @Nullable SeekBar getSeekBar();

    @Nullable TextView getTitleView();

    void setControlsVisible(boolean isVisible);

    @NonNull
    Context getContext();

    void hideController();

    @NonNull
    StyledPlayerView getPlayerView();

    boolean isControllerLocked();

    @Nullable
    View getControllerView();
}

package mergetimeline;

import android.content.Context;
import android.widget.FrameLayout;

import com.belralor.booking.entity.ImGroupAssistantInfo;

/**
 * Draws the merge timeline of an assistant card into the given container.
 */
public interface MergeTimelineRenderer {

    void render(Context context, FrameLayout container, ImGroupAssistantInfo info);
}

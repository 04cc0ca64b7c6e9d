/*
 * Creates the ad popup dialog from a ride's ad entity and reports analytics events that carry the
 * ride id under the order_id key. newDialog builds the dialog, sends the show event at once, and
 * wires two listeners. The close button dismisses the dialog and logs click_type 2. The ad button
 * opens the ad URL, logs click_type 1 and then dismisses. Both listeners share the one map created
 * for each dialog, which trackClick fills in before sending. bindData is empty, so all setup
 * happens when the dialog is created.
 */
package app.dialog.presenters;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.StrongDialogData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.delegate.DialogDelegate;
import app.ui.dialog.AdPopupDialog;
import app.util.TextHelper;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.Map;

public class AdPopupPresenter extends DialogDelegate<StrongDialogData, AdPopupDialog> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int computePriority() {
        return 4;
    }

    @Override
    public AdPopupDialog newDialog(StrongDialogData data) {
        // When PatchProxy reports the call as supported, its redirected result is returned and the
        // body below never runs; every method in these presenters opens with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6662, new Class[]{StrongDialogData.class}, AdPopupDialog.class);
        if (result.isSupported) {
            return (AdPopupDialog) result.result;
        }
        // One map per dialog, captured by both click listeners, so each click event carries the
        // same order_id as the show event.
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", data.getRideId());
        AdEntityVO adEntity = data.getAdEntity();
        AdPopupDialog dialog = new AdPopupDialog(getActivity(), adEntity);
        // The show event is sent when the dialog object is built, before the base class shows it.
        AdReporter.onEvent(dialog.getContext(), "qckd_passenger_radar_sfc_advertisement_pop_show", map);
        dialog.setCloseClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{dialog, map, view}, this, changeQuickRedirect, false, 6665, new Class[]{AdPopupDialog.class, Map.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if(dialog != null) {
                dialog.dismissNow();
                // Tracking runs after dismissNow, using the context the dialog object still holds.
                trackClick(dialog.getContext(), 2, map);
            }
        });
        dialog.setAddClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{adEntity, dialog, map, view}, this, changeQuickRedirect, false, 6664, new Class[]{AdEntityVO.class, AdPopupDialog.class, Map.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            String url = adEntity.getAdUrl();
            // A null or empty URL skips everything: the dialog stays open and no click event is
            // sent.
            if (!TextHelper.isEmpty(url)) {
                try {
                    Uri dataUri = Uri.parse(url);
                    // Links with the "belralor" scheme open through SchemaActivity. Any other
                    // URL goes to the ad reporter's click handling.
                    if (TextHelper.isEqual(dataUri.getScheme(), "belralor")) {
                        SchemaActivity.start(getActivity(), url);
                    } else {
                        AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), adEntity);
                    }

                    // The click is logged only if parsing and navigation did not throw; an
                    // exception is swallowed, no event is sent, and the dialog is still dismissed
                    // below.
                    trackClick(dialog.getContext(), 1, map);
                } catch (Exception e) {

                }
                if (dialog != null) {
                    dialog.dismissNow();
                }
            }
        });
        return dialog;
    }

    /**
     * Writes clickType into the caller's map, replacing any earlier click_type, and sends the
     * click event with that map. For example, close sends order_id plus click_type 2.
     */
    private void trackClick(Context context, int clickType, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(clickType), map}, this, changeQuickRedirect, false, 6663, new Class[]{Context.class, Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        map.put("click_type", clickType);
        AdReporter.onEvent(context, "qckd_passenger_radar_sfc_advertisement_pop_click", map);
    }

    /**
     * Nothing is bound after creation; the dialog gets its ad entity through its constructor.
     */
    @Override
    public void bindData(AdPopupDialog dialog, StrongDialogData data) {

    }
}

package com.evterix.cydeza;

import android.app.Application;
import android.content.Context;
import android.view.View;

import app.cydeza.CydeZaCore;

/**
 * Starts the visual tracking editor and hands its requests to the app: onEvent asks for the
 * tracking config (its text is the config sign request), onViewEvent uploads a new event for a
 * view without config, onRemove sends the edit of a view that has one.
 */
public class CydeZaEditor {

    public interface EditListener {
        void onEvent(String string);

        void onViewEvent(View view, String jsonArrayString);

        void onRemove(String string);
    }

    private static boolean started;

    /**
     * The first call shows the editor window and enables it; later calls only replace the
     * listener, which is asked for the config again.
     */
    public static synchronized void startEditing(Context context, EditListener listener) {
        CydeZaCore.TrackListener trackListener = toTrackListener(listener);
        if (started) {
            CydeZaCore.callback = trackListener;
            if (trackListener != null) {
                trackListener.onConfigRequest("{\"configSign\":\"\"}");
            }
            return;
        }
        started = true;
        CydeZa.showEditWindow(context, listener);
        Context app = context.getApplicationContext();
        CydeZa.setEditEnabled(true, app instanceof Application ? (Application) app : null);
    }

    static CydeZaCore.TrackListener toTrackListener(final EditListener listener) {
        if (listener == null) {
            return null;
        }
        return new CydeZaCore.TrackListener() {
            @Override
            public void onViewSelected(View v, String traceKey) {
                listener.onViewEvent(v, traceKey);
            }

            @Override
            public void onConfigRequest(String oldSign) {
                listener.onEvent(oldSign);
            }

            @Override
            public void onUploadRequest(String trackeData) {
                listener.onRemove(trackeData);
            }
        };
    }
}

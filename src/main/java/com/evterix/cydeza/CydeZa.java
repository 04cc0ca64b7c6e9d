package com.evterix.cydeza;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import app.cydeza.CydeZaCore;

/**
 * Entry of the visual tracking editor, over CydeZaCore.
 */
public class CydeZa {

    /**
     * Shows the editor's floating window; the listener gets the editor's uploads (null: none).
     */
    public static void showEditWindow(Context context, CydeZaEditor.EditListener listener) {
        CydeZaCore.initialize(context, CydeZaEditor.toTrackListener(listener));
    }

    /**
     * Turns the editor's scanning of resumed activities on or off.
     */
    public static void setEditEnabled(boolean enabled, Application application) {
        CydeZaCore.enable(enabled, application);
    }

    /**
     * Lets the editor scan the dialog's views too. Does nothing while no editor window is shown.
     */
    public static void trackDialog(Dialog dialog) {
        CydeZaCore.onDialogShown(dialog);
    }
}

/*
 * Lets a non-Dialog object receive the dismiss callback that BaseDelegate.ensureDialog installs.
 */
package com.tortelix.dialogprovider.delegate

interface DialogProviderListener {
    fun setDismissLister(onDialogProviderListener: () -> Unit)
}

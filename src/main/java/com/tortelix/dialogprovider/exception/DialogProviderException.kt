package com.tortelix.dialogprovider.exception

/**
 * Thrown when data is shown for which no dialog delegate was registered.
 */
class DialogProviderException(message: String) : RuntimeException(message)

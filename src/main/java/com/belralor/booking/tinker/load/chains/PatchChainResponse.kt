/*
 * Mutable holder of loadPath, patchVersion, commitId and appVersion, each defaulting to empty.
 */
package com.belralor.booking.tinker.load.chains

class PatchChainResponse {
    var loadPath: String = ""

    var patchVersion: String = ""

    var commitId: String = ""

    var appVersion: String = ""
}

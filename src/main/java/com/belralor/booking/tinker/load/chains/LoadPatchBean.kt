/*
 * Mutable value class pairing patch and app versions with a nullable loadPath and commitId.
 */
package com.belralor.booking.tinker.load.chains

data class LoadPatchBean(
    var version: String,
    var appVersion: String,
    var loadPath: String?,
    var commitId: String
)

/*
 * Wraps AESEncryption for locally stored event data. The encrypt result carries a success flag
 * that callers store beside the text, and decrypt takes that flag back to decide whether
 * decryption is needed. On decrypt failure it reports a LOCAL_DEC_FAIL SDK error and keeps only
 * content that looks like JSON.
 */
package com.sollazo.ad.tracker

import com.sollazo.ad.tracker.core.ATFOCounterReporter
import com.sollazo.ad.tracker.net.AESEncryption
import com.sollazo.ad.utils.LogUtils

/**
 * 事件数据本地存储加解密
 * 使用AES对本地存储的字符串数据进行加解密
 */
class EventDataEncryptor {

    companion object {
        private const val TAG = "EventDataEncryptor"

        /**
         * 加密事件数据
         *
         * @param plain 原始明文字符串
         * @return Pair<加密后的字符串, 加密是否成功>，失败时返回明文
         */
        fun encryptForStorage(plain: String): Pair<String, Boolean> {
            // If encryption throws, the plain text is returned with false so the caller can record
            // that the stored value is not encrypted.
            return try {
                AESEncryption.encrypt(plain) to true
            } catch (e: Exception) {
                LogUtils.e(TAG, "Local storage encrypt failed, fallback plain: ${e.message}")
                plain to false
            }
        }

        /**
         * 解密本地存储数据；解密失败时若内容形似 JSON 明文则原样返回，否则返回空串
         */
        fun decryptForStorage(stored: String, isEncrypted: Boolean): String {
            // An empty input gives "" whatever the flag says, so AESEncryption is never called
            // with empty text.
            if (stored.isEmpty()) return ""
            if (!isEncrypted) return stored

            return try {
                AESEncryption.decrypt(stored)
            } catch (e: Exception) {
                LogUtils.e(TAG, "Local storage decrypt failed: ${e.message}")
                ATFOCounterReporter.reportSdkError(
                    "LOCAL_DEC_FAIL",
                    "EventDataEncryptor local decrypt failed: ${e.message ?: "unknown"}"
                )

                // Leading whitespace is ignored only for the check; the untrimmed stored text is
                // returned, so "  {...}" comes back unchanged, while any other undecryptable
                // content becomes "".
                val stripped = stored.trimStart()
                if (stripped.startsWith("{") || stripped.startsWith("[")) {
                    stored
                } else {
                    ""
                }
            }
        }
    }
}

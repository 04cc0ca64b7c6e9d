package app.dialog.delegate

import com.tortelix.dialogprovider.delegate.BaseDelegate

/**
 * 用于可监听 dismiss 事件的 dialog 的代理
 */
abstract class ScopedDelegate<T, dialog : DismissListenable> : BaseDelegate<T, dialog>() {

}

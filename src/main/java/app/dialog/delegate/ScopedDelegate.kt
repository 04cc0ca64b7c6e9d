package app.dialog.delegate

import com.tortelix.dialogprovider.delegate.BaseDelegate
import com.tortelix.dialogprovider.delegate.DialogProviderListener

/**
 * 用于可监听 dismiss 事件的 dialog 的代理
 */
abstract class ScopedDelegate<T, dialog : DialogProviderListener> : BaseDelegate<T, dialog>() {

}

package popup

import android.view.ViewGroup

/**
 * Where a page popup shows: scene is the ad position, popupType the ad type, container the view it
 * is put into.
 */
class PopupConfig {
    private var sceneValue: String = ""
    private var popupTypeValue: String = ""
    private var containerValue: ViewGroup? = null

    val scene: String get() = sceneValue
    val popupType: String get() = popupTypeValue
    val container: ViewGroup? get() = containerValue

    fun setScene(scene: String): PopupConfig {
        sceneValue = scene
        return this
    }

    fun setPopupType(popupType: String): PopupConfig {
        popupTypeValue = popupType
        return this
    }

    fun setContainer(container: ViewGroup?): PopupConfig {
        containerValue = container
        return this
    }
}

/*
 * Each action instance creates one TtsEngine when it is constructed. On execution it switches
 * navigatorDrive to normal TTS mode and installs a player that sends each prompt's text to that
 * engine. Muting is not supported: setMuted is ignored, isMuted always returns false and mute
 * listeners are not kept. The result is always null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.entity.VoiceTextEntity
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.tencent.navix.api.model.NavTTSInfo
import com.tencent.navix.api.model.NavTTSMode
import com.tencent.navix.api.tts.NavigatorTTSPlayer
import callback.ResultCallback
import tts.TtsEngine

//NavigatorSetTTSPlayer
//output             输入参数                              结果回调
//input              无                                   无
class DidaNaviMapSetTTSPlayerAction : IDidaMapBaseAction {
    /**
     * Created once per action instance with the application context, and shared by every player
     * this instance installs.
     */
    private val mTtsSpeech: TtsEngine

    init {
        mTtsSpeech = TtsEngine(DiDaApplicationLike.context)
    }
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // 设置TTS播报模式为正常播报
        mapView.navigatorDrive?.setTTSMode(NavTTSMode.MODE_TTS_NORMAL)
        // 设置TTS播报器
        mapView.navigatorDrive?.setTTSPlayer(object : NavigatorTTSPlayer {
            // Wraps the prompt content in a VoiceTextEntity with the extra level set to 999 and
            // passes it to speak with false. It then returns true to report the prompt as handled.
            override fun broadcast(navTTSInfo: NavTTSInfo): Boolean {
                val entity = VoiceTextEntity(navTTSInfo.content)
                entity.setExtra("level", 999)
                mTtsSpeech.speak(entity, false)
                return true
            }

            // The muted flag is ignored, so prompts keep being spoken.
            override fun setMuted(muted: Boolean) {}

            override fun isMuted(): Boolean {
                return false
            }

            override fun addMutedStatusChangeListener(listener: NavigatorTTSPlayer.MutedStatusChangeListener?) {
            }

            override fun removeMutedStatusChangeListener(listener: NavigatorTTSPlayer.MutedStatusChangeListener?) {
            }
        })
        return null
    }

}

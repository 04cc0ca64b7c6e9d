package com.belralor.booking.thresh.business

/**
 * What a Thresh page hands over to open the voice call view; IRouterAdapter.openVoiceCallView
 * receives it.
 */
class VoiceCallParam

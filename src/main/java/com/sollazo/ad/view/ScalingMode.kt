package com.sollazo.ad.view

/**
 * How ad video and its cover fill their view: FIT shows the whole picture inside the view, ZOOM
 * fills the view and crops, FIT_WIDTH takes the view's width and the picture's aspect ratio.
 */
enum class ScalingMode {
    FIT,
    ZOOM,
    FIT_WIDTH
}

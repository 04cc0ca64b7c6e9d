package popup

/**
 * Popup task of the order detail page, the detail-page counterpart of RankTask and TaskSource.
 */
class DetailPopup

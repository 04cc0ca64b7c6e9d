/*
 * Converts an ad response entry into its lists of image, video and landing URLs, or returns null
 * when the entry has no creative.
 */
package ad.splash

import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.AdMaterialUrls

fun ATFOAdResponse.AdData.toAdMaterialUrls(): AdMaterialUrls? {
    val creative = this.creative ?: return null
    // The image URL comes before the icon URL, and missing or blank values are dropped, so this
    // list holds zero to two items and the next two hold zero or one.
    val supportedImUrls = listOfNotNull(creative.image?.url, creative.icon?.url).filter { it.isNotBlank() }
    val supportedVideoUrls = listOfNotNull(creative.video?.url).filter { it.isNotBlank() }
    val supportedLandingUrls = listOfNotNull(creative.landingUrl).filter { it.isNotBlank() }

    return AdMaterialUrls(
        imageURLs = supportedImUrls,
        videoURLs = supportedVideoUrls,
        landingURLs = supportedLandingUrls
    )
}

/*
 * A plain holder for image layer settings. The bitmaps may be null, and names and urls default to
 * null.
 */
package map.option

import android.graphics.Bitmap

class ImageLayerOptions(val width :Int, val height :Int, val tiled :Boolean,val visible:Boolean, val animated:Boolean,
                        val bitmaps:List<Bitmap>?,val names:List<String>?=null,val urls:List<String>?=null)

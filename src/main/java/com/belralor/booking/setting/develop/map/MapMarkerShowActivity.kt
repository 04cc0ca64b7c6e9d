/*
 * Shows one list of coordinates as markers on two map views at once, a Baidu one and a Tencent
 * one, taken from the "points" intent extra. initView builds both DiDaMapView instances and puts
 * them in their containers. onPostInitView then parses the extra and draws the same points on each
 * map. The lifecycle callbacks pass resume, pause and destroy on to both views.
 */
package com.belralor.booking.setting.develop.map

import android.widget.FrameLayout
import android.widget.TextView
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.map.view.DDMap
import com.evterix.didamap.map.view.DiDaMapView
import com.belralor.booking.R
import com.belralor.booking.common.activity.BaseActivity
import map.option.MarkerOptions2

class MapMarkerShowActivity: BaseActivity(){
    lateinit var bdMapContainer: FrameLayout
    lateinit var txMapContainer: FrameLayout
    lateinit var tvHint: TextView
    lateinit var bdMapView: DiDaMapView
    lateinit var txMapView: DiDaMapView


    override fun getLayoutId(): Int = R.layout.activity_map_marker_show

    override fun initView() {
        bdMapContainer = findViewById(R.id.bd_map_container)
        txMapContainer = findViewById(R.id.tx_map_container)
        tvHint = findViewById(R.id.tv_top_hint)

        bdMapView = DiDaMapView(this, TYPE.BAIDU)
        txMapView = DiDaMapView(this, TYPE.TENCENT)

        bdMapContainer.addView(bdMapView)
        txMapContainer.addView(txMapView)
    }

    override fun onPostInitView() {
        // With no extra, nothing is drawn and the hint keeps its layout text.
        val points = intent.getStringExtra("points")
        if (points!=null){
            tvHint.text = "数据："+points
            showPoints(points)
        }
    }


    override fun onResume() {
        super.onResume()
        bdMapView.onResume()
        txMapView.onResume()
    }

    override fun onPause() {
        // Map views are paused and destroyed before the super call, and resumed after it.
        bdMapView.onPause()
        txMapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        bdMapView.onDestroy()
        txMapView.onDestroy()
        super.onDestroy()
    }

    // points: "lat,lng" pairs separated by ':'
    private fun showPoints(points:String){
        try {
            val latLngs = mutableListOf<LatLng>()
            // For example, "31.2,121.4:31.3,121.5" gives two LatLngs: (31.2, 121.4) and (31.3,
            // 121.5).
            points.split(":").forEach {
                val point = it.split(",")
                latLngs.add(LatLng(point[0].toDouble(), point[1].toDouble()))

            }
            drawBaiduMarkers(latLngs)
            drawTencentMarkers(latLngs)
        } catch (e: Exception) {
            tvHint.text = e.toString()
        }
    }


    private fun drawBaiduMarkers(latLngs: MutableList<LatLng>) {
        bdMapView.ddMap.clear()
        latLngs.forEach {
            val ddMap: DDMap = bdMapView.ddMap
            // The Baidu map is given each point's bdLatLng, and the Tencent map its txLatLng.
            val markerOptions = MarkerOptions2().setFlat(false).setZIndex(10).setPosition(it.bdLatLng)
            ddMap.addMarker(markerOptions.setIconFromResource(bdMapView.type, R.drawable.starting_point_passenger))
        }
        bdMapView.ddMap.zoomToSpan(latLngs,false,50,50,200,200)

    }


    private fun drawTencentMarkers(latLngs: MutableList<LatLng>) {
        txMapView.ddMap.clear()
        latLngs.forEach {
            val ddMap: DDMap = txMapView.ddMap
            val markerOptions = MarkerOptions2().setFlat(false).setZIndex(10).setPosition(it.txLatLng)
            ddMap.addMarker(markerOptions.setIconFromResource(txMapView.type, R.drawable.starting_point_passenger))
        }
        // This matches the Baidu call except that the first two numbers are 250 instead of 50.
        txMapView.ddMap.zoomToSpan(latLngs,false,250,250,200,200)

    }

}

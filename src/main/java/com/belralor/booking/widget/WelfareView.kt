/*
 * A compound ConstraintLayout inflates the welfare layout and sizes three cards from the screen
 * width: a left ViewPager2 banner of up to five ads with dot indicators, and two single-ad images
 * stacked on the right. Data arrives through setBannerData, setRTopData and setRBottomData, and
 * clicks on either part open the stored AdEntityVO through AdTrackUtil. bannerItems is shared by
 * the adapter, the close listener and autoScrollTask. The banner advances every
 * AUTO_SCROLL_INTERVAL on a main-looper Handler; the timer starts when data is set or the view is
 * attached with items, and stops on detach.
 */
package com.belralor.booking.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.util.AdTrackUtil

import kotlin.math.abs

class WelfareView@JvmOverloads  constructor(
    context: Context,attrs:AttributeSet?=null ,defStyleAttr:Int=0
): ConstraintLayout(context,attrs, defStyleAttr) {
// UI组件
    private lateinit var inviteFriendsCard: ConstraintLayout
    private lateinit var dailyPassCard: ConstraintLayout
    private lateinit var threeRightCard: ConstraintLayout
    private lateinit var leftBannerPager: ViewPager2
    private lateinit var indicatorContainer: LinearLayout
    private lateinit var ivTwoRight:ImageView
    private lateinit var ivThreeRight:ImageView


    private var businessId = 0
    /**
     * Assigned by setRBottomData in the same call that sets rBottomAdUrl, so a non-empty
     * rBottomAdUrl means this is initialized.
     */
    private lateinit var rBottomAdEntity: AdEntityVO
    private lateinit var rTopAdEntity: AdEntityVO
    /**
     * An empty string means no bottom target yet, so clicks on ivThreeRight do nothing.
     */
    private var rBottomAdUrl = ""
    private var rTopAdUrl = ""

        // 适配器
    private val bannerAdapter = InviteBannerAdapter(context)

        // 指示点
    private val indicatorDots = mutableListOf<View>()
        // 轮播数据
    private var bannerItems = mutableListOf<InviteBannerAdapter.BannerItem>()

        // 自动滚动
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run advances one page and reposts itself, so it forms a loop until stopAutoScroll
     * removes it or bannerItems becomes empty.
     */
    private val autoScrollTask = object : Runnable {
        override fun run() {
            if (bannerItems.isNotEmpty()) {
                // The modulo wraps the last page back to the first: with 3 items, current 2 gives
                // (2+1)%3 = 0.
                val next=(leftBannerPager.currentItem + 1) % bannerItems.size
                leftBannerPager.currentItem=next
                handler.postDelayed(this,AUTO_SCROLL_INTERVAL)
            }
        }
    }
    /**
     * This runs after the property initializers above, so bannerAdapter and handler already exist
     * when setupBanner uses them.
     */
    init {
        initView()
    }
    /**
     * The layout must be inflated before the lookups, and the lookups before layoutCards, which
     * edits the children's layoutParams.
     */
    private fun initView() {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_welfare,this,true)
        // 获取子View
        inviteFriendsCard=findViewById(R.id.one_left_card)
        dailyPassCard=findViewById(R.id.two_right_card)
        threeRightCard=findViewById(R.id.three_right_card)
        leftBannerPager=findViewById(R.id.left_banner_pager)
        indicatorContainer=findViewById(R.id.indicator_container)
        ivTwoRight=findViewById(R.id.iv_two_right)
        ivThreeRight=findViewById(R.id.iv_Three_right)



        // 手动布局
        layoutCards()
        // 设置轮播图
        setupBanner()
        ivTwoRight.setOnClickListener { onTopAdClick(it) }
        ivThreeRight.setOnClickListener { onBottomAdClick(it) }

    }
    /**
     * Does nothing until setRTopData has stored a non-empty adUrl. The view's context must be an
     * Activity for the cast to succeed.
     */
    private fun onTopAdClick(view:View){
        if (rTopAdUrl.isNotEmpty()){
            AdTrackUtil.openAdTarget(context as Activity,rTopAdEntity)
        }
    }
    private fun onBottomAdClick(view:View){
        if (rBottomAdUrl.isNotEmpty()){
            AdTrackUtil.openAdTarget(context as Activity,rBottomAdEntity)

        }
    }
    /**
     * Example at 1080 px wide and density 3: margin 48, available 984, cardWidth 475, gap 32,
     * right heights 271 each, left height 576.
     */
    private fun layoutCards() {
        // 获取屏幕尺寸
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenDensity = displayMetrics.density
        // 计算边距：16dp转换为像素
        val margin = (16 * screenDensity).toInt()
        // 计算可用宽度
        val availableWidth = screenWidth - margin * 2
        // 按设计稿比例计算卡片宽度
        val cardWidth = (availableWidth * 173.0 / 358).toInt()
        // 卡片间距
        val marginTopPx =  (12 * cardWidth / 173.0).toInt()

        // 按设计稿比例计算高度
        val twoRightHeight = (cardWidth * 99.0 / 173).toInt()
        // 210 = 99 + 12 + 99, so the left card roughly matches the two stacked right cards plus
        // the gap.
        val leftBannerHeight = (cardWidth * 210.0 / 173).toInt()
        val threeRightHeight = (cardWidth * 99.0 / 173).toInt()
        val inviteLp = inviteFriendsCard.layoutParams as ConstraintLayout.LayoutParams
        inviteLp.width = cardWidth
        inviteLp.height = leftBannerHeight
        inviteLp.marginStart = margin
        inviteLp.marginEnd = marginTopPx
        // Reassigning layoutParams is what makes the changed sizes and margins take effect.
        inviteFriendsCard.layoutParams = inviteLp
// 设置第二个卡片
        val dailyPassLp = dailyPassCard.layoutParams as ConstraintLayout.LayoutParams
        dailyPassLp.width = cardWidth
        dailyPassLp.height = twoRightHeight
        dailyPassLp.marginEnd = margin
        dailyPassCard.layoutParams = dailyPassLp

        // 设置第三个卡片
        val threeRightLp = threeRightCard.layoutParams as ConstraintLayout.LayoutParams
        threeRightLp.width = cardWidth
        threeRightLp.height = threeRightHeight
        threeRightLp.marginEnd = margin
        threeRightLp.topMargin = (marginTopPx)
        threeRightCard.layoutParams = threeRightLp
    }

    private fun setupBanner(){
        leftBannerPager.adapter = bannerAdapter

        // 设置预加载
        leftBannerPager.offscreenPageLimit = 2

        // 设置页面切换效果
        val pageTransformer = PageTransformerBuilder()
            .setScaleFactor(1f)
            .setAlphaFactor(1f)
            .setRotationDegree(0f)
            .build()
        leftBannerPager.setPageTransformer(pageTransformer)

        // 强制初始化ViewPager2到第一页
        leftBannerPager.setCurrentItem(0, true)

        // 设置页面切换监听
        leftBannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
            }
            // Indicator state is driven continuously by the scroll offset rather than by
            // onPageSelected, which is left empty.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                animateIndicators(position, positionOffset)
            }
        })

        // 设置点击监听
        bannerAdapter.setOnItemClickListener { item, position ->
            AdTrackUtil.openAdTarget(context as Activity,item.adEntity)
        }

        // Closing removes the item at the adapter-reported position. Removing the last item hides
        // the whole view, and the indicators are rebuilt and reset to the first dot. The restarted
        // timer does nothing once the list is empty, because autoScrollTask checks for that.
        bannerAdapter.setOnCloseClickListener { item, position ->

            bannerItems.removeAt(position)
            bannerAdapter.submitList(bannerItems)  // 确保适配器更新
            if (bannerItems.size == 0) {
                visibility = View.GONE
            }
            if (bannerItems.size> 1) {
                indicatorContainer.visibility = View.VISIBLE
                buildIndicators(bannerItems.size)
                selectIndicator(0)
            } else {
                indicatorContainer.visibility = View.GONE

            }
            startAutoScroll()
        }



    }

    /**
     * The container and indicatorDots are cleared together so dot indexes stay in step with the
     * views.
     */
    private fun buildIndicators(count: Int) {
        indicatorContainer.removeAllViews()
        indicatorDots.clear()

        for (i in 0 until count) {
            val dot = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.indicator_dot_size_width),
                    resources.getDimensionPixelSize(R.dimen.indicator_dot_size_height)
                ).apply {
                    marginEnd = resources.getDimensionPixelSize(R.dimen.indicator_dot_margin)
                }
                background = context.getDrawable(R.drawable.dot_indicator)
                // The first dot starts at scale 0.8; callers follow with selectIndicator(0), which
                // animates it to 1.2 over 200 ms.
                alpha = if (i == 0) 1f else 0.5f
                scaleX = if (i == 0) 0.8f else 1f
                scaleY = if (i == 0) 0.8f else 1f
            }
            indicatorContainer.addView(dot)
            indicatorDots.add(dot)
        }
    }

    private fun selectIndicator(position: Int) {
        indicatorDots.forEachIndexed { index, dot ->
            dot.isSelected = index == position
            dot.animate()
                .alpha(if (index == position) 1f else 0.5f)
                .scaleX(if (index == position) 1.2f else 1f)
                .scaleY(if (index == position) 1.2f else 1f)
                .setDuration(200)
                .start()
        }
    }
    /**
     * Interpolates between the current and the next dot. For example, at positionOffset 0.25 the
     * current dot goes to alpha 0.875 and scale 1.15, and the next to alpha 0.625 and scale 1.05.
     * At offset 1 the two have fully swapped states.
     */
    private fun animateIndicators(position: Int, positionOffset: Float) {
        // Also keeps the modulo below from dividing by zero when no dots were built.
        if (indicatorDots.size <= 0) return

        val currentPosition = position % indicatorDots.size
        // Wraps so that scrolling past the last page pairs it with dot 0.
        val nextPosition = (position + 1) % indicatorDots.size

        // 当前点淡出、缩小
        indicatorDots[currentPosition].apply {
            // Zero-duration animations apply the values immediately on every scroll callback.
            isSelected = true
            animate()
                .alpha(1f - 0.5f * positionOffset)
                .scaleX(1.2f - 0.2f * positionOffset)
                .scaleY(1.2f - 0.2f * positionOffset)
                .setDuration(0)  // 关闭动画
                .start()
        }

        // 下一个点淡入、放大
        indicatorDots[nextPosition].apply {
            isSelected = false  // 让normal状态生效
            animate()
                .alpha(0.5f + 0.5f * positionOffset)
                .scaleX(1f + 0.2f * positionOffset)
                .scaleY(1f + 0.2f * positionOffset)
                .setDuration(0)  // 关闭动画
                .start()
        }

        // 其他点变回初始状态
        indicatorDots.forEachIndexed { index, dot ->
            if (index != currentPosition && index != nextPosition) {
                dot.apply {
                    isSelected = false
                    animate()
                        .alpha(0.5f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(0)
                        .start()
                }
            }
        }
    }

    /**
     * Removing first keeps only one pending task, so repeated calls never stack faster scrolling.
     */
    private fun startAutoScroll(){
        stopAutoScroll()
        handler.postDelayed(autoScrollTask,AUTO_SCROLL_INTERVAL)
    }
    private fun stopAutoScroll(){
        handler.removeCallbacks(autoScrollTask)
    }
    /**
     * Resumes rotation after reattachment; the pending task was removed on detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (bannerItems.isNotEmpty()){
            startAutoScroll()
        }
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    /**
     * A null or empty list returns early, leaving existing items, indicators and timer untouched.
     * Only the first five ads are shown. Each BannerItem gets two empty strings, then the ad's
     * imageUrl and adUrl, then the entity itself.
     */
    fun setBannerData(data:List<AdEntityVO>?,business_id: Int){
        if (data.isNullOrEmpty()) return
        businessId = business_id
        bannerItems.clear()

        val displayData = data.take(5)
        displayData.forEachIndexed{ idx, it ->
            val title=it.information.imageUrl
            val subTitle=it.information.adUrl
            bannerItems.add(InviteBannerAdapter.BannerItem("","",title,subTitle,it))
        }
        bannerAdapter.submitList(bannerItems)

        if (bannerItems.size > 1) {
            indicatorContainer.visibility = View.VISIBLE
            buildIndicators(bannerItems.size)
            selectIndicator(0)
        } else {
            indicatorContainer.visibility = View.GONE
        }
        // Restarts the timer, so the first automatic step comes a full interval after new data.
        startAutoScroll()

    }
    /**
     * Only the first entity is used. If its information is null, rBottomAdUrl keeps its earlier
     * value, but rBottomAdEntity is still replaced. An empty image URL leaves whatever
     * ivThreeRight already shows.
     */
    fun setRBottomData(data:List<AdEntityVO>){
        if (data.isEmpty()) return
        val item=data.first()
        val imageUrl: String
        val adurl:String
        if (item.information!=null){
            imageUrl = item.information.imageUrl
            adurl = item.information.adUrl
            rBottomAdUrl=adurl
        }else{
            imageUrl = ""
        }
        if (imageUrl.isNotEmpty()){
            GlideImageUtil.loadImageWithContext(getContext(),imageUrl,ivThreeRight,null)
        }

        rBottomAdEntity=item
        // Binds exposure tracking to the image for the entity just stored.
        AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(),ivThreeRight,rBottomAdEntity)
    }
    /**
     * Mirrors setRBottomData for the top-right image, but also accepts a null list, which returns
     * early.
     */
    fun setRTopData(data:List<AdEntityVO>?){

        if (data.isNullOrEmpty()) return
        val item = data.first()
        val imageUrl: String
        val adUrl:String
        if (item.information!=null){
            imageUrl = item.information.imageUrl
            adUrl=item.information.adUrl
            rTopAdUrl=adUrl
        }else{
            imageUrl = ""
        }
        if (imageUrl.isNotEmpty()){
            GlideImageUtil.loadImageWithContext(context,imageUrl,ivTwoRight,null)
        }
        rTopAdEntity=item
        AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(),ivTwoRight,rTopAdEntity)
    }

    /**
     * Each setter returns the builder for chaining. The built transformer reads these fields
     * through the builder when each page is transformed, so setter calls made after build still
     * affect it.
     */
    class PageTransformerBuilder{
        private var scaleFactor = 1.0f
        private var alphaFactor = 1.0f
        private var rotationDegree = 0.0f

            fun setScaleFactor(factor: Float): PageTransformerBuilder { scaleFactor = factor;return this }
            fun setAlphaFactor(factor: Float): PageTransformerBuilder { alphaFactor = factor;return this }
            fun setRotationDegree(degree: Float): PageTransformerBuilder { rotationDegree = degree;return this }

            fun build():ViewPager2.PageTransformer{
                return ViewPager2.PageTransformer { view, position ->
                    view.scaleX = 1 - (1 - scaleFactor) * abs(position)
                    view.scaleY = 1 - (1 - scaleFactor) * abs(position)
                    view.alpha = 1 - (1 - alphaFactor) * abs(position)
                    // Uses the signed position, so pages on the left and right rotate in opposite
                    // directions.
                    view.rotationY = rotationDegree * position
                }
            }
        }
    companion object {
            /**
             * In milliseconds; used both as the first delay and between steps.
             */
            const val AUTO_SCROLL_INTERVAL = 3000L

    }

}

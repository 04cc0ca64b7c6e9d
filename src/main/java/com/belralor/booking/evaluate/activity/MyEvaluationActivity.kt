/*
 * Shows the signed-in user's own review summary: a rate ring with text, two counts, and up to six
 * positive and six improvement tags, each section with a link to EvaluationListActivity.
 * onPreInitView creates EvaluationVM and observes its pageInfo and loading LiveData. initView
 * binds the views, and onPostInitView attaches the two adapters and sends the first
 * requestPageInfo. Both observers write to those views and adapters, so a pageInfo update must not
 * arrive before both methods have run. The loading observer switches between the content layout
 * and the empty group, and canReload stops repeated reload taps until the next loading update.
 */
package com.belralor.booking.evaluate.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.cydeza.CydeZaHelper
import com.evterix.config.DynamicConfigManager
import app.util.CollectionUtils
import app.util2.ScreenUtil
import com.bonree.sdk.agent.engine.external.ActivityInfo
import com.bonree.sdk.agent.engine.external.Instrumented
import com.belralor.booking.R
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.entity.ReviewPageInfoEntity
import com.belralor.booking.evaluate.adapter.EvaluationDefectAdapter
import com.belralor.booking.evaluate.adapter.EvaluationPraiseAdapter
import com.belralor.booking.evaluate.viewmodel.EvaluationVM
import com.belralor.booking.evaluate.widget.PercentProgressCircle
import com.belralor.booking.widget.BottomNavigationBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Every lateinit field below is assigned either in initView or in onPreInitView/onPostInitView,
 * and reading one before its assignment throws UninitializedPropertyAccessException.
 */
@Instrumented
class MyEvaluationActivity : BaseActivity() {

    private lateinit var rootView: CoordinatorLayout // 根布局
    private lateinit var ivBg: ImageView // 背景图
    private lateinit var ivPreloading: ImageView // 预加载图
    private lateinit var groupEmpty: Group // 空组件
    private lateinit var tvNetworkReload: TextView

    private lateinit var clEvaluation: ConstraintLayout // 评价主体

    private lateinit var pcvFavorableRate: ImageView // 好评率外边框
    private lateinit var tvFavorableRate: TextView // 好评率
    private lateinit var pcFavorableRate: PercentProgressCircle // 好评率进度环
    private lateinit var tvFavorableRateBottom: TextView // 好评率底部文案

    private lateinit var tvTripTimes: TextView // 顺风次数
    private lateinit var tvEvaluationLabel: TextView // 评价标签个数

    private lateinit var tvPraiseSubtitle: TextView // 好评标题
    private lateinit var ivEmptyPraise: ImageView // 好评空图
    private lateinit var tvPraiseSeeMore: TextView // 好评查看更多
    private lateinit var groupPraiseContent: Group // 好评内容
    private lateinit var rvPraise: RecyclerView // 好评列表

    private lateinit var tvDefectsSubtitle: TextView // 待改进标题
    private lateinit var ivEmptyDefects: ImageView // 待改进空图
    private lateinit var tvDefectsSeeMore: TextView // 待改进查看更多
    private lateinit var tvDefectsSeeContent: TextView // 待查看改进内容
    private lateinit var groupDefectsContent: Group // 待改进内容
    private lateinit var rvDefects: RecyclerView // 待改进列表

    private lateinit var bottomNavBar: BottomNavigationBar

    private lateinit var praiseAdapter: EvaluationPraiseAdapter // 好评适配器
    private lateinit var defectAdapter: EvaluationDefectAdapter // 待改进适配器

    private lateinit var evaluationVM: EvaluationVM

    /**
     * Cleared when a reload tap sends a request, and set back to true by every loading update, so
     * further taps send nothing until that update arrives. It starts true so the first tap works.
     */
    private var canReload = true

    override fun getLayoutId(): Int {
        return R.layout.activity_my_evaluation
    }

    override fun shouldApplyStatusBar(): Boolean {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // body below. The same early-return guard opens every method and observer here, each with
        // its own number.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11433, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // rootView is lateinit, so this call only works after initView has bound it.
        ScreenUtil.applyLightStatusBar(this, rootView)
        return false
    }

    override fun onPreInitView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11434, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // ViewModelProvider(this) returns the same EvaluationVM for this activity across
        // configuration changes, and observing with this as owner ties both observers to the
        // activity's lifecycle.
        evaluationVM = ViewModelProvider(this).get(EvaluationVM::class.java)
        evaluationVM.pageInfo.observe(this, object : Observer<ReviewPageInfoEntity?> {
            override fun onChanged(entity: ReviewPageInfoEntity?) {
                if (PatchProxy.proxy(arrayOf<Any?>(entity), this, changeQuickRedirect, false, 11442, arrayOf<Class<*>>(ReviewPageInfoEntity::class.java), Void.TYPE).isSupported) {
                    return
                }
                // A null page leaves every view as it was.
                if (entity == null) {
                    return
                }
                var userStat = entity.getUserStat()
                // Without userStat the trip count keeps whatever text it had before.
                if (userStat != null) {
                    tvTripTimes.text = userStat.getBookingCount().toString()
                }
                tvEvaluationLabel.text = entity.getTag_count().toString()
                // 好评率
                if (TextUtils.isEmpty(entity.getFavorable_rate())) {
                    // TextUtils.isEmpty is true for both null and "", so a missing rate shows
                    // smaller 20sp placeholder text and resets the ring to 0, clearing any earlier
                    // value.
                    tvFavorableRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                    tvFavorableRate.text = getString(R.string.favorable_rate_empty)
                    tvFavorableRateBottom.text = getString(R.string.favorable_rate_empty_desc)
                    pcFavorableRate.setProgress(0)
                } else {
                    // A present rate is shown verbatim at 48sp, while the ring below gets only its
                    // integer part.
                    tvFavorableRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48F)
                    tvFavorableRate.text = entity.getFavorable_rate()
                    tvFavorableRateBottom.text = getString(R.string.favorable_rate)
                    // A decimal such as "98.5" gives a ring of 98, and "96" gives a ring of 96. A
                    // value that can't be parsed leaves the ring at 0.
                    var progress = 0
                    try {
                        progress = entity.getFavorable_rate().toDouble().toInt()
                    } catch (e: Exception) {
                    }
                    pcFavorableRate.setProgress(progress)
                }

                // 顺风好评
                if (CollectionUtils.isEmpty(entity.getPositive_list())) {// 空
                    tvPraiseSubtitle.text = getString(R.string.praise_subtitle_empty)
                    groupPraiseContent.visibility = View.GONE
                    tvPraiseSeeMore.visibility = View.GONE
                    ivEmptyPraise.visibility = View.VISIBLE
                } else {// 非空
                    var tagList = entity.getPositive_list()
                    tvPraiseSubtitle.text = getString(R.string.praise_subtitle)
                    groupPraiseContent.visibility = View.VISIBLE
                    ivEmptyPraise.visibility = View.GONE
                    // More than six tags shows only the first six and reveals the see-more link.
                    // Exactly six shows all of them with no link. For example, with 9 tags tagList
                    // becomes items 0 to 5.
                    if (entity.getPositive_list().size > 6) {
                        tvPraiseSeeMore.visibility = View.VISIBLE
                        tagList = tagList.subList(0, 6)
                    } else {
                        tvPraiseSeeMore.visibility = View.GONE
                    }
                    // The adapter always receives at most six tags from this branch. When the list
                    // is empty, setTags is skipped, so the adapter keeps its previous tags while
                    // its group is hidden.
                    praiseAdapter.setTags(tagList)
                }

                // 待改进
                if (CollectionUtils.isEmpty(entity.getNegative_list())) {// 空
                    // With no visible negative tags, the list and see-more are hidden and the
                    // empty image shows. The subtitle and the see-content link then depend only on
                    // whether not_show_list has entries.
                    groupDefectsContent.visibility = View.GONE
                    tvDefectsSeeMore.visibility = View.GONE
                    ivEmptyDefects.visibility = View.VISIBLE
                    // 是否存在隐藏的差评
                    if (CollectionUtils.isEmpty(entity.getNot_show_list())) {// 不存在
                        tvDefectsSubtitle.text = getString(R.string.defect_subtitle_empty)
                        tvDefectsSeeContent.visibility = View.GONE
                    } else {// 存在
                        tvDefectsSubtitle.text = getString(R.string.defect_subtitle_no_show)
                        tvDefectsSeeContent.visibility = View.VISIBLE
                    }
                } else {// 非空
                    var tagList = entity.getNegative_list()
                    tvDefectsSubtitle.text = getString(R.string.defect_subtitle)
                    groupDefectsContent.visibility = View.VISIBLE
                    ivEmptyDefects.visibility = View.GONE
                    // 是否存在隐藏的差评
                    tvDefectsSeeContent.visibility = View.GONE
                    // More than six tags trims the list to six and shows see-more. With six or
                    // fewer, see-more still shows when not_show_list has entries. For example, 4
                    // visible tags and 2 hidden ones show all 4 plus see-more, while 4 and 0 show
                    // no link.
                    if (entity.getNegative_list().size > 6) {
                        tvDefectsSeeMore.visibility = View.VISIBLE
                        tagList = tagList.subList(0, 6)
                    } else if (!CollectionUtils.isEmpty(entity.getNot_show_list())) {
                        tvDefectsSeeMore.visibility = View.VISIBLE
                    } else {
                        tvDefectsSeeMore.visibility = View.GONE
                    }
                    defectAdapter.setTags(tagList)
                }
            }

        })
        evaluationVM.loading.observe(this, object : Observer<Boolean?> {
            override fun onChanged(loading: Boolean?) {
                if (PatchProxy.proxy(arrayOf<Any?>(loading), this, changeQuickRedirect, false, 11443, arrayOf<Class<*>>(Boolean::class.javaObjectType), Void.TYPE).isSupported) {
                    return
                }
                // Any loading update re-enables reload taps, whatever its value, including null.
                canReload = true
                // When loading is true, the background and the empty group are shown and
                // clEvaluation is hidden. False or null shows clEvaluation and hides the empty
                // group. ivPreloading is hidden in both branches, so after the first update it
                // never shows again.
                if (loading == true) {
                    ivPreloading.visibility = View.GONE
                    ivBg.visibility = View.VISIBLE
                    clEvaluation.visibility = View.GONE
                    groupEmpty.visibility = View.VISIBLE
                } else {
                    ivPreloading.visibility = View.GONE
                    ivBg.visibility = View.VISIBLE
                    clEvaluation.visibility = View.VISIBLE
                    groupEmpty.visibility = View.GONE
                }
            }

        })
    }

    override fun initView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11435, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Each findViewById result is cast to the field's declared type. A wrong id or type in the
        // layout fails here rather than later in the observers.
        rootView = findViewById(R.id.rootView)
        ivBg = findViewById(R.id.ivBg)
        ivPreloading = findViewById(R.id.ivPreloading)
        groupEmpty = findViewById(R.id.groupEmpty)
        tvNetworkReload = findViewById(R.id.tvNetworkReload)
        clEvaluation = findViewById(R.id.clEvaluation)
        pcvFavorableRate = findViewById(R.id.pcvFavorableRate)
        tvFavorableRate = findViewById(R.id.tvFavorableRate)
        pcFavorableRate = findViewById(R.id.pcFavorableRate)
        tvFavorableRateBottom = findViewById(R.id.tvFavorableRateBottom)
        tvTripTimes = findViewById(R.id.tvTripTimes)
        tvEvaluationLabel = findViewById(R.id.tvEvaluationLabel)
        tvPraiseSubtitle = findViewById(R.id.tvPraiseSubtitle)
        ivEmptyPraise = findViewById(R.id.ivEmptyPraise)
        tvPraiseSeeMore = findViewById(R.id.tvPraiseSeeMore)
        groupPraiseContent = findViewById(R.id.groupPraiseContent)
        rvPraise = findViewById(R.id.rvPraise)
        tvDefectsSubtitle = findViewById(R.id.tvDefectsSubtitle)
        ivEmptyDefects = findViewById(R.id.ivEmptyDefects)
        tvDefectsSeeMore = findViewById(R.id.tvDefectsSeeMore)
        tvDefectsSeeContent = findViewById(R.id.tvDefectsSeeContent)
        groupDefectsContent = findViewById(R.id.groupDefectsContent)
        rvDefects = findViewById(R.id.rvDefects)
        bottomNavBar = findViewById(R.id.bottomNavBar)
    }

    override fun onPostInitView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11437, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Both adapters start empty and are filled only through setTags from the pageInfo
        // observer.
        praiseAdapter = EvaluationPraiseAdapter(emptyList())
        rvPraise.adapter = praiseAdapter

        defectAdapter = EvaluationDefectAdapter(emptyList())
        rvDefects.adapter = defectAdapter

        // This is the first load of the page. Later loads come only from the reload tap, gated by
        // canReload.
        evaluationVM.requestPageInfo()
    }

    override fun setListener() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11436, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // These four views route to this activity's onClick, which tells them apart by reference.
        tvNetworkReload.setOnClickListener(this)
        tvPraiseSeeMore.setOnClickListener(this)
        tvDefectsSeeContent.setOnClickListener(this)
        tvDefectsSeeMore.setOnClickListener(this)
        // The back image ends the screen through finish, which also reports the finish to
        // ActivityInfo.
        bottomNavBar.setOnBackImageViewClickListener(object : BottomNavigationBar.OnBackImageClickListener {
            override fun onBackClick() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11444, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
                    return
                }
                finish()
            }

        })
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 11438, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // Every click is reported to CydeZaHelper before dispatch, including reload taps that
        // canReload then ignores.
        CydeZaHelper.trackClick(v)
        // The when compares v against each view field by equality. Any other view does nothing
        // after being tracked.
        when (v) {
            tvNetworkReload -> {
                if (canReload) {
                    canReload = false
                    evaluationVM.requestPageInfo()
                }
            }

            tvPraiseSeeMore -> {
                // The praise link passes type 1, and both improvement links pass type 2.
                EvaluationListActivity.start(this, 1)
            }

            tvDefectsSeeContent, tvDefectsSeeMore -> {
                EvaluationListActivity.start(this, 2)
            }
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Assigned once in the companion init block from DynamicConfigManager. Config changes
         * after that point are not seen through this value.
         */
        private val gotoThreshold: Int

        val threshold: Int
            get() {
                // The threshold getter is guarded the same way, so a supported PatchProxy result
                // overrides the stored config value.
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11440, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)
                if (result.isSupported) {
                    return result.result as Int
                }

                return gotoThreshold
            }

        @JvmStatic
        fun startActivity(context: Context) {
            if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 11441, arrayOf<Class<*>>(Context::class.java), Void.TYPE).isSupported) {
                return
            }

            // Only the value 1 routes to ThreshMyEvaluationActivity. Any other value, including 0,
            // opens this activity with a plain Intent.
            if (threshold == 1) {
                ThreshMyEvaluationActivity.launch(context)
            } else {
                context.startActivity(Intent(context, MyEvaluationActivity::class.java))
            }
        }

        /**
         * The init block runs once, when the companion is initialized, so the config is read at
         * that moment and never again.
         */
        init {
            val tmp = DynamicConfigManager.getInstance().config.getisGotoThreshMyReviewPage()
            gotoThreshold = tmp
        }
    }

    override fun finish() {
        // The finish report is sent after super.finish, so it runs on every finish call, including
        // the one from the back image.
        super.finish()
        ActivityInfo.finishActivity(MyEvaluationActivity::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The ActivityInfo start and end calls bracket super.onCreate, so the traced span covers
        // exactly the base class's creation work. The other lifecycle overrides below follow the
        // same pattern around their super call.
        ActivityInfo.startTraceActivity(MyEvaluationActivity::class.java.name)
        super.onCreate(savedInstanceState)
        ActivityInfo.endTraceActivity(MyEvaluationActivity::class.java.name)
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(MyEvaluationActivity::class.java.name)
        super.onPause()
        ActivityInfo.endPauseActivity(MyEvaluationActivity::class.java.name)
    }

    override fun onRestart() {
        ActivityInfo.onReStartTrace(MyEvaluationActivity::class.java.name)
        super.onRestart()
        ActivityInfo.endReStartTrace(MyEvaluationActivity::class.java.name)
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(MyEvaluationActivity::class.java.name)
        super.onResume()
        ActivityInfo.endResumeTrace(MyEvaluationActivity::class.java.name)
    }

    override fun onStart() {
        ActivityInfo.onStartTrace(MyEvaluationActivity::class.java.name)
        super.onStart()
        ActivityInfo.endStartTrace(MyEvaluationActivity::class.java.name)
    }

    override fun onStop() {
        // Unlike the other hooks, the trace call here comes after super and passes no class name.
        super.onStop()
        ActivityInfo.stopActivity()
    }
}

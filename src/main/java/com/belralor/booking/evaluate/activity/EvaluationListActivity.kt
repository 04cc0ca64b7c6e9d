/*
 * Shows a list of review tags for either praise or defects, picked by an int extra. start either
 * hands off to ThreshRouter when a config flag equals 1, or launches this activity with the tag
 * type and a slide animation. onPreInitView gets EvaluationVM and observes its page info.
 * onPostInitView reads the tag type, builds both adapters, sets the header art and title, then
 * requests the data. The observer fills the main list and, in defect mode, a second list of tags
 * that are not shown.
 */
package com.belralor.booking.evaluate.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import app.cydeza.CydeZaHelper
import com.evterix.config.DynamicConfigManager
import app.passenger.router.ThreshRouter
import app.util.CollectionUtils
import app.util2.ScreenUtil

import com.bonree.sdk.agent.engine.external.Instrumented
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity
import com.belralor.booking.R
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.common.dialog.NegativeCommentLabelsShowRulesDialog
import com.belralor.booking.entity.ReviewPageInfoEntity
import com.belralor.booking.evaluate.adapter.EvaluationListAdapter
import com.belralor.booking.evaluate.viewmodel.EvaluationVM
import com.belralor.booking.widget.BottomNavigationBar

@Instrumented
class EvaluationListActivity : BaseActivity() {

    companion object {
        const val TAG_PRAISE = 1
        const val TAG_DEFECT = 2
        const val TAG_NO_SHOW = 3
        const val EXTRA_TAG_TYPE_KEY = "extra_tag_type"

        /**
         * This is read once, when the companion object is first loaded, so later config changes do
         * not affect start while the process lives.
         */
        private val gotoThreshEvaluationListPage = DynamicConfigManager.getInstance()
            .getConfig().getisGotoThreshEvaluationListPage()

        @JvmStatic
        fun start(context: Activity, tagType: Int) {
            val intent = Intent(context, EvaluationListActivity::class.java)

            // A config value of 1 opens the list through the Thresh router instead of this activity
            if (gotoThreshEvaluationListPage == 1) {
                ThreshRouter.openEvaluationList(context, tagType)
            } else {
                intent.putExtra(EXTRA_TAG_TYPE_KEY, tagType)
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_left_out);
            }
        }
    }

    /**
     * This defaults to TAG_PRAISE until onPostInitView reads the extra. The observer only treats
     * TAG_DEFECT specially, so any other value shows the positive list.
     */
    private var tagType: Int = TAG_PRAISE
    private lateinit var rootView: CoordinatorLayout;

    private lateinit var ivBg: ImageView;
    private lateinit var ivEnd: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    private lateinit var rvEvaluation: RecyclerView
    private lateinit var viewNoShow: View
    private lateinit var rvEvaluationNoShow: RecyclerView
    private lateinit var groupEvaluationNoShow: Group

    private lateinit var bottomNavBar: BottomNavigationBar

    private lateinit var evaluationVM: EvaluationVM
    private lateinit var evaluationListAdapter: EvaluationListAdapter
    private lateinit var evaluationListNoShowAdapter: EvaluationListAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_evaluation_list;
    }

    /**
     * rootView is lateinit, so this must only run after initView has assigned it.
     */
    override fun shouldApplyStatusBar(): Boolean {
        ScreenUtil.applyLightStatusBar(this, rootView)
        return false
    }


    override fun initView() {
        rootView = findViewById(R.id.rootView)
        tvTitle = findViewById(R.id.tvTitle)
        ivBg = findViewById(R.id.ivBg)
        ivEnd = findViewById(R.id.ivEnd)
        rvEvaluation = findViewById(R.id.rvEvaluation)
        bottomNavBar = findViewById(R.id.bottomNavBar)
        viewNoShow = findViewById(R.id.viewNoShow)
        rvEvaluationNoShow = findViewById(R.id.rvEvaluationNoShow)
        groupEvaluationNoShow = findViewById(R.id.groupEvaluationNoShow)
        tvSubtitle = findViewById(R.id.tvSubtitle)
    }

    override fun onPreInitView() {
        evaluationVM = ViewModelProvider(this).get(EvaluationVM::class.java)
        // The observer touches adapters created in onPostInitView. A value arriving before then
        // would throw UninitializedPropertyAccessException on the lateinit fields. A null result
        // is ignored and leaves the current lists as they are.
        evaluationVM.pageInfo.observe(this, Observer<ReviewPageInfoEntity?>() { res ->
            if (res != null) {
                // For example, tagType 2 shows negative_list plus any not_show_list entries, while
                // tagType 1 or 3 shows positive_list.
                if (tagType == TAG_DEFECT) {
                    showTags(res.negative_list)
                    if (!CollectionUtils.isEmpty(res.not_show_list)) {
                        groupEvaluationNoShow.visibility = View.VISIBLE
                        evaluationListNoShowAdapter.setTags(res.not_show_list)
                    } else {
                        groupEvaluationNoShow.visibility = View.GONE
                    }
                } else {
                    showTags(res.positive_list)
                }
            }

        })
    }

    override fun onPostInitView() {
        intent?.let {
            // If the extra is missing, TAG_PRAISE is used.
            tagType = it.getIntExtra(EXTRA_TAG_TYPE_KEY, TAG_PRAISE)
        }

        evaluationListAdapter = EvaluationListAdapter(tagType, listOf())
        rvEvaluation.adapter = evaluationListAdapter

        evaluationListNoShowAdapter = EvaluationListAdapter(TAG_NO_SHOW, listOf())
        rvEvaluationNoShow.adapter = evaluationListNoShowAdapter

        // The no-show group stays hidden until the observer finds a non-empty not_show_list, which
        // only happens in defect mode.
        groupEvaluationNoShow.visibility = View.GONE

        // Any value other than TAG_PRAISE, such as 3, gets the defect background, icon and title.
        if (tagType == TAG_PRAISE) {
            ivBg.setBackgroundResource(R.drawable.icon_bg_evaluation_list_praise)
            ivEnd.setBackgroundResource(R.drawable.icon_evaluate_good)
            tvTitle.text = getString(R.string.all_praise)
        } else {
            ivBg.setBackgroundResource(R.drawable.icon_bg_evaluation_list_defects)
            ivEnd.setBackgroundResource(R.drawable.icon_evaluate_bad)
            tvTitle.text = getString(R.string.all_defect)
        }

        // The request comes last, so tagType and both adapters are set before any result reaches
        // the observer.
        evaluationVM.requestPageInfo()
    }

    override fun setListener() {
        // The activity itself is the click listener, and onClick dispatches on the view.
        viewNoShow.setOnClickListener(this)
        bottomNavBar.setOnBackImageViewClickListener(object : BottomNavigationBar.OnBackImageClickListener {
            override fun onBackClick() {
                finish()
            }
        })
    }

    override fun onBackPressed() {
        finish()
        // This plays the reverse of the push_right_in/push_left_out pair used in start.
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    override fun onClick(v: View?) {
        CydeZaHelper.trackClick(v);
        // Only viewNoShow has an action. Every click, including on other views, is still passed to
        // trackClick first.
        when(v) {
            viewNoShow -> {
                initInputMethodManager()
            }
        }
    }

    private fun initInputMethodManager() {
        // Shows the negative-comment label rules dialog, using the dialog class's simple name as
        // the fragment tag.
        val dialog = NegativeCommentLabelsShowRulesDialog()
        dialog.show(
            supportFragmentManager,
            NegativeCommentLabelsShowRulesDialog::class.java.simpleName
        )
    }

    /**
     * A null or empty list hides the subtitle and the main list without clearing the adapter, so
     * its old tags remain but are not visible.
     */
    fun showTags(list: List<ReviewTagEntity>?) {
        if (CollectionUtils.isEmpty(list)) {
            tvSubtitle.visibility = View.GONE
            rvEvaluation.visibility = View.GONE
        } else {
            tvSubtitle.visibility = View.VISIBLE
            rvEvaluation.visibility = View.VISIBLE
            list?.let {
                evaluationListAdapter.setTags(it)
            }
        }
    }
}

/*
 * Hosts the driver-verification screen for a driver who is not yet verified. It shows either a
 * welcome child fragment or a verification-list child fragment inside R.id.flContainer. Once the
 * view exists, it asks UnVerifiedDriverVM to load the switch state and user info. It then picks a
 * child based on whether DriverVerifyHelper reports local verify info. Each new elecVerifySwitch
 * value is pushed into whichever child is attached, found by its class-name tag. A refresh signal
 * from the activity-scoped MainShareDriverViewModel hides the welcome header tip, and every child
 * swap tells a HomeActionHandler host whether home is locked.
 */
package com.belralor.booking.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.home.index.HomeActionHandler
import app.util2.DriverVerifyHelper
import com.belralor.booking.R
import com.belralor.booking.common.fragment.BaseFragment
import com.belralor.booking.driver.entity.DriverPromoteInfo
import com.belralor.booking.home.viewmodel.UnVerifiedDriverVM
import com.belralor.booking.newhome.driver.viewmodel.MainShareDriverViewModel

/**
 * className : MainUnverifiedDriverNewFragment
 * description : 未认证司机
 */
class MainUnverifiedDriverNewFragment : BaseFragment() {

    /**
     * Assigned in observeViewModels, so it stays null until onCreateView runs; the status getters
     * and requestData use safe calls to tolerate that.
     */
    private var viewModel: UnVerifiedDriverVM? = null

    /**
     * Reads the first element of the latest switch value and falls back to 1 when the view model
     * or value is missing; the next two getters work the same way with defaults 1 and 4.
     */
    val firstStatus: Int
        get() = viewModel?.elecVerifySwitch?.value?.first ?: 1

    val secondStatus: Int
        get() = viewModel?.elecVerifySwitch?.value?.second ?: 1

    val thirdStatus: Int
        get() = viewModel?.elecVerifySwitch?.value?.third ?: 4

    /**
     * Reading this property has a side effect: if the list child is attached, it is replaced by
     * the welcome child, which also locks home on the host, and true is returned; otherwise
     * nothing changes and false is returned.
     */
    val isVerifyListShowing: Boolean
        get() {
            val targetFragment = findVerifyListFragment()
            if (targetFragment != null) {
                switchFragment(true)
                return true
            }
            return false
        }

    private fun findVerifyListFragment(): Fragment? {
        // The tag is the same class name that switchFragment uses, so this lookup only finds a
        // child added there.
        return childFragmentManager.findFragmentByTag(DriverVerifyListNewFragment::class.java.name)
    }

    private fun findWelcomeFragment(): Fragment? {
        return childFragmentManager.findFragmentByTag(DriverVerifyWelcomeNewFragment::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main_unverified_driver_new, container, false)
        // 不为该视图使用额外的渲染层
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        observeViewModels()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestData()
        // With no local verify info the welcome child is shown, otherwise the list child.
        switchFragment(!DriverVerifyHelper.hasLocalVerifyInfo())
    }

    private fun observeViewModels() {
        activity?.let {
            val shareDriverVM = ViewModelProvider(it)[MainShareDriverViewModel::class.java]
            shareDriverVM.getRefreshRequested().observe(viewLifecycleOwner, Observer {
                refreshWelcomeFragment()
            })
        }
        viewModel = ViewModelProvider(this)[UnVerifiedDriverVM::class.java]
        // Children are looked up when a value arrives, so a value that comes while the matching
        // child is not attached never reaches it; a null value sends 1 to both children.
        viewModel?.elecVerifySwitch?.observe(viewLifecycleOwner, { warpper ->
            val targetFragment = findVerifyListFragment()
            if (targetFragment is DriverVerifyListNewFragment) {
                targetFragment.refreshLocationCity(warpper?.first ?: 1)
            }
            val welcomeFragment = findWelcomeFragment()
            if (welcomeFragment is DriverVerifyWelcomeNewFragment) {
                welcomeFragment.updateVerifyState(warpper?.second ?: 1)
            }
        })
    }

    private fun requestData() {
        viewModel?.loadElecVerifySwitch()
        viewModel?.loadUserInfo()
    }

    fun switchFragment(fromLocal: Boolean) {
        val transaction = childFragmentManager.beginTransaction()
        val targetFragment = if (fromLocal) {
            DriverVerifyWelcomeNewFragment.newInstance()
        } else {
            DriverVerifyListNewFragment.newInstance()
        }
        transaction.replace(R.id.flContainer, targetFragment, targetFragment.javaClass.name)
        // Committing at once makes the new child findable by tag straight away, before
        // updateHostState runs and before any later lookup.
        transaction.commitNowAllowingStateLoss()
        updateHostState(targetFragment)
    }

    private fun updateHostState(targetFragment: Fragment) {
        val activity = activity
        if (activity is HomeActionHandler) {
            // Home is locked exactly while the welcome child is shown and unlocked for the list
            // child; a host that is not a HomeActionHandler is left untouched.
            activity.setHomeLocked(targetFragment is DriverVerifyWelcomeNewFragment)
        }
    }

    fun refreshWelcomeFragment() {
        // Stops a shared refresh that arrives after the fragment is detached from touching
        // childFragmentManager.
        if (!isAdded) return
        val welcomeFragment = findWelcomeFragment()
        if (welcomeFragment is DriverVerifyWelcomeNewFragment) {
            welcomeFragment.hideHeaderTip()
        }
    }

    fun updatePromoteInfo(promoteInfo: DriverPromoteInfo?) {
        // A second status of 2 skips the update, for example the default of 1 lets it through; a
        // null promoteInfo or an unattached welcome child is also ignored.
        if (secondStatus == 2) {
            return
        }
        val welcomeFragment: Fragment? = findWelcomeFragment()
        if (welcomeFragment is DriverVerifyWelcomeNewFragment && promoteInfo != null) {
            if (welcomeFragment.isAdded) {
                welcomeFragment.updatePromoteButton(promoteInfo)
            }
        }
    }

    companion object {

        fun newInstance(): MainUnverifiedDriverNewFragment {
            return MainUnverifiedDriverNewFragment()
        }
    }
}

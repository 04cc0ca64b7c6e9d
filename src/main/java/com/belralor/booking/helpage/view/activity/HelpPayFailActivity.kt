/*
 * Screen shown after a ride's payment fails, offering back, pay again and recheck status. A
 * recheck shows a progress dialog and calls queryPayStatus with the ride id. The result comes back
 * through payResultLiveData, which is observed in onPreInitView, and is turned into an integer
 * posted on the LiveDataBus channel "help_pay_statue": 0 for a null or non-matching result, 1 when
 * order_state and pay_state are both 0 (the screen also closes), and 2 when the user picks pay
 * again. start() supplies the required ride id extra.
 */
package com.belralor.booking.helpage.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.helpage.viewmodel.HelpAgeRideDetailViewModel
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.utils.LiveDataBus

class HelpPayFailActivity : BaseActivity(), View.OnClickListener {

  companion object {
    private const val RIDE_ID = "ride_id"

    @JvmStatic
    fun start(context: Context, rideId: Long) {
      val intent = Intent(context, HelpPayFailActivity::class.java)
      intent.putExtra(RIDE_ID, rideId)
      context.startActivity(intent)
    }
  }

  private lateinit var rePay: TextView
  private lateinit var refresh: TextView
  private lateinit var backTv: TextView
  private var rideId: Long = 0
  private lateinit var viewModel: HelpAgeRideDetailViewModel;

  override fun getLayoutId(): Int {
    return R.layout.activity_help_pay_fail
  }

  override fun onPreInitView() {
    super.onPreInitView()
    viewModel = ViewModelProvider(this).get(HelpAgeRideDetailViewModel::class.java)
    viewModel.apply {
      // The observer is bound to this activity's lifecycle, so results stop arriving once it is
      // destroyed.
      payResultLiveData.observe(this@HelpPayFailActivity,{
        dismissProgressDialog()
        if (it == null){
          postPayStatus(0)
        }else{
          if (it.order_state == 0 && it.pay_state == 0 ){
            finish()
            postPayStatus(1)
          }else if (it.order_state == 0 && it.pay_state != 0){
            postPayStatus(0)
          }else{
            postPayStatus(0)
          }
        }
      })
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Cast to Long because start() stores the id with the Long overload of putExtra.
    rideId = intent.extras?.get(RIDE_ID) as Long

    backTv = findViewById(R.id.tv_back)
    backTv.setOnClickListener(this)

    rePay = findViewById(R.id.tv_sure)
    rePay.setOnClickListener(this)

    refresh = findViewById(R.id.refresh_bt)
    refresh.setOnClickListener(this)

  }

  override fun onClick(v: View?) {
    CydeZaHelp.a(v)
    when(v?.id){
      R.id.tv_back -> finish()
      R.id.tv_sure -> {
        finish()
        postPayStatus(2)
      }
      R.id.refresh_bt -> {
        showProgressDialog("检查支付状态...")
        viewModel.queryPayStatus(rideId)
      }
    }
  }

  fun postPayStatus(statue:Int){
    LiveDataBus.getInstance().with("help_pay_statue").postValue(statue)
  }
}

package com.belralor.booking.driver.activity

/**
 * The pre-bid page opened from a mixed-order detail: the same page as ThreshDOrderPreBidActivity,
 * its parameter carrying isSimpleShow, as a separate screen so that it can sit on top of one.
 */
class ThreshDOrderPreBidSimpleActivity : ThreshDOrderPreBidActivity()

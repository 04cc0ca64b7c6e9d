package com.belralor.booking.driver.activity

import com.google.gson.reflect.TypeToken

class ThreshDOrderPreBidActivity {

    /**
     * Keeps the List<Long> element type at runtime so Gson can parse an id array.
     */
    class RideIdListType : TypeToken<List<Long>>()
}

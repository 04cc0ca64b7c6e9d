/*
 * Experiment keys, each an experiment name and a group suffix joined by a colon;
 * DDABTest.isExperimentActive matches a key only by exact string equality against the keys of
 * server-sent entities.
 */
package com.evterix.ab

class ABTestKeys {

    companion object {

        /**
         * Casing and suffix style differ between experiments (weekCardCompute versus
         * weekcardCountdown, :control versus :_control versus :__control), so each value must stay
         * exactly as the server spells it; one changed character makes the lookup miss and the
         * experiment read as inactive.
         */
        const val weekCardComputeControl = "weekCardCompute:control"
        const val weekCardCountdownControl = "weekcardCountdown:control"
        const val weekCardCountdownTest = "weekcardCountdown:test"

        //地图行程预计角标
        const val mapPassengerEtaTest = "Rhea_MapPassengerETAControl:__test"
        const val mapLongControl = "Rhea_MapLongControl:__control"

        //live activity
        const val liveActivityControl = "liveactivityandroid:_control"
        const val liveActivityTest1 = "liveactivityandroid:_test1"
        const val liveActivityTest2 = "liveactivityandroid:_test2"

        // 跨城推荐线路
        const val sctxRouteTest = "Rhea_SCTXRoute:__test"

        //乘客端覆盖式升级 live activity
        const val passengerLiveActivityTest1 = "passengerliveactivityandroid:_test1"
        const val passengerLiveActivityTest2 = "passengerliveactivityandroid:_test2"

        // 跨城行程直客切换中间页
        const val sctxSwitchingTest = "Rhea_SCTXSwitching:__test"

        // 家长码接单
        const val driverMultiTasksTest1 = "driver_multi_tasks_ui:_test1"

        // 车主行中拍照打包上传
        const val chezhuxingzhongTest1 = "Rhea_chezhuxingzhong:_test1"
        /**
         * Test and control constants of one experiment share the prefix before the colon and
         * differ only in the suffix, so each group is checked as a separate key.
         */
        const val chezhuxingzhongControl = "Rhea_chezhuxingzhong:_control"

        // 从结果页点出发，顶部卡片模版
        const val passengerSearchResultConfirmControl = "Passenger_Search_Parent_Result_Confirm:_control"
        const val passengerSearchResultConfirmTest1 = "Passenger_Search_Parent_Result_Confirm:_test1"

        // 乘客端地址距离分组
        const val addressDistanceControl = "rhea_addressDistanceTest:_control"
        const val addressDistanceTest1 = "rhea_addressDistanceTest:_test1"

        // 接单中热点等待
        const val jdhhpControl = "jdhhp:_control"
        const val jdhhpTest1 = "jdhhp:_test1"

        // 乘客端地图页面推荐点显示策略实验
        const val recomendPointTagShowControl = "Map_Recomend_Point_Tag_Show:_control"
        const val recomendPointTagShowTest1 = "Map_Recomend_Point_Tag_Show:_test1"

        // 承接面试弹窗4
        const val driverZjms4Control = "driver_zjms4:_control"
        const val driverZjms4Test1 = "driver_zjms4:_test1"
    }

}

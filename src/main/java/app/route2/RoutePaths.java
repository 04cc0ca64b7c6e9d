package app.route2;

/**
 * Route跳转地址定义
 */
public final class RoutePaths {

    /**
     * 预留业务页面
     */
    public static final class ReservedPaths {
    }

    /**
     * 乘客模块页面
     */
    public static final class PassengerPaths {
        /**
         * 乘客首页
         */
        public static final String home = "/passenger/home";
    }

    /**
     * 司机模块页面
     */
    public static final class DriverPaths {
        /**
         * 司机首页
         */
        public static final String home = "/driver/home";
    }

    /**
     * 个人模块页面
     */
    public static final class ProfilePaths {
        /**
         * 个人首页
         */
        public static final String home = "/profile/home";
        /**
         * 个人登录
         */
        public static final String login = "/profile/home/login";
        /**
         * 个人钱包
         */
        public static final String wallet = "/profile/home/wallet";
        /**
         * 个人设置
         */
        public static final String setting = "/profile/home/setting";
        /**
         * 个人信用分
         */
        public static final String creditScore = "/profile/home/credit_score";
        /**
         * 个人中心 我的主页
         */
        public static final String myHomePage = "/profile/home/my_home_page";
        /**
         * 个人中心 我的评价
         */
        public static final String myEvaluation = "/profile/home/my_evaluation";
        /**
         * 个人中心 荣耀勋章
         */
        public static final String medal = "/profile/home/medal";
        /**
         * 个人中心 求认证车主
         */
        public static final String driverInfo = "/profile/home/driver_info";
        /**
         * 个人中心 实名认证
         */
        public static final String nameVerify = "/profile/homename_verify";
    }

    /**
     * 通用页面
     */
    public static final class CommonPaths {
        /**
         * 内部webview
         */
        public static final String webView = "/common/WebView";
    }

    /**
     * 动态框架相关页面
     */
    public static final class DynamicPaths {
        /**
         * activity形式的动态框架页面
         */
        public static final String activityHome = "/dynamic/thresh_activity_home";

        /**
         * fragment形式的动态框架页面
         */
        public static final String fragmentHome = "/dynamic/thresh_fragment_home";
    }

}

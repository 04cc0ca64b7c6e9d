package app.route2;

/**
 * Route分组定义，对应RoutePaths中路径的前缀
 * <p>
 * Route分组：
 * 共6个分组group: passenger、driver、message、profile、common、dynamic
 */
public final class RouteGroups {

    /**
     * 乘客角色模块
     */
    public static final String passenger = "/passenger";

    /**
     * 司机角色模块
     */
    public static final String driver = "/driver";

    /**
     * 通知消息
     */
    public static final String message = "/message";

    /**
     * 个人模块
     */
    public static final String profile = "/profile";

    /**
     * 杂项 其他模块
     */
    public static final String common = "/common";

    /**
     * 动态框架模块
     */
    public static final String dynamic = "/dynamic";
}

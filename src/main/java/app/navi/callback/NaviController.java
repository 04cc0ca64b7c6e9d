/*
 * Controls one navigation session: start it, stop it, and finally destroy it.
 */
package app.navi.callback;

public interface NaviController {

    /**
     * 开始导航
     */
    void start();

    /**
     * 停止导航
     */
    void stop();

    /**
     * 销毁
     */
    void destroy();
}

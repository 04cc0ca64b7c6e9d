/*
 * Contract for a view that shows an ad's text, icon URL and entity.
 */
package app.home.section;

import com.belralor.booking.entity.AdEntityVO;

/**
 * @desc 广告View接口定义
 **/

public interface AdContentView {
    void setAdText(String text);
    void setAdIcon(String iconUrl);
    void setAdEntity(AdEntityVO entity);
}

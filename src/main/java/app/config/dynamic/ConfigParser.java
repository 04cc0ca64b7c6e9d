/*
 * Contract for turning each config section's JSON string into its entity type, with one method per
 * section.
 */
package app.config.dynamic;

import com.evterix.config.entity.ConfigDynamicCMSImage;
import com.evterix.config.entity.ConfigDynamicCMSText;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.config.entity.ConfigDynamicImage;
import com.evterix.config.entity.ConfigDynamicText;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.belralor.booking.entity.CommonConfigsEntity;

public interface ConfigParser {

    ConfigDynamicText parseText(String jsonStr);

    ConfigDynamicImage parseImage(String jsonStr);

    ConfigDynamicConfig parseConfig(String jsonStr);

    /**
     * The two CMS methods serve CmsConfigManager; the rest serve DynamicConfigManager.
     */
    ConfigDynamicCMSText parseCmsText(String jsonStr);

    ConfigDynamicCMSImage parseCmsImage(String jsonStr);

    ConfigDynamicUrl parseUrl(String jsonStr);

    ConfigDynamicHarley parseHarley(String jsonStr);

    CommonConfigsEntity parseCommonConfigs(String configStr);
}

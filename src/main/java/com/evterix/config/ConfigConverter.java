/*
 * Declares how each raw configuration string becomes its entity; both config managers create a
 * DefaultConfigConvertFactory for each parse.
 */
package com.evterix.config;

import com.evterix.config.entity.ConfigDynamicCMSImage;
import com.evterix.config.entity.ConfigDynamicCMSText;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.config.entity.ConfigDynamicImage;
import com.evterix.config.entity.ConfigDynamicText;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.belralor.booking.entity.CommonConfigsEntity;

/**
 * DefaultConfigConvertFactory implements this. It returns an empty entity for empty or unreadable
 * input in every method except parseCommonConfigs, which may return null.
 */
public interface ConfigConverter {

    ConfigDynamicHarley parseHarley(String configText);

    CommonConfigsEntity parseCommonConfigs(String commonConfigStr);

    ConfigDynamicCMSImage parseCmsImage(String configCmsImage);

    ConfigDynamicText parseText(String configText);

    ConfigDynamicImage parseImage(String configImage);

    ConfigDynamicConfig parseConfig(String configConfig);

    ConfigDynamicCMSText parseCmsText(String configCmsText);

    ConfigDynamicUrl parseUrl(String configUrl);
}

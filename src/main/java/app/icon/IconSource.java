/*
 * Icon source contract whose implementations can chain to a fallback source.
 */
package app.icon;

import com.evterix.didamap.sctx.entity.USE_SDK;

import java.util.List;

public interface IconSource {

    void setFallback(IconSource source);

    List<? extends Object> getIcons(USE_SDK sdk);

}

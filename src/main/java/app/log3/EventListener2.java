/*
 * Callback that receives a named event together with its parameter map.
 */
package app.log3;

import java.util.Map;

public interface EventListener2 {

  void onEvent(String eventName, Map<String, Object> params);
}

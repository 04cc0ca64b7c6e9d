/*
 * Receives a fetch outcome: a success flag and the accessPoints array, or null.
 */
package app.hostconfig;

import org.json.JSONArray;

public interface HostListener {
	public void onResult(boolean success, JSONArray accessPoints);
}

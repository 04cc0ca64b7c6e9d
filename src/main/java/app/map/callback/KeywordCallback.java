/*
 * Receives a keyword string through a single method.
 */
package app.map.callback;

public interface KeywordCallback {

    void onKeyword(String keyword);
}

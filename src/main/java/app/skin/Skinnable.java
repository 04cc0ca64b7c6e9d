/*
 * Marks views that refresh themselves on a skin change; collect records them even without
 * supported attributes.
 */
package app.skin;

public interface Skinnable {

  void refresh();
}

/*
 * Single-method contract for switching a loading indicator on or off.
 */
package app.home.view;

public interface LoadingToggle {

    void setLoading(boolean loading);
}

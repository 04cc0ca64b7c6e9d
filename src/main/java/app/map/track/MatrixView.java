/*
 * Pairs a float-array matrix with the Android view it belongs to.
 */
package app.map.track;

import android.view.View;

public interface MatrixView {
    public float[] getMatrix();

    public View getView();
}

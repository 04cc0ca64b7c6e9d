/*
 * Reports a selected position and a changed range of positions.
 */
package app.ad.callback;

public interface ItemChangeCallback {
    void onItemSelected(int position);

    void onItemRangeChanged(int pos, int count);
}

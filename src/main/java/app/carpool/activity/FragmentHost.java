package app.carpool.activity;

import androidx.fragment.app.Fragment;

/**
 * An order page that shows its state as one fragment at a time (the passenger order detail):
 * other code asks it which fragment is showing.
 */
public interface FragmentHost {

    Fragment getCurrentFragment();
}

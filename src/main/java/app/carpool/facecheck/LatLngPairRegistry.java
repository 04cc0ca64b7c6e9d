/*
 * Stores point pairs as two-element lists, with pairCount moved in step with the list by each
 * method here. removePair deletes only the first stored pair that contains both points, in either
 * order, using LatLng equality; it returns right after removing, so the loop never continues over
 * the changed list. Adding the same pair twice stores two entries.
 */
package app.carpool.facecheck;

import com.evterix.didamap.entity.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记成对的坐标点.
 */
public class LatLngPairRegistry {

    public List<List<LatLng>> pairs = new ArrayList<>();
    public int pairCount = 0;

    public boolean removePair(LatLng latLng0, LatLng latLng1) {
        for (List<LatLng> pair : this.pairs) {
            if (null == pair) {
                continue;
            }

            if (pair.contains(latLng0) && pair.contains(latLng1)) {
                this.pairs.remove(pair);
                pairCount--;
                return true;
            }
        }

        return false;
    }

    public void addPair(LatLng latLng0, LatLng latLng1) {
        List<LatLng> pair = new ArrayList<>();
        pair.add(latLng0);
        pair.add(latLng1);
        this.pairs.add(pair);
        this.pairCount++;
    }

    public void clearPairs() {
        this.pairs.clear();
        this.pairCount = 0;
    }
}

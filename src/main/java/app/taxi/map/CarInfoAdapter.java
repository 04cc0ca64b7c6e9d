/*
 * Supplies the info-window view for a car marker: the car_info layout is inflated once and reused,
 * its car_number text is reset on every getView call, and getAnchor returns a fixed anchor pair.
 */
package app.taxi.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belralor.booking.R;

public class CarInfoAdapter implements InfoWindowAdapter {


    public Context context;
    public View view;
    public String carNumber;

    /**
     * getAnchor returns this same array, so a caller that writes into it changes the anchor for
     * every later call.
     */
    public float[] anchor = {0.0f, 1.0f};

    public CarInfoAdapter(Context context, String carNumber) {
        this.context = context;
        this.carNumber = carNumber;
    }

    @Override
    public View getView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.car_info, null, false);
        }
        TextView carNumberV = view.findViewById(R.id.car_number);
        carNumberV.setText(carNumber);
        return view;
    }

    @Override
    public float[] getAnchor() {
        return anchor;
    }
}

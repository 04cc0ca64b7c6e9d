/*
 * Supplies the info-window view for a map marker that shows a car number: getMatrix returns the
 * anchor {0, 1}, and getView inflates the car_info layout and fills in the number.
 */
package app.map.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;

public class CarInfoWindow implements MatrixView {
    public View view;
    public float[] anchor = new float[]{0,1};
    public Context context;
    public String carNumber;
    public CarInfoWindow(Context context,String carNumber){
        this.context = context;
        this.carNumber = carNumber;
    }
    @Override
    public float[] getMatrix() {
        return anchor;
    }

    @Override
    public View getView() {
        // The layout is inflated only on the first call and cached, but the number text is
        // rewritten on every call, so a changed carNumber appears on the next getView.
        if(view == null){
            LayoutInflater from = LayoutInflater.from(context);
            if(!(from instanceof LayoutInflater)){
                view = from.inflate(R.layout.car_info,null,false);
            }else{
                view = XMLParseInstrumentation.inflate(from, R.layout.car_info, null, false);
            }
        }
        ((TextView)view.findViewById(R.id.car_number)).setText(carNumber);
        return view;
    }
}

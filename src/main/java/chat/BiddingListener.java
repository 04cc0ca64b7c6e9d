/*
 * Converts incoming bidding entities into OnAirRideEntity objects and forwards each one to a
 * single outer OnAirRideListener. One shared instance comes from Holder. Nothing is delivered
 * while no listener is set; the listener is swapped with setListeningOrderListener and cleared
 * with clearListeningOrderListener.
 */
package chat;

import android.os.Handler;
import android.os.Looper;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.evterix.imlib.entity.IMBiddingEntity;
import com.belralor.booking.driver.entity.OnAirRideEntity;

import imservice.BiddingConverter;
import app.im2.OnAirRideListener;

import java.util.List;

/**
 * im抢单内容处理
 */
public class BiddingListener extends BaseImListener {

    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;

    /**
     * The instance is built when Holder is first initialized, which happens on the first
     * getInstance call.
     */
    public static final class Holder {
        public static final BiddingListener INSTANCE = new BiddingListener();
        public static BiddingListener getInstance() {
            return INSTANCE;
        }
    }

    public static BiddingListener getInstance() {
        return BiddingListener.Holder.getInstance();
    }

    @Override
    public void onBidding(List<IMBiddingEntity> list) {
        // A batch that arrives while no listener is set is dropped, not queued. Null entries and
        // entries that BiddingConverter cannot turn into a ride are skipped, so one bad entry does
        // not stop the rest of the batch.
        if (null != listeningOrderListener) {
            for (IMBiddingEntity im : list) {
                if (null == im) {
                    continue;
                }
                OnAirRideEntity onAirRide = BiddingConverter.parseOnAirRide(im);
                if (null == onAirRide) {
                    continue;
                }
                if (null != listeningOrderListener) {
                    listeningOrderListener.onAirRideUpdated(onAirRide);
                }
            }
        }
    }

    @Override
    public void onConnect(ConnectOptions options) {
        super.onConnect(options);
    }

    @Override
    public void applyOptions(ConnectOptions options) {

    }

    @Override
    public void release() {

    }

    /**
     * 外层监听
     */
    public OnAirRideListener listeningOrderListener;

    public void setListeningOrderListener(OnAirRideListener listener) {
        this.listeningOrderListener = listener;
    }

    public void clearListeningOrderListener() {
        this.listeningOrderListener = null;
    }

    public BiddingListener() {
        mainHandler = new Handler(Looper.getMainLooper());
    }


}

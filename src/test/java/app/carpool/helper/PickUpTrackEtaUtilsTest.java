package app.carpool.helper;

import static org.junit.Assert.assertEquals;

import com.evterix.didamap.entity.LatLng;
import com.tortelix.order.service.data.api.response.carpool.item.MapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pick-up ETA segments of a carpool ride: each ride's computation walks its own segments. */
@RunWith(RobolectricTestRunner.class)
public class PickUpTrackEtaUtilsTest {

    @Test
    public void aSecondRideLeavesTheFirstRidesSegmentsAlone() {
        LatLng driver = new LatLng(39.90, 116.40);
        Observable<PickUpTrackEtaUtils.PickUpTrackEntity> first = PickUpTrackEtaUtils.buildEtaEntities(ride(11), driver);
        PickUpTrackEtaUtils.buildEtaEntities(ride(22), driver); // another ride's ETA starts while the first waits on its route
        assertEquals(11L, first.blockingSingle().getRideId());
    }

    /** A ride with one passenger (rideId) still to pick up, heading for her start point. */
    private static RideEntity ride(long rideId) {
        RideTrackInfoEntity track = new RideTrackInfoEntity();
        track.setRide_id(rideId);
        track.setAction(1);
        track.setStatus(1);
        List<RideTrackInfoEntity> tracks = new ArrayList<>();
        tracks.add(track);
        MapPointEntity start = new MapPointEntity();
        start.latitude = "39.95";
        start.longitude = "116.45";
        MapLineEntity line = new MapLineEntity();
        line.setFrom_poi(start);
        MultiRideEntity multi = new MultiRideEntity();
        multi.setRide_id1(rideId);
        multi.setMap_line1(line);
        RideEntity ride = new RideEntity();
        ride.setMulti_track_info(tracks);
        ride.setMulti_ride(multi);
        return ride;
    }
}

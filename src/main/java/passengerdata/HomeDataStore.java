package passengerdata;

import com.belralor.booking.home.entity.PsgHomeInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The passenger home's last loaded data, kept for the whole process: the home info answer and the
 * passenger's to-do rides (null or empty when there are none).
 */
public final class HomeDataStore {

    private static final HomeDataStore INSTANCE = new HomeDataStore();

    private volatile PsgHomeInfoEntity homeInfo;
    private volatile List<NewGeneralRideEntity> todoList = Collections.emptyList();

    private HomeDataStore() {
    }

    public static HomeDataStore getInstance() {
        return INSTANCE;
    }

    public void setHomeInfo(PsgHomeInfoEntity homeInfo) {
        this.homeInfo = homeInfo;
    }

    public PsgHomeInfoEntity getHomeInfo() {
        return homeInfo;
    }

    public void setTodoList(List<NewGeneralRideEntity> list) {
        this.todoList = list == null ? Collections.<NewGeneralRideEntity>emptyList() : new ArrayList<>(list);
    }

    public List<NewGeneralRideEntity> getTodoList() {
        return todoList;
    }
}

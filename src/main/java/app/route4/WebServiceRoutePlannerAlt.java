package app.route4;

/**
 * The web service planner that TencentMapView picks when SignUtils turns the web service on. It
 * sends the same driving-direction request as WebRoutePlanner; the string it is given (the car
 * plate number from TencentMapView) is kept as the request's policy like WebRoutePlanner's.
 */
public class WebServiceRoutePlannerAlt extends WebRoutePlanner {

    public WebServiceRoutePlannerAlt() {
        super();
    }

    public WebServiceRoutePlannerAlt(String policy) {
        super(policy);
    }
}

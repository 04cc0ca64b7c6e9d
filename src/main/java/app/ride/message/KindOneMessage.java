/*
 * Ride message whose constructor fixes kind to TYPE_ONE, value 1.
 */
package app.ride.message;

public class KindOneMessage extends RideMessage{

    public KindOneMessage() {
        this.kind = TYPE_ONE;
    }

}

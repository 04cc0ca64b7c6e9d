/*
 * Ride message whose constructor sets kind to TYPE_TWO, so isKindTwo returns true.
 */
package app.ride.message;

public class KindTwoMessage extends RideMessage{

    public KindTwoMessage() {
        this.kind = TYPE_TWO;
    }

}

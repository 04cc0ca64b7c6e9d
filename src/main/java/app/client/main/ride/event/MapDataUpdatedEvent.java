package app.client.main.ride.event;

/**
 * Posted by the same-screen map page after it has drawn new ride data.
 */
public class MapDataUpdatedEvent {
}

package app.chat.model;

/**
 * The driver map's camera animation ended, so overlays can be placed.
 */
public class MapAnimationFinishedEvent {
}

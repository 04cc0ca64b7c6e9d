package timer;

/**
 * Timer slot of a shared-trip controller; the controllers keep one per ride, none is started here.
 */
public class SctxTimer {
}

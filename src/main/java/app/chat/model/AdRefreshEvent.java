package app.chat.model;

/**
 * The ads on the home pages are to be loaded again.
 */
public class AdRefreshEvent {
}

package app.notify.model;

/**
 * Bus event posted when a silent (data-only) wallet push arrives, so open pages can refresh.
 */
public class SilentPushEvent {
}

/*
 * Declares an empty final class, so it cannot be subclassed.
 */
package h.n.a.j.model;

public final class EmptyMarker {
}

/*
 * Declares an empty class with no fields, constructors or methods.
 */
package h.n.a.j.model;

public class EmptyEntry {
}

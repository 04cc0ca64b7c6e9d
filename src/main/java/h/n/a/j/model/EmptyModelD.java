package h.n.a.j.model;

/**
 * Carries no fields or methods. Only its type is meaningful: the passenger home reloads its
 * carpool tab.
 */
public class EmptyModelD {
}

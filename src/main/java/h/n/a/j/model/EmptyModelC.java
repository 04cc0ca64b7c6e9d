package h.n.a.j.model;

/**
 * Carries no fields or methods. Only its type is meaningful: the passenger home resets its state.
 */
public class EmptyModelC {
}

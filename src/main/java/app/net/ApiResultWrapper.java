package app.net;

/**
 * Three results handed on together, any of which may be null.
 */
public class ApiResultWrapper<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public ApiResultWrapper(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

/*
 * Immutable pair of two values, with null-safe equality and hashing over both elements.
 */
package app.pair;

public final class Pair2<A, B> {
    public Pair2(A a, B b) {
        first = a;
        second = b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        Class<?> c = o.getClass();
        // Requires the exact Pair2 class; element types are not checked, so the result rests on
        // each element's own equals.
        if (Pair2.class != c) return false;

        Pair2<?, ?> other = (Pair2<?, ?>) o;
        if (first == null) {
            if (other.first != null) return false;
        } else if (!this.first.equals(other.first)) {
            return false;
        }

        if (second == null) {
            if (other.second != null) return false;
        } else if (!this.second.equals(other.second)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Computes (31 + h(first)) * 31 + h(second), with 0 for null: element hashes 1 and 2 give
        // 994, and two nulls give 961.
        int hardCodeValue = prime + (first == null ? 0 : first.hashCode());
        return hardCodeValue * prime + (second == null ? 0 : second.hashCode());
    }

    public final A first;

    public final B second;
}

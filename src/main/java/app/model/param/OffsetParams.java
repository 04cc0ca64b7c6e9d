/*
 * Value holder pairing an integer offset with an animation flag; the fields are public and also
 * exposed through getters.
 */
package app.model.param;

public class OffsetParams {
    public int offset;
    public boolean withAnimation;

    public OffsetParams(int offset, boolean withAnimation) {
        this.offset = offset;
        this.withAnimation = withAnimation;
    }

    public int getOffset() {
        return offset;
    }

    public boolean getWithAnimation() {
        return withAnimation;
    }
}

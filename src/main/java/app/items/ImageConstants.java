package app.items;

/**
 * A list row that can be drawn as a skeleton (loading placeholder) before its data arrives; its
 * view type follows from that.
 */
public interface ImageConstants {

    int getItemType();

    boolean isSkeletonRequired();
}

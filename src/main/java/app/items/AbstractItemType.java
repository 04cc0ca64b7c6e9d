/*
 * Item type base that reports -99 when a skeleton is required and -100 otherwise.
 */
package app.items;

public abstract class AbstractItemType implements ImageConstants {

  @Override
  public int getItemType() {
    if (isSkeletonRequired()) {
      return -99;
    }

    return -100;
  }
}

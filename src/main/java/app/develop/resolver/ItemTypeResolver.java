/*
 * Contract for working out an item's viewType with the help of an ItemViewFactory.
 */
package app.develop.resolver;

import app.develop.viewholder.ItemViewFactory;

public interface ItemTypeResolver {

    /**
     * 通过factory返回item的viewType
     */
    int type(ItemViewFactory factory);
}

/*
 * Keeps one scope's delegate tables, which are keyed by data class, along with a priority-ordered
 * queue of delegates whose head counts as the displayed one. show picks a delegate by the data's
 * runtime class, preferring the fragment alias table over the default table. It then decides
 * whether the delegate shows at once, refreshes in place or waits. The onDismiss that show sets
 * removes an enabled delegate and shows the next head, so the dismiss methods edit the queue
 * before dismissing the top. Every data match here compares runtime classes, not values.
 */
package com.tortelix.dialogprovider.core

import com.tortelix.dialogprovider.delegate.BaseDelegate
import com.tortelix.dialogprovider.exception.DialogProviderException
import java.util.LinkedList

class DialogScope() {

    private var capacity : Int = 0

    private val aliasMap = mutableMapOf<String, MutableTypes>()

    private val defaultTypes = MutableTypes(capacity)

    private var changeListener : (() -> Unit)? = null

    fun setChangeListener(l: (() -> Unit)?) {
        changeListener = l
    }

    fun getChangeListener(): (() -> Unit)? = changeListener

    fun removeAlias(fragmentAlias: String) {
        aliasMap.remove(fragmentAlias)
    }


    private fun findDelegate(fragmentAlias: String? = null, data: Any): BaseDelegate<*, *>? {
        // Falls back to the default table when no alias is given, the alias has no table, or that
        // table has no match for the class.
        val aliasDelegate = fragmentAlias?.let { aliasMap[it] }?.findDelegate(data.javaClass)
        return aliasDelegate ?: defaultTypes.findDelegate(data.javaClass)
    }

    private val displayList = LinkedList<BaseDelegate<*, *>>()

    fun getTopDelegate(): BaseDelegate<*, *>? = displayList.peek()

    fun getDisplayList(): LinkedList<BaseDelegate<*, *>> = displayList

    // Keeps the list ordered by priority: the new delegate goes right after
    // the last one whose priority is not higher than its own.
    private fun insertSorted(delegate: BaseDelegate<*, *>) {
        if (displayList.size != 0) {
            val list = displayList
            var insertAfter: BaseDelegate<*, *>? = null
            var afterIndex = -1
            val iterator = list.listIterator(list.size)
            while (iterator.hasPrevious()) {
                val current = iterator.previous()
                // Scanning from the tail stops at the last entry with priority <= the new one.
                // With [1,3,5] and a new 3, it stops at index 1, so the new one is added at index
                // 2, giving [1,3,3,5]. If no entry qualifies, the index stays -1 and the delegate
                // goes to the head.
                if (current.priority <= delegate.priority) {
                    insertAfter = current
                    // After previous(), nextIndex() is the index of the element just returned.
                    afterIndex = iterator.nextIndex()
                    break
                }
            }
            val index = insertAfter?.let { afterIndex } ?: -1
            list.add(index + 1, delegate)
        } else {
            displayList.add(delegate)
        }
        // The listener fires only when the new delegate is not alone in the queue.
        if (displayList.size > 1) {
            changeListener?.invoke()
        }
    }

    fun push(delegate: BaseDelegate<*, *>) {
        insertSorted(delegate)
    }

    fun dismissAll() {
        val top = getTopDelegate()
        // Clearing first leaves the queue empty, so if the top's onDismiss runs, it finds no head
        // to show.
        displayList.clear()
        top?.dismiss2()
    }

    fun dismissMatching(data: Any) {
        val top = getTopDelegate() ?: return
        val iterator = displayList.iterator()
        while (iterator.hasNext()) {
            val delegate = iterator.next()
            val currentData = delegate.data
            if (currentData != null && data.javaClass == currentData.javaClass) {
                // Every entry whose data has the same class is removed, but dismiss2 is called on
                // the top only; removing first lets onDismiss pick the next surviving entry.
                iterator.remove()
            }
        }
        val topData = top.data
        if (topData != null && data.javaClass == topData.javaClass) {
            top.dismiss2()
        }
    }

    fun dismissAlias(fragmentAlias: String) {
        val top = getTopDelegate() ?: return
        val iterator = displayList.iterator()
        while (iterator.hasNext()) {
            val delegate = iterator.next()
            if (fragmentAlias == delegate.alias) {
                iterator.remove()
            }
        }
        if (fragmentAlias == top.alias) {
            top.dismiss2()
        }
    }

    fun show(fragmentAlias: String? = null,  data: Any) {
        // Throws when neither table has a delegate for the data's class.
        val delegate = findDelegate(fragmentAlias, data) ?: throw DialogProviderException("this activity no register ${data.javaClass}dialog")
        // Data is set and onDismiss replaced on every call, before any of the queue checks below.
        delegate.setData(data)
        // On dismiss an enabled delegate leaves the queue, then the new top is shown.
        delegate.onDismiss = {
            if (delegate.isEnabled) {
                // show sets isEnabled to false when a lower priority value arrives; such a
                // delegate skips this branch and stays queued to reappear later.
                delegate.reset()
                displayList.remove(delegate)
            }
            val top = getTopDelegate()
            top?.ensureDialog()
            top?.isEnabled = true
            top?.show3()
        }

        val top = getTopDelegate()

        if (top == null) {
            insertSorted(delegate)
            delegate.ensureDialog()
            delegate.show3()
            return
        }
        // If the same delegate is already on top and shouldClearData is true, it is refreshed in
        // place instead of queued again.
        if (top == delegate && top.shouldClearData()) {
            top.refresh()
            return
        }
        val contain = displayList.any {
            it == delegate && delegate.shouldClearData()
        }
        if (contain) {
            delegate.refresh()
            return
        }

        insertSorted(delegate)

        // A lower value ranks first. With top 5 and new 2, insertSorted puts the new one at the
        // head, and the top is disabled and dismissed. With top 2 and new 5, the new one just
        // waits in the queue.
        if (top.priority > delegate.priority) {
            top.isEnabled = false
            top.dismiss2()
        }
    }

    fun containsData(data: Any): Boolean {
        return displayList.any { it.data?.javaClass == data.javaClass }
    }

    fun isTopData(data: Any): Boolean {
        // False on an empty queue or when the head holds no data.
        val type = displayList.peek()?.data?.javaClass ?: return false
        return type == data.javaClass
    }

    fun <T : Any> register(
        fragmentAlias: String? = null,
        type: Class<T>,
        delegate: BaseDelegate<T, *>
    ) {
        if (fragmentAlias == null) {
            defaultTypes.register(DialogType(type, delegate))
        } else {
            // An alias table is created the first time a delegate is registered under that alias.
            val typeManager = aliasMap.getOrPut(fragmentAlias) { MutableTypes(capacity) }
            typeManager.register(DialogType(type, delegate))
        }
    }

    fun getCurrentData() : Any? {
        return displayList.peek()?.data
    }

}

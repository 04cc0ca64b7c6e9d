package group

import android.content.Context

/** A group session and the context it belongs to. */
interface GroupSession {
    fun getGroupType(): Int
    fun getGroupId(): String
    /**
     * Unlike the id, the name may be null.
     */
    fun getGroupName(): String?
    fun context(): Context?
}

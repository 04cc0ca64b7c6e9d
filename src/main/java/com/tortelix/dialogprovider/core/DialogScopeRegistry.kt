/*
 * Holds one shared map from activity alias to DialogScope. registerDelegate creates a scope the
 * first time an alias is used. The remove methods drop a whole scope, or only one fragment alias's
 * entries inside it.
 */
package com.tortelix.dialogprovider.core

import com.tortelix.dialogprovider.delegate.BaseDelegate

object DialogScopeRegistry {

    /**
     * Given to each scope only when it is created, so setCallback affects scopes created
     * afterwards and not existing ones.
     */
    private var callback: (() -> Unit)? = null

    private var scopes: MutableMap<String, DialogScope> = HashMap()

    /** 移除[activityAlias]对应的 DialogScope */
    fun remove(activityAlias: String) {
        scopes.remove(activityAlias)
    }

    /** 移除[activityAlias]对应的 DialogScope 中[fragmentAlias]下的所有DialogType */
    fun removeFragment(activityAlias: String, fragmentAlias: String) {
        // Does nothing when the activity alias has no scope.
        scopes[activityAlias]?.removeAlias(fragmentAlias)
    }

    /**
     * 获取当前Activity关联的scope，未注册过时返回 null
     *
     * 这getScope方法为获取Activity关联的scope，这里说的是关联，并不是有任何包含关系
     *
     * */
    fun getScope(activityAlias: String): DialogScope? {
        // Null until registerDelegate has run for this alias, and again after remove.
        return scopes[activityAlias]
    }

    /**
     * 注册delegate
     * @param scope Activity的别名
     * @param fragmentAlias fragment的别名，可为 null
     * @param clazz 注册的数据类型
     * @param delegate 注册的委托
     *
     */
    fun <T : Any> registerDelegate(
        scope: String,
        fragmentAlias: String? = null, clazz: Class<T>, delegate: BaseDelegate<T, *>
    ) {
        //假如已经注册了，则拿出已经注册的，
        // 假如没注册，则new，保存到map中
        val registeredScope = scopes[scope]
            ?: DialogScope().also { scopes[scope] = it }.also {
            it.setChangeListener(callback)
        }
        registeredScope.register(fragmentAlias, clazz, delegate)
    }

    /** 设置新建 DialogScope 时传入的变化回调 */
    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }
}

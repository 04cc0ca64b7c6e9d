package regex

import kotlin.SinceKotlin
import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

/**
 * Returns the group with the given [name] in this collection.
 *
 * @throws UnsupportedOperationException if the current platform does not support retrieving
 * a [MatchGroup] by name.
 */
@SinceKotlin("1.2")
public fun MatchGroupCollection.getNamedGroup(name: String): MatchGroup? =
        if (this is MatchNamedGroupCollection) this[name]
        else throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")

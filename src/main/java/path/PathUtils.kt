/*
 * Computes a path relative to a base, working on the normalized forms of both. It rejects bases
 * whose leading ".." names the path cannot match. With an empty base it returns the normalized
 * path itself; otherwise it returns the relativize result without a trailing separator.
 */
package path

import java.nio.file.Path
import java.nio.file.Paths
import kotlin.math.min

object PathUtils {
    val EMPTY_PATH = Paths.get("")
    val PARENT_PATH = Paths.get("..")

    fun relativeTo(path: Path, base: Path): Path {
        val baseNorm = base.normalize()
        val pathNorm = path.normalize()
        val relative = baseNorm.relativize(pathNorm)
        // The check compares only names that both paths have. For example, base "../a" with path
        // "b" throws at i=0, because "b" is not "..".
        val count = min(baseNorm.nameCount, pathNorm.nameCount)
        // every leading ".." of the base must be matched by a ".." in the path
        for (i in 0 until baseNorm.nameCount) {
            val baseI = baseNorm.getName(i)
            if (baseI != PARENT_PATH) break
            if (i >= count || pathNorm.getName(i) != PARENT_PATH) throw IllegalArgumentException("Unable to compute relative path")
        }
        return if (pathNorm != baseNorm && baseNorm == EMPTY_PATH) {
            pathNorm
        } else {
            // drop a trailing separator left by relativize
            val relativeStr = relative.toString()
            if (relativeStr.endsWith(relative.fileSystem.separator)) {
                relative.fileSystem.getPath(relativeStr.dropLast(relative.fileSystem.separator.length))
            } else {
                relative
            }
        }
    }
}

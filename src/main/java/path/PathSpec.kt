/*
 * Concrete PathSpec type that inherits everything from BasePathSpec and adds nothing.
 */
package path

class PathSpec : BasePathSpec()

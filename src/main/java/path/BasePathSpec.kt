package path

/**
 * Base type that PathSpec names; it carries no members of its own.
 */
open class BasePathSpec

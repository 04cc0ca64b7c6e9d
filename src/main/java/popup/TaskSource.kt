package popup

/**
 * Source code of the page that asks for a popup.
 */
class TaskSource(val source: String)

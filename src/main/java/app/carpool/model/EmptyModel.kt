/*
 * Declares a class with no members, state or behavior.
 */
package app.carpool.model

class EmptyModel

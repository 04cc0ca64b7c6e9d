/*
 * Empty final class with no fields or methods.
 */
package app.chat.model;

public final class FinalMarkerStub {}

/*
 * Declares an empty public class with no fields or methods.
 */
package app.call.signal;

public class VoiceCallHelper {
}

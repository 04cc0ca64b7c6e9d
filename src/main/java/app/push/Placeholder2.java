package app.push;

/**
 * Declares no members, so only the type itself is available.
 */
public class Placeholder2 {
}

/*
 * Declares an empty class with no fields or methods.
 */
package app.pay.strategy;

public class PayDefaults {
}

package app.banner;

/**
 * Posted when changing the contact phone of an order failed.
 */
public class ModifyPhoneFailEvent {
}

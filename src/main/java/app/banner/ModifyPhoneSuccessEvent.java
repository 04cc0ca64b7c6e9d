package app.banner;

/**
 * Posted once the contact phone of an order has been changed.
 */
public class ModifyPhoneSuccessEvent {
}

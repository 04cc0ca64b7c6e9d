package com.belralor.booking.home.entity;

/**
 * Posted when the server reports the login token invalid and the user has been logged out.
 */
public class LoginInvalidEvent {
}

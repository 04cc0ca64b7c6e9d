/*
 * Empty Serializable event type; its fixed serialVersionUID keeps serialized instances compatible.
 */
package com.belralor.booking.notification.event;

import java.io.Serializable;

public class NewMessageClassEvent implements Serializable {

    public static final long serialVersionUID = -4342294067843185031L;
}

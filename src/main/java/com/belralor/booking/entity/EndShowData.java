package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * One end point shown in the home list, as reported with the "qckd_bottom_tjd_end_show" event:
 * its position and its type ("1" home, "2" work, "3" predicted, "4" other).
 */
public class EndShowData implements Serializable {

    public static final long serialVersionUID = 1L;
    public String latitude;
    public String longitude;
    public String type;
}

/*
 * Holds a match percentage for display, split into the percent text, a prefix, a suffix and an int
 * color, all public fields with plain accessors.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import java.io.Serializable;

public class MatchPercentEntity implements Serializable {

    public String matchPercent;
    /**
     * The color is a bare int with no stated format; an unset color reads 0, while the unset
     * string parts read null.
     */
    public int matchPercentColor;
    public String matchPercentPre;
    public String matchPercentSuf;

    public String getMatchPercent() {
        return matchPercent;
    }

    public int getMatchPercentColor() {
        return matchPercentColor;
    }

    public String getMatchPercentPre() {
        return matchPercentPre;
    }

    public String getMatchPercentSuf() {
        return matchPercentSuf;
    }

    public void setMatchPercent(String matchPercent) {
        this.matchPercent = matchPercent;
    }

    public void setMatchPercentColor(int matchPercentColor) {
        this.matchPercentColor = matchPercentColor;
    }

    public void setMatchPercentPre(String matchPercentPre) {
        this.matchPercentPre = matchPercentPre;
    }

    public void setMatchPercentSuf(String matchPercentSuf) {
        this.matchPercentSuf = matchPercentSuf;
    }
}

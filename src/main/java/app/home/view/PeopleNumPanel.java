/*
 * Reads and sets a passenger count held as a String, plus the accept-more option.
 */
package app.home.view;

public interface PeopleNumPanel {

    boolean isPeopleNumValid();

    String getPeopleNum();

    void setAcceptMore(boolean acceptMore);

    void setPeopleNum(String entity);

    void setAcceptMoreVisible(boolean show);
}

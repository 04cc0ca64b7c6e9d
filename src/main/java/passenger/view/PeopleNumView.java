/*
 * Passenger-count view: the count is held as a string, with an accept-more flag and a submit
 * enable switch.
 */
package passenger.view;

public interface PeopleNumView {
    String getPeopleNum();
    boolean isAcceptMore();
    void setAcceptMore(boolean endAcceptMore);
    void setPeopleNum(String peopleNum);
    void setSubmitEnabled(boolean isLayoutUsable);
}

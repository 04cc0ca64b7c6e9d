package lib.dida.booking.route.event;

/**
 * Usual-route guide for the driver home: status 1 shows the guide dialog with title and content.
 */
public class RouteGuideEvent {
    public int status;
    public String title;
    public String content;

    public RouteGuideEvent(int status, String title, String content) {
        this.status = status;
        this.title = title;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

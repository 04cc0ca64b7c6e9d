package app.chat.model;

/**
 * A tap in the driver home's temporary route sort bar: which list to show (sort options, the
 * tab's options or "more") and whether the routes are to be reloaded.
 */
public class TemporaryRouteFilterEvent {

    private final boolean sort;
    private final int tab;
    private final boolean more;
    private final boolean refresh;

    public TemporaryRouteFilterEvent(boolean sort, int tab, boolean more, boolean refresh) {
        this.sort = sort;
        this.tab = tab;
        this.more = more;
        this.refresh = refresh;
    }

    public boolean isSort() {
        return sort;
    }

    public int getTab() {
        return tab;
    }

    public boolean isMore() {
        return more;
    }

    public boolean isRefresh() {
        return refresh;
    }
}

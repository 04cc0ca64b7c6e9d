package app.home.view;

/**
 * Collapses and expands the bottom panel. isTalreVex reports whether cross-city applies.
 */
public interface BottomPanelController {

    void collapse();

    void expand();

    boolean isTalreVex();
}

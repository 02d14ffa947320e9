package app.core.common.listener;

/** The list came near its end: load more. */
public interface AutoLoadListener {
    void onAutoLoad();
}

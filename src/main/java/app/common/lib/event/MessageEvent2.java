package app.common.lib.event;

/** A re-tap of the selected tab: the tab with this tag reloads. */
public class MessageEvent2 {
    private final String tag;

    public MessageEvent2(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

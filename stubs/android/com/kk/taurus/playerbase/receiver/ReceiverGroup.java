// Stand-in for PlayerBase's ReceiverGroup: the covers a BaseVideoView shows, by key.
package com.kk.taurus.playerbase.receiver;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReceiverGroup {

    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();

    /** A cover under a key; a later cover under the same key replaces it. */
    public void addReceiver(String key, BaseCover receiver) {
        receivers.put(key, receiver);
    }

    /** The covers, in the order they were added (later ones are shown on top). */
    public Collection<BaseCover> getReceivers() {
        return receivers.values();
    }
}

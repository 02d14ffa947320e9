// Stand-in for PlayerBase ReceiverGroup (scrambled b.d.a.a.i.m): the covers a BaseVideoView shows, by key.
package b.d.a.a.i;

import com.kk.taurus.playerbase.receiver.BaseCover;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class m {

    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();

    /** addReceiver: a cover under a key; a later cover under the same key replaces it. */
    public void g(String key, BaseCover receiver) {
        receivers.put(key, receiver);
    }

    /** The covers, in the order they were added (later ones are shown on top). */
    public Collection<BaseCover> getReceivers() {
        return receivers.values();
    }
}

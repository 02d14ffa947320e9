// Stand-in for PlayerBase DataSource (scrambled b.d.a.a.c.DataSource): what a BaseVideoView plays.
package b.d.a.a.c;

public class DataSource {

    private final String data;

    /** data is a video URL or a file path. */
    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

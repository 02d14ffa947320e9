// Stand-in for PlayerBase's DataSource: what a BaseVideoView plays.
package com.kk.taurus.playerbase.entity;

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

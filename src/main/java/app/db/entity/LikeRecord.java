/*
 * Holds one like record as four plain strings, which LikeDbHelper reads and writes column by
 * column; toString prints all four fields.
 */
package app.db.entity;

/** The user's like ("1") or unlike ("0") of a small video, kept on the device. */
public class LikeRecord {
    private String id;
    private String artId;
    private String userId;
    /**
     * The stored state string; LikeDbHelper.update writes only this column and finds the row by
     * id.
     */
    private String likeState;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getArtId() { return artId; }
    public void setArtId(String artId) { this.artId = artId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getLikeState() { return likeState; }
    public void setLikeState(String likeState) { this.likeState = likeState; }

    @Override
    public String toString() {
        return "LikeRecord{id=" + id + ", artId=" + artId + ", userId=" + userId + ", likeState=" + likeState + "}";
    }
}

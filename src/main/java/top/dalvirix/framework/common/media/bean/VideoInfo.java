/*
 * Plain holder for one video's id, file path, thumbnail path, display name, duration and size,
 * with one getter and setter per field. Nothing is validated or converted. Callers must supply
 * duration in milliseconds and size in kilobytes, as the field comments state.
 */
package top.dalvirix.framework.common.media.bean;

public class VideoInfo {

    private int id;
    private String path;
    private String thumbPath;
    private String displayName;
    // 毫秒
    private long duration;
    // KB
    private long size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

package app.model;

public class DownloadInfo extends BaseInfo {
    public int progress;
    public int fileSize;
    /**
     * updatedAt starts at -1 rather than 0, and path starts empty, not null.
     */
    public long updatedAt = -1L;
    public String path = "";
}

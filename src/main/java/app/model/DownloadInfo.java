package app.model;

public class DownloadInfo extends BaseInfo {
    public int limit;
    public int offset;
    /**
     * categoryId starts at -1 rather than 0, and name starts empty, not null.
     */
    public long categoryId = -1L;
    public String name = "";
}

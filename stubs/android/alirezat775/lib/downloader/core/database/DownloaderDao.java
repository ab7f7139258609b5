// Stand-in for the downloader library (not served): its per-app store of downloads, of which only the
// instance is asked for; nothing is kept between downloads.
package alirezat775.lib.downloader.core.database;

import android.content.Context;

public final class DownloaderDao {
    private static DownloaderDao instance;

    private DownloaderDao() {
    }

    public static synchronized DownloaderDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloaderDao();
        }
        return instance;
    }
}

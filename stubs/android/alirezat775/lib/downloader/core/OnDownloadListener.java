// Stand-in for the downloader library (not served): what a download reports to its caller.
package alirezat775.lib.downloader.core;

import java.io.File;

public interface OnDownloadListener {
    default void onProgressUpdate(int percent, int downloadedSize, int totalSize) {
    }

    default void onCompleted(File file) {
    }

    default void onFailure(String reason) {
    }
}

// Stand-in for the downloader library (not served): an AsyncTask that downloads the URL into
// <dir>/<name>.<extension>, telling the listener the progress, then completion or failure.
package alirezat775.lib.downloader.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import alirezat775.lib.downloader.core.database.DownloaderDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DownloadTask extends AsyncTask<Void, Void, Pair<Boolean, Exception>> {
    private final String url;
    private final int timeout;
    private final OnDownloadListener listener;
    private final Map<String, String> header;
    private final File file;
    private volatile int percent, downloaded, total;

    public DownloadTask(String url, WeakReference<Context> context, DownloaderDao dao, String dir, int timeout,
                        OnDownloadListener listener, Map<String, String> header, String name, String extension) {
        this.url = url;
        this.timeout = timeout;
        this.listener = listener;
        this.header = header;
        this.file = new File(dir, name + "." + extension);
    }

    @Override
    protected Pair<Boolean, Exception> doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (header != null) {
                header.forEach(connection::setRequestProperty);
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            total = connection.getContentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    int now = total > 0 ? (int) (downloaded * 100L / total) : 0;
                    if (now != percent) {
                        percent = now;
                        publishProgress();
                    }
                }
            }
            return new Pair<>(true, null);
        } catch (Exception e) {
            return new Pair<>(false, e);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        listener.onProgressUpdate(percent, downloaded, total);
    }

    @Override
    protected void onPostExecute(Pair<Boolean, Exception> result) {
        if (result.first) {
            listener.onCompleted(file);
        } else {
            listener.onFailure(String.valueOf(result.second.getMessage()));
        }
    }
}

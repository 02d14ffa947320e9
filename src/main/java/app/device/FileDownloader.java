/*
 * Queues a file download with the system DownloadManager, saves the file under the given name in
 * the public Downloads directory, and shows a toast that the download started.
 */
package app.device;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Downloads a file into the public Downloads folder through the system's download manager. */
public class FileDownloader {
    private final Context context;

    public FileDownloader(Context context) {
        this.context = context;
    }

    /** Returns the download's id. */
    public long download(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once with an id the caller can use to query or cancel the download;
        // the transfer itself runs in the system service.
        long id = dm.enqueue(request);
        DeviceUtils.showToast("开始下载:" + fileName);
        return id;
    }
}

// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served here), written from this app's calls.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.litesuits.common.utils.HexUtil;
import com.litesuits.common.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served here). Instead of a local
 * HTTP proxy it keeps whole files: getProxyUrl answers with the cached copy of a video once one is
 * complete, and otherwise with the original address while it fetches a copy in the background into
 * the app's cache folder (video-cache/, one file per address, named by the address's MD5).
 */
public class HttpProxyCacheServer {
    private static final ExecutorService FETCHER = Executors.newSingleThreadExecutor();

    private final File cacheDir;
    private final Set<String> fetching = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * A file: address of the cached copy when it is complete, else url itself (and a background
     * fetch of it is started, once per address).
     */
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        startFetch(url);
        return url;
    }

    private File cacheFile(String url) {
        return new File(cacheDir, HexUtil.encodeHexStr(MD5Util.md5(url)));
    }

    private void startFetch(final String url) {
        synchronized (fetching) {
            if (!fetching.add(url)) {
                return;
            }
        }
        FETCHER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url);
                } catch (IOException ignored) {
                    // Not cached this time; the next getProxyUrl tries again.
                } finally {
                    synchronized (fetching) {
                        fetching.remove(url);
                    }
                }
            }
        });
    }

    private void fetch(String url) throws IOException {
        File target = cacheFile(url);
        File partial = new File(cacheDir, target.getName() + ".download");
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("no cache folder");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!partial.renameTo(target)) {
            partial.delete();
            throw new IOException("could not keep " + target);
        }
    }
}

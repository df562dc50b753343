/*
 * Downloads a URL on an OkHttp background call and streams the body into a file at the given path,
 * reporting through DownloadCallback. Each call builds its own client, so calls share no
 * connection pool or state. The callback methods run on OkHttp's worker thread, not the main
 * thread, so callers must post any UI updates themselves.
 */
package com.telvolia.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    public interface DownloadCallback {
        void onSuccess(String filePath);

        void onProgress(int progress);

        void onFailure(String message);
    }

    // 异步下载文件到指定路径，并回报进度
    public static void download(final String url, final String path, final DownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient(); // 先创建一个Http客户端
        Call call = okHttpClient.newCall(request); //请求
        call.enqueue(new Callback() { // 异步请求
            @Override
            public void onFailure(Call call, IOException e) {
                // Only transport failures arrive here. Non-2xx responses go to onResponse, which
                // reports them as failures without touching the file.
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported.
                    long total = response.body().contentLength(); // 总长度
                    File file = new File(path);// 输出的文件流保存到本地
                    // Opens the file without append, replacing any existing file at the path.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // 下载进度
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (total > 0) callback.onProgress(progress);
                    }
                    fos.flush();
                    // 下载完成
                    callback.onSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    callback.onFailure(e.getMessage());
                } finally {
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        });
    }
}

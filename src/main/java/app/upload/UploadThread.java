/*
 * Sends one upload as an HTTP POST on a background thread. The whole input stream is written as
 * the request body, a CRLF is appended, and then the response status decides the outcome. Each
 * outcome is wrapped in a Runnable and posted to the uploader's handler, so the callbacks run on
 * that handler's thread. The caller's input stream is closed here when the thread finishes.
 */
package app.upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class UploadThread extends Thread {

    final FileUploader uploader;
    final String authorization;
    final InputStream fileStream;
    /**
     * Used only to report progress; the body is sent until the stream ends, not until this length
     * is reached.
     */
    final long fileLength;
    final UploadCallback callback;

    UploadThread(FileUploader uploader, String authorization,
                 InputStream fis, long size, UploadCallback callback) {
        this.uploader = uploader;
        this.authorization = authorization;
        this.fileStream = fis;
        this.fileLength = size;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Assigned only on a 200 response and stays null otherwise, which the finally block checks
        // before closing.
        InputStream inputStream = null;

        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        try {
            // 创建URL对象
            URL url = new URL(uploader.uploadUrl);
            // 创建URLConnection对象
            conn = (HttpURLConnection) url.openConnection();
            // 设置缓存无效
            conn.setUseCaches(false);
            // 设置Http输出
            conn.setDoOutput(true);
            // 设置Http输入
            conn.setDoInput(true);
            // 设置请求方式
            conn.setRequestMethod("POST");
            // 设置header
            conn.setRequestProperty("User-Agent", "com.example.filepicker/1.0.0");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Authorization", this.authorization);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // 获取输出流
            outputStream = conn.getOutputStream();

            // 数据发送
            long uploadedLength = 0L;
            byte[] buffer = new byte[1024];
            int length = -1;
            // 每次最多写入1024字节
            while ((length = fileStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
                uploadedLength += length;
                long percent = uploadedLength * 100 / fileLength;

                // 向主线程更新进度
                uploader.mainHandler.post(new ProgressRunnable(this, uploadedLength));
            }

            // A trailing CRLF follows the raw file bytes; the uploaded count reported to the
            // callback leaves out these two bytes.
            outputStream.write("\r\n".getBytes());
            // 强制刷出输出流
            outputStream.flush();

            // 读取服务器返回结果
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is reported as a failure with
            // the server's reason phrase.
            if (code != HttpURLConnection.HTTP_OK) {
                String message = conn.getResponseMessage();
                uploader.mainHandler.post(new FailureRunnable(this, code, message));
            } else {
                StringBuilder result = new StringBuilder();
                inputStream = conn.getInputStream();
                int len = 0;
                // Reuses the send buffer and decodes each chunk with the platform default charset
                // before appending it.
                while ((len = inputStream.read(buffer)) > 0) {
                    result.append(new String(buffer, 0, len));
                }

                // 获取远程地址
                JSONObject json = new JSONObject(result.toString());
                // Throws JSONException when the reply is not a JSON object or lacks a "url" key;
                // that case is reported through ExceptionRunnable.
                String path = json.getString("url");

                // 向主线程回调结果
                uploader.mainHandler.post(new SuccessRunnable(this, code, path));
            }
        } catch (IOException e) {
            e.printStackTrace();
            uploader.mainHandler.post(new ExceptionRunnable(this, e));
        } catch (JSONException e) {
            e.printStackTrace();
            uploader.mainHandler.post(new ExceptionRunnable(this, e));
        } finally {
            // Runs on every path, including exceptions, so the caller's stream is closed first,
            // before the connection's output and input streams.
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

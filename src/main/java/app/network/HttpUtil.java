/*
 * Sends a form-encoded HTTP POST and returns the response body as one string, or null for an
 * invalid URL or any failure. The short overload fixes the timeouts at 15 s to connect and 30 s to
 * read, then delegates to the full one. Each call opens its own connection, asks the server to
 * close it after the reply, and disconnects in finally. Errors are printed, logged and reported
 * rather than thrown.
 */
package app.network;

import app.initbox.ExceptionReporter;
import app.initbox.sdk.util.UrlUtil;
import app.initbox.sdk.util.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtil {

    private static final String TAG = "OooO0O0";

    public static String post(String link, String param){
        return post(link, param, 15000, 30000);
    }

    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects.
     */
    public static String post(String link, String param, int connectionTimeOut, int readTimeOut) {

        // UrlUtil rejects the link before any connection is opened, giving null.
        if (!UrlUtil.isValidUrl(link))
            return null;

        HttpURLConnection connection = null;
        StringBuilder result = null;

        // 连接并获取返回值
        try {

            connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setConnectTimeout(connectionTimeOut); //连接超时设置
            connection.setReadTimeout(readTimeOut); // 请求超时设置

            connection.setDoOutput(true); // 允许连接提交信息
            connection.setDoInput(true);  // 允许输入
            connection.setRequestMethod("POST");    // 网页提交方式
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Connection", "close");

            // A null or empty param sends no body, but the request still goes out as a POST.
            if (param!=null && param.length()>0){
                // getBytes() uses the platform default charset, and the body length is counted in
                // bytes, not characters.
                byte[] postData = param.getBytes();

                // Fixed-length streaming sends the body without buffering it and needs the exact
                // byte count before the output stream is opened.
                connection.setFixedLengthStreamingMode(postData.length);

                OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                out.write(postData);
                out.flush();
                out.close();
            }

            // If a body was written, getOutputStream already connected, and connect() then has no
            // effect.
            connection.connect();

            // For HTTP error statuses getInputStream throws IOException, so such replies end in
            // the catch with a null result.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            result = new StringBuilder();
            String line;
            // readLine drops line terminators, so a multi-line body comes back joined with no
            // separators.
            while((line = in.readLine()) != null){
                result.append(line);
            }
            in.close();

        } catch (MalformedURLException e) {
            // result is still null here, because the URL is parsed before result is assigned.
            e.printStackTrace();
            Logger.e(TAG, e.toString());
            ExceptionReporter.report(e);
        } catch (IOException e) {
            result = null;
            e.printStackTrace();
            Logger.e(TAG, e.toString());
            ExceptionReporter.report(e);
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
            Logger.e(TAG, e.toString());
            ExceptionReporter.report(e);
        } finally {
            // Disconnect runs on success and failure alike, releasing the connection used for this
            // request.
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Null after any exception, so callers cannot tell failure from a bad URL.
        if (result == null) return null;

        String response = result.toString();
        return response;
    }
}

/*
 * Makes one blocking HTTP request using MainActivity's static requestUrl and requestBody, with the
 * same GET or form-encoded POST choice and 1024-byte read loop as HttpFetchTask. It publishes
 * connectSuccess and connectResultBuffer on success, or connectError on any exception after
 * closing open streams. connecting is true while the request runs and false afterwards. Neither
 * result flag is cleared here.
 */
package com.valvirio.android_googleplay.FFV_GP;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpFetchUtf8Task implements Runnable {
    public void run() {
        HttpURLConnection con = null;
        InputStream is = null;
        OutputStream os = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            byte[] resultBuffer;
            MainActivity.connecting = true;

            URL url = new URL(MainActivity.requestUrl);
            con = (HttpURLConnection) url.openConnection();
            if (MainActivity.requestBody != null && MainActivity.requestBody.length() > 0) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                os = con.getOutputStream();
                // The body is encoded with the platform default charset, not necessarily UTF-8.
                os.write(MainActivity.requestBody.getBytes());
                os.close();
                os = null;
            } else {
                con.setRequestMethod("GET");
            }
            con.connect();
            is = con.getInputStream();

            byte[] buffer = new byte[1024];

            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int size = is.read(buffer);
                if (size <= 0) break;
                byteArrayOutputStream.write(buffer, 0, size);
            }
            byteArrayOutputStream.close();
            is.close();
            is = null;
            con.disconnect();
            con = null;
            resultBuffer = byteArrayOutputStream.toByteArray();

            //UTF-8としてデコードする（結果は使わない）
            new String(resultBuffer, "UTF-8");

            // String's charset-name constructor replaces malformed bytes instead of throwing, so
            // the UTF-8 decode above does not send a response down the error path.
            MainActivity.connectSuccess = true;
            MainActivity.connectResultBuffer = resultBuffer;
        } catch (Exception e) {
            try {
                if(byteArrayOutputStream != null)byteArrayOutputStream.close();
                if(is != null)is.close();
                if(os != null)os.close();
                if(con != null)con.disconnect();
             }
            catch(Exception ee) {
            }
            MainActivity.connectError = true;
        }
        finally{
            MainActivity.connecting = false;
        }
    }
}

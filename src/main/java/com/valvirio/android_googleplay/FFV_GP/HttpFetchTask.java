/*
 * Makes one blocking HTTP request from MainActivity's static request fields and publishes the
 * response bytes back into static fields. A non-empty requestBody makes it a form-encoded POST;
 * otherwise it is a GET. On success connectSuccess and connectResultBuffer are set. On any
 * exception, whatever was open is closed and connectError is set. connecting is cleared in every
 * case. This task only ever sets connectSuccess and connectError to true and never clears them.
 */
package com.valvirio.android_googleplay.FFV_GP;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Inputs and results are MainActivity statics: set requestUrl and requestBody first, and read the
 * results once connecting turns false.
 */
final class HttpFetchTask implements Runnable {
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
            // A null body and an empty body both mean GET. For example, the body "a=1" sends a
            // POST with those three bytes.
            if (MainActivity.requestBody != null && MainActivity.requestBody.length() > 0) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                os = con.getOutputStream();
                // getBytes with no argument encodes with the platform default charset.
                os.write(MainActivity.requestBody.getBytes());
                os.close();
                // Nulled after closing so that the error path does not close the stream a second
                // time.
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
                // read returns -1 at the end of the stream; a 0 would also end the loop.
                if (size <= 0) break;
                byteArrayOutputStream.write(buffer, 0, size);
            }
            byteArrayOutputStream.close();
            is.close();
            is = null;
            con.disconnect();
            con = null;
            resultBuffer = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream = null;

            MainActivity.connectSuccess = true;
            // The success flag is written before the buffer, so a reader should wait for
            // connecting to turn false, not for connectSuccess alone.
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

/*
 * Sends one blocking HTTP request from MainActivity.requestUrl and requestBody and reports back
 * through MainActivity's static fields. connecting is true during the call. On success the raw
 * response bytes go to connectResultBuffer with connectSuccess set, and any exception sets
 * connectError. Neither flag is ever cleared here.
 */
package com.valvirio.android_googleplay.FFV_GP;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpStringRequestRunnable implements Runnable
{
	public void run()
	{
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		ByteArrayOutputStream baos = null;

		try
		{
			MainActivity.connecting = true;
			URL url = new URL(MainActivity.requestUrl);
			connection = (HttpURLConnection) url.openConnection();
			// A null or empty body means GET; any other body is posted as form-encoded data.
			if (MainActivity.requestBody == null || MainActivity.requestBody.length() <= 0)
			{
				connection.setRequestMethod("GET");
			}
			else
			{
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				os = connection.getOutputStream();
				os.write(MainActivity.requestBody.getBytes());
				os.close();
			}

			// A status of 400 or above makes getInputStream throw, so such responses end as
			// connectError.
			connection.connect();
			is = connection.getInputStream();
			// Already closed above; clearing it stops the catch block from closing it twice.
			os = null;

			int size;
			byte buffer[] = new byte[1024];
			baos = new ByteArrayOutputStream();
			while ((size = is.read(buffer)) > 0)
				baos.write(buffer, 0, size);

			baos.close();
			is.close();
			connection.disconnect();

			byte data[] = baos.toByteArray();
			String string = new String(data, "UTF-8");
			MainActivity.connectSuccess = true;
			MainActivity.connectResultBuffer = data;
		}
		catch (Exception e)
		{
			try
			{
				if (baos != null)
					baos.close();
				if (is != null)
					is.close();
				if (os != null)
					os.close();
				if (connection != null)
					connection.disconnect();
			}
			catch (Exception e2)
			{
			}

			MainActivity.connectError = true;
		}
		finally
		{
			MainActivity.connecting = false;
		}
	}
}

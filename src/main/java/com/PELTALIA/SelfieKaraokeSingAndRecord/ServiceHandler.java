package com.PELTALIA.SelfieKaraokeSingAndRecord;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHandler {

	/**
	 * Makes a GET call (method 1, the only one used) and returns the response's body, or null
	 * when the call fails.
	 */
	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			try {
				return new String(readAll(connection.getInputStream()), "UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.e("ServiceHandler", "call failed: " + e);
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}

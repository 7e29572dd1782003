package com.taldaria.hcwxbz.data.level;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one data file (a level, the atlas table) from the assets: a UTF-8 text holding one JSON object.
 */
public final class DataReader {

	/**
	 * A file that is missing or holds no JSON object throws, naming the file.
	 */
	public static JSONObject read(AssetManager assets, String path) {
		try {
			InputStream in = assets.open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			try {
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			String text = new String(out.toByteArray(), "UTF-8");
			// A byte order mark is not JSON.
			if (text.startsWith("\uFEFF")) {
				text = text.substring(1);
			}
			return new JSONObject(text);
		} catch (IOException e) {
			throw new RuntimeException("Cannot read asset " + path, e);
		} catch (JSONException e) {
			throw new RuntimeException("Bad JSON in asset " + path, e);
		}
	}
}

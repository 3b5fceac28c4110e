/*
 * Sends HTTP requests on a shared thread pool and reports each result on the main thread through
 * IApiCallBack. The public methods only build a body and a content type: none for GET, the map as
 * JSON, or a multipart form held fully in memory. All of them then meet in execute, which wraps
 * send in a FutureTask and returns it inside AsyncHttpControl. The task's done hook turns any
 * exception into a null result, so callers see either code 0 with a JSON object or code -1 with
 * null.
 */
package com.fenvovan.hlj.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.http.AsyncHttpControl;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 异步网络请求：请求在后台线程发送，结果在主线程回调 onGetResult(url, json, code)。
 * 请求体为整个请求 map 的 JSON；文件以 multipart/form-data 上传。失败（网络、IO、解析）时 code 为 -1，json 为 null。
 */
public class AsyncHttpUtil {

	private static final String TAG = "AsyncHttpUtil";
	/**
	 * A cached pool creates threads on demand and reuses idle ones, so concurrent requests do not
	 * wait on each other.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	/** GET，不带请求体 */
	public static void requestFunction(Context context, String url, IApiCallBack callBack) {
		// Returns nothing, so the caller gets no AsyncHttpControl for this request.
		execute(url, null, null, callBack);
	}

	/** POST 请求 map 的 JSON */
	public static AsyncHttpControl requestFunction(Context context, String url, Map<String, Object> map,
			IApiCallBack callBack) {
		// DisableCircularReferenceDetect makes fastjson write a repeated object in full each time
		// instead of as a "$ref" reference.
		byte[] body = JSON.toJSONString(map, SerializerFeature.DisableCircularReferenceDetect)
				.getBytes(StandardCharsets.UTF_8);
		return execute(url, "application/json; charset=utf-8", body, callBack);
	}

	public static AsyncHttpControl sendFile(String url, File file, IApiCallBack callBack) {
		return sendDynamic(null, null, url, Collections.singletonList(file), callBack);
	}

	public static AsyncHttpControl sendFiles(Context context, String url, List<File> files, IApiCallBack callBack) {
		return sendDynamic(context, null, url, files, callBack);
	}

	/** multipart：map 为文本字段，files 为文件字段 "file" */
	public static AsyncHttpControl sendDynamic(Context context, Map<String, String> map, String url,
			List<File> files, IApiCallBack callBack) {
		// The nanoTime suffix makes the boundary differ per call, which lowers the chance of it
		// appearing inside a file's bytes.
		String boundary = "----hzd" + System.nanoTime();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (map != null) {
				for (Map.Entry<String, String> e : map.entrySet()) {
					// Each text field is one part: the boundary line, a Content-Disposition naming
					// the key, a blank line, the value, then CRLF.
					write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n");
				}
			}
			if (files != null) {
				for (File f : files) {
					// The part type is guessed from the file name, so "a.png" gives image/png; an
					// unknown extension falls back to application/octet-stream.
					String type = URLConnection.guessContentTypeFromName(f.getName());
					write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
							+ f.getName() + "\"\r\nContent-Type: "
							+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
					try (InputStream in = new FileInputStream(f)) {
						copy(in, out);
					}
					write(out, "\r\n");
				}
			}
			// The closing boundary ends with "--" to mark the last part.
			write(out, "--" + boundary + "--\r\n");
		} catch (IOException e) {
			Log.e(TAG, "read upload file", e);
			// A file that cannot be read still yields an asynchronous callback with code -1 and
			// null, through the failed flag rather than a direct return.
			return execute(url, null, null, callBack, true);
		}
		return execute(url, "multipart/form-data; boundary=" + boundary, out.toByteArray(), callBack);
	}

	private static AsyncHttpControl execute(String url, String contentType, byte[] body, IApiCallBack callBack) {
		return execute(url, contentType, body, callBack, false);
	}

	private static AsyncHttpControl execute(final String url, final String contentType, final byte[] body,
			final IApiCallBack callBack, final boolean failed) {
		final Handler handler = new Handler(Looper.getMainLooper());
		Callable<JSONObject> call = new Callable<JSONObject>() {
			@Override
			public JSONObject call() throws Exception {
				// The failed path skips the network and completes with null.
				if (failed) {
					return null;
				}
				return send(url, contentType, body);
			}
		};
		FutureTask<JSONObject> task = new FutureTask<JSONObject>(call) {
			@Override
			protected void done() {
				if (isCancelled()) {
					return;
				}
				JSONObject json;
				try {
					// get rethrows any exception from send, so an HTTP error, an IO error or a
					// non-JSON body all end here as null.
					json = get();
				} catch (Exception e) {
					Log.e(TAG, url, e);
					json = null;
				}
				final JSONObject result = json;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Cancellation is checked again on the main thread, because cancel can
						// happen after the post but before this runs.
						if (!isCancelled() && callBack != null) {
							callBack.onGetResult(url, result, result == null ? -1 : 0);
						}
					}
				});
			}
		};
		POOL.execute(task);
		return new AsyncHttpControl(task);
	}

	private static JSONObject send(String url, String contentType, byte[] body) throws Exception {
		// Without a body the connection keeps HttpURLConnection's default GET method.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", contentType);
				// The exact length is known, so the body streams with a Content-Length header
				// instead of being buffered or chunked.
				conn.setFixedLengthStreamingMode(body.length);
				try (OutputStream os = conn.getOutputStream()) {
					os.write(body);
				}
			}
			int status = conn.getResponseCode();
			// Any status outside 200..299 is thrown as an IOException, which reaches the caller as
			// code -1.
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				copy(in, out);
			}
			// The response must parse as a JSON object; an array or plain text throws and also
			// yields -1.
			return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			// Runs on every path, including thrown errors.
			conn.disconnect();
		}
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at end of stream, which ends the loop.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}

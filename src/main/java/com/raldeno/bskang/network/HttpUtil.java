package com.raldeno.bskang.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * 表单POST请求：普通参数以 application/x-www-form-urlencoded 提交，带文件时以 multipart/form-data 提交；
 * 返回响应正文，连接失败或响应码不是200时抛出 HttpException
 */
public class HttpUtil {

	public static String sendPOSTForString(String url, Map<String, String> params, String encoding)
			throws HttpException {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
						.append(URLEncoder.encode(entry.getValue(), encoding));
			}
			return post(url, "application/x-www-form-urlencoded; charset=" + encoding,
					body.toString().getBytes(encoding), RaldenoConfig.TIMEOUT_READ_HTTP, encoding);
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}

	/**
	 * @param files 表单字段名 -> 本地文件路径
	 */
	public static String sendPOSTWithFilesForString(String url, Map<String, String> files,
			Map<String, String> params, String encoding) throws HttpException {
		try {
			String boundary = "----BSKang" + UUID.randomUUID().toString().replace("-", "");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
						+ "Content-Type: text/plain; charset=" + encoding + "\r\n\r\n").getBytes(encoding));
				out.write(entry.getValue().getBytes(encoding));
				out.write("\r\n".getBytes(encoding));
			}
			for (Map.Entry<String, String> entry : files.entrySet()) {
				File file = new File(entry.getValue());
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(encoding));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes(encoding));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(encoding));
			return post(url, "multipart/form-data; boundary=" + boundary, out.toByteArray(),
					RaldenoConfig.TIMEOUT_READ_FILE, encoding);
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}

	/** POST 一个正文，返回响应正文；响应码不是200时抛出 IOException */
	private static String post(String url, String contentType, byte[] data, int readTimeout,
			String encoding) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(RaldenoConfig.TIMEOUT_CONNECT_HTTP);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			return readAll(conn.getInputStream(), encoding);
		} finally {
			conn.disconnect();
		}
	}

	private static String readAll(InputStream in, String encoding) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return new String(bytes.toByteArray(), encoding);
		} finally {
			in.close();
		}
	}

}

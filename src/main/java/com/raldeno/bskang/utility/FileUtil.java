package com.raldeno.bskang.utility;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 类描述：应用缓存目录（图片缓存、下载的安装包）及其大小、清除
 */
public class FileUtil {

	/**
	 * 应用的缓存目录，优先使用外部存储，不存在时创建
	 */
	public static String getFileDir(Context context) {
		// This is null when external storage is unavailable, so the internal cache is used
		// instead.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 删除文件或整个文件夹
	 */
	public static void deleteFile(String path) {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		// Children are deleted first, because File.delete fails on a non-empty directory.
		// listFiles gives null on an I/O error, and that directory then stays.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 清除缓存：删除缓存目录里的全部内容，目录本身保留
	 */
	public static void deleteTempFile(Context context) {
		File[] children = new File(getFileDir(context)).listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
	}

	/**
	 * 文件或文件夹的大小，自动选择单位，例如 "1.50MB"
	 */
	public static String getAutoFileOrFilesSize(String path) {
		// A missing path counts as 0 bytes. For example, 1572864 bytes gives "1.50MB", and a size
		// under 1024 has no decimals, as in "512B".
		long size = getSize(new File(path));
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		} else {
			return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
		}
	}

	private static long getSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

}

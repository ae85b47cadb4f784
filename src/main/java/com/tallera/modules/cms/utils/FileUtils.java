/*
 * Thin wrappers over java.io.File and commons-io FileUtils for making, copying, moving and
 * deleting files and folders, plus a timestamp-based file name helper. Copy, create and
 * template-write failures are rethrown as UncheckedIOException, and so is a failed move, while
 * deletes stay silent. deleteDir is the shared delete path behind deleteFile, delFolder and
 * moveToOtherFolders.
 */
package com.tallera.modules.cms.utils;

import com.tallera.common.utils.Encodes;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

/**
 * CMS文件操作工具(模型目录、导入导出的临时文件)
 */
public class FileUtils {

	/**
	 * 随机文件名: 时间戳+随机数字,不含"."
	 */
	public static String getRandomFileName() {
		// Fourteen digits of local time plus a number from 1000 to 9999, so the name is always 18
		// digits. Two calls in the same second collide only when their random parts match.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ ThreadLocalRandom.current().nextInt(1000, 10000);
	}

	/**
	 * 删除文件或整个目录,不存在时不做处理
	 */
	public static void deleteDir(File file) {
		// Null and empty paths are skipped; deleteQuietly removes a file or a whole tree and
		// swallows errors.
		if (file != null && !file.getPath().isEmpty()) {
			org.apache.commons.io.FileUtils.deleteQuietly(file);
		}
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void deleteFile(String path) {
		deleteDir(new File(path));
	}

	/**
	 * 删除单个文件
	 */
	public static void delFile(String path) {
		File file = new File(path);
		// Only regular files are removed; a directory path is left alone.
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 删除目录及其内容
	 */
	public static void delFolder(String path) {
		deleteDir(new File(path));
	}

	/**
	 * 复制目录(含子目录),目标不存在时创建
	 */
	public static void copyFolder(String src, String dst) {
		try {
			org.apache.commons.io.FileUtils.copyDirectory(new File(src), new File(dst));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 复制文件,覆盖已有文件
	 */
	public static void copyFile(String src, String dst) {
		try {
			org.apache.commons.io.FileUtils.copyFile(new File(src), new File(dst));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Creates the directory and any missing parents; an existing directory stays as it is, and no
	 * result is returned.
	 */
	public static void FileMkdirs(String path) {
		new File(path).mkdirs();
	}

	/**
	 * 文件不存在时创建空文件
	 */
	public static void FileCreateNewFile(String path) {
		try {
			// An existing file is kept unchanged.
			new File(path).createNewFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 把文件移动到目录下(同名替换)
	 */
	public static void moveToOtherFolders(String file, String dir) {
		File src = new File(file);
		File dst = new File(dir, src.getName());
		// The target is cleared first because File.renameTo may fail when the destination exists.
		// The rename then goes through moveFile, which throws if it fails.
		deleteDir(dst);
		moveFile(src.getPath(), dst.getPath());
	}

	/**
	 * 目录改名
	 */
	public static void moveFolder(String src, String dst) {
		moveFile(src, dst);
	}

	/**
	 * 文件改名
	 */
	public static void moveFile(String src, String dst) {
		// renameTo can fail, for example across file systems, and reports this only by returning
		// false, which is turned into an exception here.
		if (!new File(src).renameTo(new File(dst))) {
			throw new UncheckedIOException(new IOException("移动失败: " + src));
		}
	}

	/**
	 * 写入模板内容(html解码,UTF-8)
	 */
	public static void writeTemplate(String path, String content) {
		try {
			// The content is HTML-unescaped before writing; any existing file is replaced and
			// missing parent folders are created.
			org.apache.commons.io.FileUtils.write(new File(path), Encodes.unescapeHtml(content), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

/*
 * Packs a directory tree into a zip, unpacks a zip into a directory, and checks whether any entry
 * path contains a given name segment. Entry names are read and written as UTF-8 and use slash
 * separators.
 */
package com.tallera.modules.cms.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * zip压缩与解压
 */
public class ZipUtils {

	/**
	 * 压缩目录,条目以源目录名为第一层
	 * @param srcDir 源目录
	 * @param zipPath zip文件路径
	 */
	public static boolean zipFileWithTier(String srcDir, String zipPath) throws IOException {
		File src = new File(srcDir);
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath), StandardCharsets.UTF_8)) {
			// Entries are named from the source folder's own name: zipping a folder named site
			// that holds index.html gives the entries site/ and site/index.html.
			addEntry(zos, src, src.getName());
		}
		// Returns true whenever no IOException was thrown.
		return true;
	}

	private static void addEntry(ZipOutputStream zos, File file, String name) throws IOException {
		if (file.isDirectory()) {
			// Each folder gets its own entry ending in a slash, so empty folders are kept when the
			// zip is unpacked.
			zos.putNextEntry(new ZipEntry(name + "/"));
			zos.closeEntry();
			File[] children = file.listFiles();
			// listFiles returns null when the folder cannot be listed, and its contents are then
			// skipped.
			if (children != null) {
				for (File child : children) {
					addEntry(zos, child, name + "/" + child.getName());
				}
			}
		} else {
			zos.putNextEntry(new ZipEntry(name));
			Files.copy(file.toPath(), zos);
			zos.closeEntry();
		}
	}

	/**
	 * 解压到目标目录,拒绝跳出目标目录的条目
	 */
	public static void decompressZip(String zipPath, String destDir) throws IOException {
		// The canonical form resolves dot segments and links, so the containment check below
		// compares real paths.
		File dest = new File(destDir).getCanonicalFile();
		try (ZipFile zip = new ZipFile(zipPath, StandardCharsets.UTF_8)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dest, entry.getName()).getCanonicalFile();
				// An entry such as ../x resolves outside the target and aborts the whole
				// extraction with IOException; entries written before it stay on disk.
				if (!target.toPath().startsWith(dest.toPath())) {
					throw new IOException("zip条目无效: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Parent folders are created here because a zip need not list directory
					// entries before the files inside them.
					target.getParentFile().mkdirs();
					try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
						in.transferTo(out);
					}
				}
			}
		}
	}

	/**
	 * zip中是否有路径段等于entryName的条目
	 */
	public static boolean readZipFile(String zipPath, String entryName) throws IOException {
		try (ZipFile zip = new ZipFile(zipPath, StandardCharsets.UTF_8)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				// Matches whole path segments only: for the entry tpl/page.html, the names tpl and
				// page.html match, but pl does not.
				for (String segment : entries.nextElement().getName().split("/")) {
					if (segment.equals(entryName)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}

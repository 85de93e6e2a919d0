package com.eltavan.libraryInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipUtil {
	private UnzipUtil(){}

	/**
	 * Writes the entry entryName of the zip file zipPath into destDir, under the entry's file name.
	 * A missing zip or entry throws IOException.
	 */
	public static void extractFile(String zipPath, String entryName, String destDir) throws IOException {
		try (ZipFile zip = new ZipFile(zipPath)) {
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null)
				throw new IOException(entryName + " is not in " + zipPath);

			File outFile = new File(destDir, new File(entryName).getName());
			try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(outFile)) {
				byte[] buffer = new byte[8192];
				int nRead;
				while ((nRead = in.read(buffer)) > 0)
					out.write(buffer, 0, nRead);
			}
		}
	}
}

/*
 * Zips one picture, checks that unzip restores it exactly, then cuts the archive in half and
 * expects unzip to report failure.
 */
package com.obnolia.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The archive unpacking that city downloads and data updates rest on. */
@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {

	@Test
	public void unpacksFilesWhoseFoldersHaveNoEntryAndReportsACutArchive() throws Exception {
		File dir = Files.createTempDirectory("unzip").toFile();
		File zip = new File(dir, "00863202.zip");
		byte[] picture = new byte[20000];
		// A fixed seed makes the bytes the same on every run, and random data barely compresses.
		new Random(7).nextBytes(picture);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// There is no separate entry for img/, so unzip must create that folder itself.
			out.putNextEntry(new ZipEntry("img/00863202.jpg"));
			out.write(picture);
		}
		assertTrue(ZipExtractor.unzip(zip.getPath(), dir + "/whole"));
		assertArrayEquals(picture, Files.readAllBytes(new File(dir, "whole/img/00863202.jpg").toPath()));

		byte[] whole = Files.readAllBytes(zip.toPath());
		// Keeping only the first half drops the central directory at the archive's end, so unzip
		// must return false.
		Files.write(zip.toPath(), Arrays.copyOf(whole, whole.length / 2));
		assertFalse(ZipExtractor.unzip(zip.getPath(), dir + "/cut"));
	}
}

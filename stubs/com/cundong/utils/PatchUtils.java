// Stand-in for the ApkPatchLibrary's PatchUtils (native bspatch, loaded by System.loadLibrary): applies the bsdiff
// patch in Java with jbsdiff, so there is no native library to load.
package com.cundong.utils;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PatchUtils {
	/** Writes newApkPath from oldApkPath and patchPath; 0 on success, -1 on any failure. */
	public static int patch(String oldApkPath, String newApkPath, String patchPath) {
		try {
			byte[] old = Files.readAllBytes(Paths.get(oldApkPath));
			byte[] patch = Files.readAllBytes(Paths.get(patchPath));
			try (OutputStream out = new FileOutputStream(newApkPath)) {
				Patch.patch(old, patch, out);
			}
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
}

package com.smart.studio.audiosurfer.Handlers;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class ZipHandler {	
		
	/**
	 * Load an archive.
	 * @param res - Resources
	 * @param id - integer id
	 * @return InputStream
	 */
	public static InputStream loadZip(Resources res, int id) {								
		// The stream is left positioned at the first entry, so callers read only that entry's
		// bytes. The caller must close it.
		final ZipInputStream zis = new ZipInputStream(res.openRawResource(id));
		try {
			zis.getNextEntry();
		} catch (IOException e) {
			// A read failure is rethrown unchecked, so callers need no catch.
			throw new RuntimeException(e);
		}
		return zis;
	}
}

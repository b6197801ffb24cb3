/*
 * Constructing it reads the gzip header from in at once, so a body that is not gzip fails with an
 * IOException here rather than on the first read.
 */
package com.torvenia.android.unicom.utils.codec;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads the compressed reply bodies (the requests ask for them with zip=1): a gzip stream that
 * gives back the plain bytes.
 */
public final class DecodingInputStream extends GZIPInputStream {

	public DecodingInputStream(InputStream in) throws IOException {
		super(in);
	}
}

/*
 * Passes reads through to the wrapped stream. After each read that returns data, it adds the byte
 * count to a running total read and reports that total and the stream's length to the listener,
 * when one is set.
 */
package com.dorterix.screenscissors.bitmap;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read from the wrapped stream against its total length.
 */
final
class ProgressStream extends FilterInputStream
{
	private final long total;
	private long read;
	private ProgressListener listener;

	ProgressStream(InputStream in, long total)
	{
		super(in);
		this.total = total;
	}

	final void setListener(ProgressListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final int read() throws IOException
	{
		int b = super.read();
		// End of stream (-1) is not counted.
		if (b >= 0) count(1);
		return b;
	}

	@Override
	public final int read(byte[] buffer, int offset, int length) throws IOException
	{
		int n = super.read(buffer, offset, length);
		if (n > 0) count(n);
		return n;
	}

	private void count(long n)
	{
		read += n;
		if (listener != null) listener.onProgress(read, total);
	}
}

/*
 * Builds a POST request event whose writeTo sends the header bytes and then the body bytes to the
 * stream, skipping either array while it is null.
 */
package com.torvenia.android.unicom.im.client;

import java.io.DataOutputStream;
import java.io.IOException;

public final class PostRequest extends ResponseEvent
{

	public byte headerBytes[] = null;

	public byte bodyBytes[] = null;
	
	public PostRequest(Object obj)
	{
		super(obj);
		setMethod("POST");
	}

	@Override
	public final void writeTo(DataOutputStream dataoutputstream)
		throws IOException
	{
		if(headerBytes != null)
			dataoutputstream.write(headerBytes);
		if(bodyBytes != null)
			dataoutputstream.write(bodyBytes);
	}
}

/*
 * HTTP request message whose url, method and headers table are filled in by code in this package.
 * It writes no body and reads the whole reply into responseData.
 */
package com.torvenia.android.unicom.net.http;

import android.util.Log;

import com.torvenia.android.unicom.im.NetMessage;
import com.torvenia.android.unicom.utils.FileProcessor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class HttpMessage extends NetMessage
{
	protected String url;
	protected String method;
	protected Hashtable headers;
	protected byte responseData[];
	protected FileProcessor fileProcessor;
	
	protected HttpMessage()
	{
		super(null);
	}

	/**
	 * Copies the stream one byte at a time until the end of the stream. If cancelled becomes true
	 * partway through, it throws IOException and responseData keeps its previous value; an empty
	 * reply gives a zero-length array.
	 */
	public final void readFrom(DataInputStream datainputstream) throws IOException
	{
		
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		
		for(int data; (data = datainputstream.read()) != -1;)
		{
			if(cancelled)
			{
				throw new IOException("HttpCommunicator closed or msg caceled!");
			} else
			{
				bytearrayoutputstream.write(data);
				continue;
			}
		}
		bytearrayoutputstream.flush();
		responseData = bytearrayoutputstream.toByteArray();
		bytearrayoutputstream.close();
		return;
	}

	public final void writeTo(DataOutputStream dataoutputstream)
	{
	}

	/**
	 * Sets the cancelled flag through NetMessage.cancel and then only logs the fileProcessor.
	 */
	public final void cancel()
	{
		super.cancel();
		if(fileProcessor != null){
			Log.e("HttpMessage", "cancel >>> fileProcessor === "+fileProcessor.toString());}
		else{
			Log.e("HttpMessage", "cancel >>> fileProcessor === null");}
	}

	public final String getUrl()
	{
		return url;
	}

	public final String getMethod()
	{
		return method;
	}

}

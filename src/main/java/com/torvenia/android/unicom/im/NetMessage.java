/*
 * Base message that carries an id, a payload, a label and a priority, with empty readFrom and
 * writeTo hooks that subclasses override to write a request and parse a reply.
 */
package com.torvenia.android.unicom.im;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base class for messages sent by a communicator.
 */
public abstract class NetMessage
{
	private String tag;
	private String label;
	private int id;
	/**
	 * Set by cancel and polled by subclasses while reading a reply, so another thread can stop a
	 * long read.
	 */
	protected volatile boolean cancelled;
	private Object payload;
	protected byte kind;
	private int priority;
	private int version;
	/**
	 * Static counter shared by all messages; the constructor pre-increments it, so the first
	 * message gets id 1 and the next gets 2.
	 */
	private static int nextId = 0;

	public NetMessage(Object obj)
	{
		tag = "NetMsg";
		label = null;
		id = 0;
		cancelled = false;
		payload = null;
		kind = 0;
		version = 1;
		id = ++nextId;
		payload = obj;
	}

	public void cancel()
	{
		cancelled=true;
		Log.e("NetMessage", "cancel >>> isCancel === "+cancelled);
	}

	public void readFrom(DataInputStream datainputstream) throws IOException {

	}

	public void writeTo(DataOutputStream dataoutputstream) throws IOException {

	}

	public final void setPriority(int i)
	{
		priority = i;
	}

	public final void setLabel(String s)
	{
		label = s;
	}

	public final int getId()
	{
		return id;
	}

	public final Object getPayload()
	{
		return payload;
	}

	public final String getLabel()
	{
		return label;
	}

	public final int getPriority()
	{
		return priority;
	}

	public String toString()
	{
		return (new StringBuilder(String.valueOf(tag))).append("[Id=").append(id).append("]").toString();
	}

}

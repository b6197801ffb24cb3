/*
 * Keeps a bounded queue of outgoing messages that a fixed set of SendThread workers drain, passing
 * each message to the subclass's send method. addMessage and removeMessage change the queue only
 * while holding queueLock, the same monitor the workers wait on, so adding a message wakes idle
 * workers. start2 must be called once to launch the workers, and it throws if running is already
 * set.
 */
package com.torvenia.android.unicom.im;

import com.torvenia.android.unicom.utils.AppUtils;

import java.util.Enumeration;
import java.util.Vector;

public abstract class BaseCommunicator implements Communicator
{
	/**
	 * Static, so one value is shared by every communicator; HttpCommunicator sends it as the
	 * Cookie header and replaces it from Set-Cookie replies.
	 */
	public static String cookie = null;
	Vector sendQueue;
	int[] queueLock;
	private boolean started;
	protected volatile boolean running;
	private int maxQueueSize; 
	private SendThread threads[];
	private int threadCount;

	public BaseCommunicator(int threadcount)
	{
		sendQueue = new Vector();
		started = false;
		running = false;
		queueLock = new int[0];
		maxQueueSize = 0;
		threadCount = 0;
		threadCount = threadcount;
		// At most five messages can wait, so a sixth add returns -1 until a worker takes one from
		// the queue.
		maxQueueSize = 5;
		threads = new SendThread[threadcount];
		for(int i = 0; i < threadcount; i++)
			threads[i] = new SendThread(this);

	}

	public final int addMessage(NetMessage msg)
	{
		AppUtils.log("add messag to sendQueue");
		synchronized(queueLock)
		{
			if(msg != null && !started && sendQueue.size() < maxQueueSize)
			{
				sendQueue.addElement(msg);
				queueLock.notifyAll();
				return msg.getId();
			} else
			{
				return -1;
			}
		}
	}

	protected abstract void send(NetMessage netmessage);

	public final void start2()
	{
		if(started || running)
		{
			throw new IllegalStateException("Communicator already in using or disposed!");
		} else
		{
			running = true;
			for(int i = 0; i < threadCount; i++)
				threads[i].start();

			return;
		}
	}

	public final void removeMessage(int i)
	{
		// A message still in the queue is removed and the method returns at once; only when the id
		// is not queued does it go on to flag the first thread whose currentMessageId matches.
		synchronized(queueLock)
		{
			for(Enumeration enumeration = sendQueue.elements(); enumeration.hasMoreElements();)
			{
				NetMessage msg = (NetMessage)enumeration.nextElement();
				if(msg.getId() == i)
				{
					sendQueue.removeElement(msg);
					return;
				}
			}

			queueLock.notifyAll();
		}
		for(int j = 0; j < threadCount; j++)
		{
			if(threads[j].currentMessageId == i)
			{
				threads[j].cancelled = true;
				break;
			}
		}

	}
}

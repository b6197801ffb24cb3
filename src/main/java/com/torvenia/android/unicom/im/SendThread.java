/*
 * Worker loop that waits on the owner's queueLock until a message is queued, takes the head of the
 * queue, sleeps 100 ms, then passes the message to the owner's send method. The message id is kept
 * in currentMessageId while the message is in flight.
 */
package com.torvenia.android.unicom.im;

import com.torvenia.android.unicom.utils.AppUtils;

/**
 * Worker thread that takes messages from the send queue and sends them.
 */
public final class SendThread extends Thread
{
	final BaseCommunicator owner;
	public int currentMessageId;
	public volatile boolean cancelled;

	public SendThread(BaseCommunicator communicator)
	{
		currentMessageId = -1;
		cancelled = false;
		owner = communicator;
	}

	public final void run()
	{
		while(owner.running) 
		{
			NetMessage msg;
			synchronized(owner.queueLock)
			{
				while(owner.sendQueue.size() == 0)
				{
					try
					{
						owner.queueLock.wait();
					}
					catch(InterruptedException e) {}
					// A wakeup after running is cleared ends the thread instead of waiting again.
					if(!owner.running)
						return;
				}
				msg = (NetMessage)owner.sendQueue.firstElement();
				owner.sendQueue.removeElementAt(0);
				currentMessageId = msg.getId();
			}
			try
			{
				Thread.sleep(100L);
			}
			catch(InterruptedException interruptedexception) { }
			cancelled = false;
			owner.send(msg);
			AppUtils.log("NetThread.sendmessage");
			currentMessageId = -1;
		}
	}
}

/*
 * Contract for queueing a message, cancelling one by id, and starting the sender.
 */
package com.torvenia.android.unicom.im;

public interface Communicator {

	public void removeMessage(int id);

	public void start2();

	public int addMessage(NetMessage msg);
}

package com.sl.location;

import java.util.TimerTask;

/**
 * Restarts the client 5 s after a fix more than 500 m off.
 */
final class RestartTask extends TimerTask
{

	final LocationHandler outer;

	RestartTask(LocationHandler locationhandler)
	{
		super();
		outer = locationhandler;
	}

	@Override
	public final void run()
	{
		// A cancel or timeout during the wait has stopped the client, which then stays stopped.
		if(LocationHelper.running)
		{
			outer.outer.stop();
			outer.outer.start();
		}
	}
}

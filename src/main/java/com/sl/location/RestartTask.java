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
		if(LocationHelper.running)
		{
			outer.outer.stop();
		}
		outer.outer.start();
	}
}

/*
 * Handles the dialog being cancelled, for example by the back key, using the same steps as the
 * cancel button.
 */
package com.sl.location;

import android.content.DialogInterface;

final class CancelListener
	implements android.content.DialogInterface.OnCancelListener
{

	final LocationHelper outer;

	CancelListener(LocationHelper location)
	{
		super();
		outer = location;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		outer.progressDialog.dismiss();
		if(outer.callback != null)
		{
			LocationHelper.locationDone = true;
			outer.stop();
			outer.callback.onLocationFailed();
			// Clearing callback makes whichever dialog listener fires next skip the failure
			// report.
			outer.callback = null;
		}
	}
}

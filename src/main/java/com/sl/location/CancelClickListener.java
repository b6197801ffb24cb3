/*
 * Handles the dialog's cancel button by dismissing the dialog and, while a callback is still set,
 * ending the request with one failure report.
 */
package com.sl.location;

import android.content.DialogInterface;

final class CancelClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final LocationHelper outer;

	CancelClickListener(LocationHelper location)
	{
		super();
		outer = location;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		outer.progressDialog.dismiss();
		if(outer.callback != null)
		{
			// Setting locationDone first makes a later timeout message 102 do nothing.
			LocationHelper.locationDone = true;
			outer.stop();
			outer.callback.onLocationFailed();
			outer.callback = null;
		}
	}
}

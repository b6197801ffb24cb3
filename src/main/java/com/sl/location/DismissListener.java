/*
 * Runs on each dismissal of the dialog, including those made by the success and timeout paths; it
 * reports failure only while callback is still set.
 */
package com.sl.location;

import android.content.DialogInterface;

final class DismissListener
	implements android.content.DialogInterface.OnDismissListener
{

	final LocationHelper outer;

	DismissListener(LocationHelper location)
	{
		super();
		outer = location;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface)
	{
		outer.progressDialog.dismiss();
		if(outer.callback != null)
		{
			LocationHelper.locationDone = true;
			outer.stop();
			outer.callback.onLocationFailed();
			outer.callback = null;
		}
	}
}

package com.sl.pocketbook.activity;

final class LoadDetailTask implements Runnable {
	final ProductContractTableActivity activity;

	LoadDetailTask(ProductContractTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Any exception from loadHtmlUrl is printed and swallowed, so run never throws.
		try {
			ProductContractTableActivity.loadHtmlUrl(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

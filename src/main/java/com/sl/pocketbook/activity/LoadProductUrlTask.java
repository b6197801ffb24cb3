package com.sl.pocketbook.activity;

final class LoadProductUrlTask implements Runnable {
	final ProductDetailActivity activity;

	LoadProductUrlTask(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Any exception from loadHtmlUrl is printed and swallowed, so run never throws.
		try {
			ProductDetailActivity.loadHtmlUrl(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

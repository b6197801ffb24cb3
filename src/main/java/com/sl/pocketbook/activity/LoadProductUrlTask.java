package com.sl.pocketbook.activity;

final class LoadProductUrlTask implements Runnable {
	final ProductDetailActivity activity;

	LoadProductUrlTask(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Any exception from access$1100 is printed and swallowed, so run never throws.
		try {
			ProductDetailActivity.access$1100(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

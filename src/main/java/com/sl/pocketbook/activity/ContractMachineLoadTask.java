package com.sl.pocketbook.activity;

final class ContractMachineLoadTask implements Runnable {
    final ContractMachineActivity activity;

    ContractMachineLoadTask(ContractMachineActivity contractMachineActivity) {
        activity = contractMachineActivity;
    }

    public final void run() {
		try {
			// Exceptions from onPageLoaded are only printed, so the posted task never throws.
			activity.onPageLoaded();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

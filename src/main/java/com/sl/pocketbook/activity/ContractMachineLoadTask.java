package com.sl.pocketbook.activity;

final class ContractMachineLoadTask implements Runnable {
    final ContractMachineActivity activity;

    ContractMachineLoadTask(ContractMachineActivity contractMachineActivity) {
        activity = contractMachineActivity;
    }

    public final void run() {
		try {
			// Exceptions from loadHtmlUrl are only printed, so the posted task never throws.
			ContractMachineActivity.loadHtmlUrl(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package com.bridevan.sdk;

/**
 * Init result handed to onInitResult; isSwitchAccount tells whether the channel has its own
 * account switch.
 */
public class InitResult {

	private boolean isSwitchAccount;

	public InitResult(boolean isSwitchAccount) {
		this.isSwitchAccount = isSwitchAccount;
	}

	public boolean isSwitchAccount() {
		return isSwitchAccount;
	}

	@Override
	public String toString() {
		return "InitResult [isSwitchAccount=" + isSwitchAccount + "]";
	}
}

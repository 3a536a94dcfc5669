// Stand-in for the billing platform's class.
package org.meveo.model.billing;

public class Subscription {

	private final String code;
	private final UserAccount userAccount;

	public Subscription(String code, UserAccount userAccount) {
		this.code = code;
		this.userAccount = userAccount;
		// Adds itself to the user account's subscription list, unlike the platform entity, which
		// the caller links.
		userAccount.getSubscriptions().add(this);
	}

	public String getCode() {
		return code;
	}

	public UserAccount getUserAccount() {
		return userAccount;
	}
}

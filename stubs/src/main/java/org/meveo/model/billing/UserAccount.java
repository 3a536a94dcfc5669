// Stand-in for the billing platform's class.
package org.meveo.model.billing;

import java.util.ArrayList;
import java.util.List;

public class UserAccount {

	private final BillingAccount billingAccount;
	private final List<Subscription> subscriptions = new ArrayList<>();

	public UserAccount(BillingAccount billingAccount) {
		this.billingAccount = billingAccount;
		// Adds itself to the billing account's user-account list, unlike the platform entity,
		// which the caller links.
		billingAccount.getUsersAccounts().add(this);
	}

	public BillingAccount getBillingAccount() {
		return billingAccount;
	}

	public List<Subscription> getSubscriptions() {
		return subscriptions;
	}
}

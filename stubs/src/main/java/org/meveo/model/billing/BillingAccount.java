// Stand-in for the billing platform's class.
package org.meveo.model.billing;

import java.util.ArrayList;
import java.util.List;

import org.meveo.model.payments.CustomerAccount;
import org.meveo.model.shared.Address;

/**
 * Adds itself to the customer account's billing-account list when constructed, unlike the platform
 * entity, which the caller links.
 */
public class BillingAccount {

	private final Address address;
	private final List<UserAccount> usersAccounts = new ArrayList<>();

	public BillingAccount(CustomerAccount customerAccount, Address address) {
		this.address = address;
		customerAccount.getBillingAccounts().add(this);
	}

	public Address getAddress() {
		return address;
	}

	public List<UserAccount> getUsersAccounts() {
		return usersAccounts;
	}
}

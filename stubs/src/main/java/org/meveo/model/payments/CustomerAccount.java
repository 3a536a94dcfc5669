// Stand-in for the billing platform's class.
package org.meveo.model.payments;

import java.util.ArrayList;
import java.util.List;

import org.meveo.model.billing.BillingAccount;
import org.meveo.model.crm.Customer;

public class CustomerAccount {

	private final Long id;
	private final Customer customer;
	private final List<BillingAccount> billingAccounts = new ArrayList<>();

	public CustomerAccount(Long id, Customer customer) {
		this.id = id;
		this.customer = customer;
	}

	public Long getId() {
		return id;
	}

	public Customer getCustomer() {
		return customer;
	}

	public List<BillingAccount> getBillingAccounts() {
		return billingAccounts;
	}
}

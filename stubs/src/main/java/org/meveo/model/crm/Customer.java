// Stand-in for the billing platform's class.
package org.meveo.model.crm;

import org.meveo.model.shared.Name;

public class Customer {

	private final String code;
	private final Name name;

	public Customer(String code, Name name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public Name getName() {
		return name;
	}
}

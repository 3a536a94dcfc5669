// Stand-in for the billing platform's class.
package org.meveo.model.payments;

import java.math.BigDecimal;

public class RecordedInvoice {

	private final BigDecimal unMatchingAmount;

	public RecordedInvoice(BigDecimal unMatchingAmount) {
		this.unMatchingAmount = unMatchingAmount;
	}

	public BigDecimal getUnMatchingAmount() {
		return unMatchingAmount;
	}
}

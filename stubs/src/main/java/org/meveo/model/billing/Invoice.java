// Stand-in for the billing platform's class.
package org.meveo.model.billing;

import java.util.Date;

import org.meveo.model.payments.RecordedInvoice;

public class Invoice {

	private final String invoiceNumber;
	private final Date invoiceDate;
	private final Date dueDate;
	private final RecordedInvoice recordedInvoice;

	public Invoice(String invoiceNumber, Date invoiceDate, Date dueDate, RecordedInvoice recordedInvoice) {
		this.invoiceNumber = invoiceNumber;
		this.invoiceDate = invoiceDate;
		this.dueDate = dueDate;
		this.recordedInvoice = recordedInvoice;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public RecordedInvoice getRecordedInvoice() {
		return recordedInvoice;
	}
}

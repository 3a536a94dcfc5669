/*
 * Seeds two reminder levels for client type "PARTICULIER" and then drives RelanceTemplates the way
 * the platform would. It reads the level 2 templates, prints them and their presence flags, builds
 * a customer account with one subscription and three invoices, and prints the reminder message and
 * a formatted date. openCustomTables and insertLevel are shared with the test class, which seeds
 * its own "PRO" rows through them. RelanceTemplates may only be called after openCustomTables has
 * registered the service.
 */
package com.obroto.relance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.meveo.commons.utils.EjbUtils;
import org.meveo.model.billing.BillingAccount;
import org.meveo.model.billing.Invoice;
import org.meveo.model.billing.Subscription;
import org.meveo.model.billing.UserAccount;
import org.meveo.model.crm.Customer;
import org.meveo.model.payments.CustomerAccount;
import org.meveo.model.payments.RecordedInvoice;
import org.meveo.model.shared.Address;
import org.meveo.model.shared.Name;
import org.meveo.model.shared.Title;
import org.meveo.service.custom.CustomTableService;

/**
 * Plays the billing platform: opens the custom tables, registers their service and calls the jobs.
 */
public class RelanceExample {

	/** Must run before RelanceTemplates is first used. */
	static EntityManager openCustomTables() {
		// Each call builds a new factory from the "customTables" persistence unit. The caller owns
		// it and closes it through the returned manager, as main does at the end.
		EntityManager em = Persistence.createEntityManagerFactory("customTables").createEntityManager();
		EjbUtils.register(new CustomTableService(em));
		return em;
	}

	/**
	 * The INSERT lists no columns, so the six values must follow the column order of
	 * ct_niveau_relance. Values are stored exactly as given: null, a blank " " and a non-numeric
	 * delay such as "quinze" are all accepted here, and any problem only shows when getTemplates
	 * reads the row.
	 */
	static void insertLevel(EntityManager em, String typeClient, String level, String mail, String sms, String courrier, String delay) {
		// executeUpdate on a native query needs an active transaction, so each row is written in
		// its own begin/commit.
		em.getTransaction().begin();
		em.createNativeQuery("INSERT INTO ct_niveau_relance VALUES (?1, ?2, ?3, ?4, ?5, ?6)")
				.setParameter(1, typeClient).setParameter(2, level).setParameter(3, mail)
				.setParameter(4, sms).setParameter(5, courrier).setParameter(6, delay)
				.executeUpdate();
		em.getTransaction().commit();
	}

	public static void main(String[] args) {
		EntityManager em = openCustomTables();
		insertLevel(em, "PARTICULIER", "1", "mail_relance_1", "sms_relance_1", "courrier_relance_1", "15");
		// Level 2 has a blank SMS template. The tests treat blank as absent, so hasSms() prints
		// false for this level.
		insertLevel(em, "PARTICULIER", "2", "mail_relance_2", " ", "courrier_relance_2", "30");

		// The text delay "30" comes back as the int 30, just as the test reads "15" back as 15.
		RelanceTemplates templates = RelanceTemplates.getTemplates("PARTICULIER", "2");
		System.out.println(templates.getMail() + " | " + templates.getSms() + " | " + templates.getCourrier() + " | " + templates.getDelay());
		// For level 2 this prints "true false true": mail and courrier are non-blank and the SMS
		// is " ".
		System.out.println(templates.hasMail() + " " + templates.hasSms() + " " + templates.hasCourrier());

		CustomerAccount account = new CustomerAccount(1L, new Customer("CLT001", new Name("Jean", "Dupont", new Title("M."))));
		BillingAccount billingAccount = new BillingAccount(account, new Address("1 rue de la Paix", "75002", "Paris", "FR"));
		// The subscription is not kept in a variable. Its constructor adds it to the user
		// account's list, which is where getInfosMessage finds the contract code.
		new Subscription("CTR001", new UserAccount(billingAccount));
		Invoice main = new Invoice("F002", new Date(), new Date(), new RecordedInvoice(new BigDecimal("120.50")));
		// F001 is dated at the epoch and F003 has no recorded invoice, which the tests expect to
		// show as a remaining amount of 0,00 €.
		List<Invoice> invoices = new ArrayList<>(Arrays.asList(main,
				new Invoice("F001", new Date(0), new Date(0), new RecordedInvoice(new BigDecimal("80"))),
				new Invoice("F003", new Date(), new Date(), null)));
		// Going by the test's expected JSON, 10 fills the "nbre.jours" field and the level's delay
		// of 30 fills "DelaiResiliation".
		System.out.println(RelanceTemplates.getInfosMessage(invoices, main, account, 10, templates.getDelay()));
		System.out.println(RelanceTemplates.dateToString(new Date(), "yyyy-MM-dd"));
		// Closing the factory also closes its entity managers, so em can't be used after this
		// line.
		em.getEntityManagerFactory().close();
	}
}

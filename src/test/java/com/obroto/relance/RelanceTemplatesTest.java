/*
 * Tests RelanceTemplates against rows seeded once for client type "PRO" and against small account
 * graphs built in memory. The checks cover lookup by type and level, failure for a missing row or
 * a non-numeric delay, and the rule that a null or blank template counts as absent. They also
 * cover the exact JSON reminder message, its validity when data is missing, and date formatting.
 * Every invoice falls in January 2026, so the expected strings are fixed, except the courrier
 * date, which is today.
 */
package com.obroto.relance;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.meveo.admin.exception.BusinessException;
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

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class RelanceTemplatesTest {

	/**
	 * Runs once before all tests and inserts rows with no cleanup. Level 1 has a blank SMS and a
	 * null courrier for the presence checks. Level 2 has a non-numeric delay for the parse
	 * failure.
	 */
	@BeforeClass
	public static void fillCustomTable() {
		EntityManager em = RelanceExample.openCustomTables();
		RelanceExample.insertLevel(em, "PRO", "1", "mail", " ", null, "15");
		RelanceExample.insertLevel(em, "PRO", "2", "mail", "sms", "courrier", "quinze");
	}

	/**
	 * The month is 0-based, so 0 is January; day(5) is 5 January 2026 at midnight in the default
	 * time zone. Days past 31 roll into February, so day(32) is 1 February.
	 */
	private static Date day(int day) {
		return new GregorianCalendar(2026, 0, day).getTime();
	}

	private static Invoice invoice(String number, int day, String amount) {
		// The due date is 28 days after the invoice date, so invoice("F2", 2, ...) gives
		// 02/01/2026 with due date 30/01/2026. A null amount leaves the invoice without a
		// RecordedInvoice.
		return new Invoice(number, day(day), day(day + 28), amount == null ? null : new RecordedInvoice(new BigDecimal(amount)));
	}

	private static CustomerAccount account(Title title, Address address) {
		CustomerAccount account = new CustomerAccount(1L, new Customer("CLT", new Name("Jean", "Dupont", title)));
		// The stub constructors add each object to its parent's list, so the "CTR" subscription is
		// reachable from the returned account without being stored.
		new Subscription("CTR", new UserAccount(new BillingAccount(account, address)));
		return account;
	}

	@Test
	public void getTemplatesReadsTheMatchingRow() {
		RelanceTemplates templates = RelanceTemplates.getTemplates("PRO", "1");
		assertEquals("mail", templates.getMail());
		assertEquals(" ", templates.getSms());
		assertNull(templates.getCourrier());
		// The delay is stored as the text "15" and returned as an int.
		assertEquals(15, templates.getDelay());
	}

	@Test
	public void getTemplatesFailsWithoutRowOrNumericDelay() {
		assertThrows(NoResultException.class, () -> RelanceTemplates.getTemplates("PRO", "3"));
		// The row for level 2 exists, but its delay "quinze" fails number parsing.
		assertThrows(NumberFormatException.class, () -> RelanceTemplates.getTemplates("PRO", "2"));
	}

	@Test
	public void missingOrBlankTemplatesCountAsNone() {
		RelanceTemplates templates = RelanceTemplates.getTemplates("PRO", "1");
		assertTrue(templates.hasMail());
		assertFalse(templates.hasSms());
		assertFalse(templates.hasCourrier());
	}

	@Test
	public void getInfosMessageBuildsTheJsonWithInvoicesByDateAndPositiveTotal() {
		Invoice main = invoice("F2", 2, "120.50");
		String today = RelanceTemplates.dateToString(new Date(), "dd/MM/yyyy");
		// The invoices are passed in the order F2, F3, F1 and are listed F1, F2, F3. F1's -20 is
		// shown but left out of the total, so the total is 120,50 (120.50 + 0 for F3). Amounts use
		// a decimal comma with two places. The comparison is exact, so the spaces inside the
		// nested "Date" and "nbre" objects matter. "today" is computed before the call, so a run
		// that crosses midnight would fail.
		assertEquals("{\"NumContrat\":\"CTR\",\"PREMON\":\"Jean\",\"NOM\":\"Dupont\",\"CIVILITE\":\"M.\",\"Address1\":\"1 rue X\",\"ZipCode\":\"75002\",\"City\":\"Paris\",\"Country\":\"FR\",\"NumClt\":\"CLT\",\"NumFacture\":\"F2\",\"DateFacture\":\"02/01/2026\",\"Date\": { \"Echeance\":\"30/01/2026\" },\"nbre\": { \"jours\": \"10\" },\"MontantFactureTTC\":\"120,50\",\"DateCourrier\":\"" + today
				+ "\",\"ListeFactures\":\"Facture F1 : (reste à payer : -20,00 €) - Facture F2 : (reste à payer : 120,50 €) - Facture F3 : (reste à payer : 0,00 €)\",\"MontantTotalImpaye\":\"120,50\",\"DelaiResiliation\":\"15\"}",
				RelanceTemplates.getInfosMessage(new ArrayList<>(Arrays.asList(main, invoice("F3", 3, null), invoice("F1", 1, "-20"))), main,
						account(new Title("M."), new Address("1 rue X", "75002", "Paris", "FR")), 10, 15));
	}

	@Test
	public void getInfosMessageWritesValidJsonWithoutTitleOrAddress() throws Exception {
		Invoice main = invoice("F1", 1, "10");
		// Jackson parses the result to show the JSON stays valid with no invoices, no title and no
		// address.
		JsonNode json = new ObjectMapper().readTree(RelanceTemplates.getInfosMessage(new ArrayList<>(), main, account(null, null), 10, 15));
		// A missing title becomes an empty CIVILITE rather than null or an absent key.
		assertEquals("", json.get("CIVILITE").asText());
		assertFalse(json.has("Address1"));
	}

	@Test
	public void getInfosMessageFailsWithoutBillingAccount() {
		// No BillingAccount is ever attached to this account, and the customer has no name.
		CustomerAccount account = new CustomerAccount(1L, new Customer("CLT", null));
		Invoice main = invoice("F1", 1, "10");
		assertThrows(BusinessException.class, () -> RelanceTemplates.getInfosMessage(new ArrayList<>(), main, account, 10, 15));
	}

	@Test
	public void dateToStringUsesThePattern() {
		assertEquals("2026-01-05", RelanceTemplates.dateToString(day(5), "yyyy-MM-dd"));
	}
}

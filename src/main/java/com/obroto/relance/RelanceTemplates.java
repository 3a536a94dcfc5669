/*
 * Looks up dunning templates (mail, SMS, letter) and a delay for a client type and dunning level,
 * and builds a JSON string of values to fill those templates for a customer account and its unpaid
 * invoices. getTemplates reads one row of the ct_niveau_relance table through a CustomTableService
 * that is shared by all calls. getInfosMessage goes from the customer to its first billing
 * account, then its first user account and first subscription, and adds the address, the invoice
 * data and amounts in French number format. The has* methods tell the caller which channels have a
 * usable template.
 */
package com.obroto.relance;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.meveo.admin.exception.BusinessException;
import org.meveo.commons.utils.EjbUtils;
import org.meveo.model.billing.BillingAccount;
import org.meveo.model.billing.Invoice;
import org.meveo.model.billing.Subscription;
import org.meveo.model.billing.UserAccount;
import org.meveo.model.crm.Customer;
import org.meveo.model.payments.CustomerAccount;
import org.meveo.model.shared.Address;
import org.meveo.model.shared.Name;
import org.meveo.service.custom.CustomTableService;

public class RelanceTemplates {

	private String mail;
	private String sms;
	private String courrier;
	private long delay;
	
	
	public String getMail() {
		return mail;
	}

	public String getSms() {
		return sms;
	}

	public String getCourrier() {
		return courrier;
	}
	
	public long getDelay() {
		return delay;
	}


	/**
	 * Looked up once, when the class is initialised, and then used by every call to getTemplates.
	 */
	private static final CustomTableService customTableService = (CustomTableService) EjbUtils.getServiceInterface(CustomTableService.class.getSimpleName());

	
	public RelanceTemplates(String mail, String sms, String courrier, long delay) {
		this.mail = mail;
		this.sms = sms;
		this.courrier = courrier;
		this.delay = delay;
		}

	/**
	 * A template that is only whitespace counts as missing, so "  " gives false, the same as null.
	 */
	public boolean hasMail() {
		return mail != null && !mail.trim().isEmpty();
	}

	public boolean hasSms() {
		return sms != null && !sms.trim().isEmpty();
	}

	public boolean hasCourrier() {
		return courrier != null && !courrier.trim().isEmpty();
	}

	/**
	 * The selected columns map in order to mail, sms, courrier and delay. If no row matches,
	 * getSingleResult throws. setMaxResults(1) stops duplicate rows from causing a non-unique
	 * result. The delay column is cast to String and parsed, so it must be text that holds a whole
	 * number, e.g. "15" gives 15.
	 */
	public static RelanceTemplates getTemplates(String typeClient, String dunningLevel) {
		String sql = "SELECT template_mail, template_sms, template_courrier , delay "
				+ " FROM ct_niveau_relance " +
				"  WHERE type_client = :typeClient AND niveau_relance = :dunningLevel";

		Object[] result = (Object[]) customTableService.getEntityManager()
				.createNativeQuery(sql)
				.setParameter("typeClient", typeClient)
				.setParameter("dunningLevel", dunningLevel)
				.setMaxResults(1) // to be sure that only one result is retrieved
				.getSingleResult();
		return new RelanceTemplates((String) result[0], (String) result[1], (String) result[2], Long.valueOf((String) result[3]));
	}
	
	/**
	 * Optional blocks (contract, name, address) each end with a trailing comma, because NumClt is
	 * always written after them. Any exception, including the BusinessException thrown inside, is
	 * caught and wrapped again in a BusinessException.
	 */
	public static String getInfosMessage(List<Invoice> invoices,Invoice invoicePrincipale, CustomerAccount customerAccount,int nbJours,long delay) {
		
		StringBuilder jsonParam = new StringBuilder();

		BillingAccount billingAccount = null;
		try { // Variables utiles pour les templates de relance

			Customer customer = customerAccount.getCustomer();
			Name name=customer.getName();
			jsonParam.append("{");
			//Recherche premiere souscription du client
			billingAccount = customerAccount.getBillingAccounts().isEmpty() ? null : customerAccount.getBillingAccounts().get(0);
			Subscription subscription = getSubscription(billingAccount);

			if (subscription != null) {
				jsonParam.append("\"NumContrat\":");
				jsonParam.append("\"" + subscription.getCode() + "\",");
			}

			if (name != null) {
				jsonParam.append("\"PREMON\":");
				jsonParam.append("\"" + name.getFirstName() + "\"");
				jsonParam.append(",\"NOM\":\"" + name.getLastName() + "\"");
				jsonParam.append(",\"CIVILITE\":");
				jsonParam.append("\"" + (name.getTitle() != null ? name.getTitle().getDescription() : "") + "\",");
			}

			// Both the customer's name and the subscription are already written at this point, but
			// the exception discards the partly built string.
			if (billingAccount == null && subscription == null )
				throw new BusinessException("no billing account or subscription found for CA " + customerAccount.getId());

			// Si pas de BA, adresse récupérée via la 1ere souscription du 1er User Account
			billingAccount = billingAccount == null ? subscription.getUserAccount().getBillingAccount() : billingAccount;
			// The billing account's address is read here, and the address fields are added only if
			// that address is not null.
			Address address = billingAccount.getAddress();
			if (address != null) {
				jsonParam.append("\"Address1\":");
				jsonParam.append("\"" + address.getAddress1() + "\"");
				jsonParam.append(",\"ZipCode\":");
				jsonParam.append("\"" + address.getZipCode() + "\"");
				jsonParam.append(",\"City\":");
				jsonParam.append("\"" + address.getCity() + "\"");
				jsonParam.append(",\"Country\":");
				jsonParam.append("\"" + address.getCountry() + "\",");
			}

			jsonParam.append("\"NumClt\":");
			jsonParam.append("\"" + customer.getCode() + "\"");
			jsonParam.append(",\"NumFacture\":");
			jsonParam.append("\"" + invoicePrincipale.getInvoiceNumber() + "\"");
			jsonParam.append(",\"DateFacture\":");
			jsonParam.append("\"" + RelanceTemplates.dateToString(invoicePrincipale.getInvoiceDate(),"dd/MM/yyyy")  + "\"");
			jsonParam.append(",\"Date\": { \"Echeance\":");
			jsonParam.append("\"" + RelanceTemplates.dateToString(invoicePrincipale.getDueDate(),"dd/MM/yyyy") + "\" }");
			jsonParam.append(",\"nbre\": { \"jours\": \""+ nbJours + "\" }");
			
			jsonParam.append(",\"MontantFactureTTC\":");
			// The French locale with this pattern gives grouped digits and a comma decimal, e.g.
			// 1234.5 becomes "1 234,50". The same formatter is reused for the invoice list and the
			// total.
			DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("fr", "FR"));
			df.applyPattern("###,##0.00");
			// Unlike the invoice list below, this line requires the principal invoice to have a
			// recorded invoice and an unmatched amount.
			jsonParam.append("\"" + df.format(invoicePrincipale.getRecordedInvoice().getUnMatchingAmount()) + "\"");
			jsonParam.append(",\"DateCourrier\":");
			jsonParam.append("\"" + RelanceTemplates.dateToString(new Date(),"dd/MM/yyyy")  + "\"");
			
			// Sorts the caller's list in place, oldest invoice first, so ListeFactures is in date
			// order. A null invoice date makes the comparator throw.
			invoices.sort(Comparator.comparing(Invoice::getInvoiceDate));

			// For example, two invoices give "Facture F1 : (reste à payer : 12,00 €) - Facture F2
			// : (reste à payer : 3,50 €)". An invoice with no recorded amount is shown as 0,00.
			String listeFactures = invoices.stream()
			    .map(inv -> {
					// montant non payé
			        BigDecimal unpaid = BigDecimal.ZERO;
			        if (inv.getRecordedInvoice() != null && inv.getRecordedInvoice().getUnMatchingAmount() != null) {
			            unpaid = inv.getRecordedInvoice().getUnMatchingAmount();
			        }
			        String montant = df.format(unpaid);
			        return "Facture " + inv.getInvoiceNumber() + " : (reste à payer : " + montant + " €)";
			    })
			    .collect(Collectors.joining(" - "));
			jsonParam.append(",\"ListeFactures\":");
			jsonParam.append("\"").append(listeFactures).append("\"");
			
			BigDecimal totalImpaye = BigDecimal.ZERO;

			for (Invoice inv : invoices) {
			    BigDecimal unpaid = BigDecimal.ZERO;
			    if (inv.getRecordedInvoice() != null && inv.getRecordedInvoice().getUnMatchingAmount() != null) {
			        unpaid = inv.getRecordedInvoice().getUnMatchingAmount();
			    }
			    // Only positive balances are added, so credits do not lower the total: the amounts
			    // 100, -20 and 30 give 130.
			    if (unpaid.compareTo(BigDecimal.ZERO) > 0) {
			        totalImpaye = totalImpaye.add(unpaid);
			    }
			}
			
			jsonParam.append(",\"MontantTotalImpaye\":");
			jsonParam.append("\"").append(df.format(totalImpaye)).append("\"");
			
			jsonParam.append(",\"DelaiResiliation\":");
			jsonParam.append("\"").append(delay).append("\"");
			
			jsonParam.append("}");

			return jsonParam.toString();
		} catch (Exception e) {
			throw new BusinessException("infoMail message Courrier " + e.getMessage(), e);
		}

		
		
	}

	/**
	 * A new formatter is created on each call because SimpleDateFormat is not thread-safe. A null
	 * date throws.
	 */
	public static String dateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * Returns the first subscription of the first user account, or null if there is no billing
	 * account, no user account or no subscription.
	 */
	private static Subscription getSubscription(BillingAccount billingAccount) {
		Subscription subscription = null;
		if (billingAccount != null && !billingAccount.getUsersAccounts().isEmpty()) {
			// recherche 1ere souscription dans le premier user account
			UserAccount userAccount = billingAccount.getUsersAccounts().get(0);
			if (userAccount.getSubscriptions() != null && !userAccount.getSubscriptions().isEmpty()) {
				subscription = userAccount.getSubscriptions().get(0);
			}
		}
		return subscription;
	}
}

// Stand-in for the billing platform's class.
package org.meveo.model.shared;

public class Address {

	private final String address1;
	private final String zipCode;
	private final String city;
	private final String country;

	public Address(String address1, String zipCode, String city, String country) {
		this.address1 = address1;
		this.zipCode = zipCode;
		this.city = city;
		this.country = country;
	}

	public String getAddress1() {
		return address1;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}
}

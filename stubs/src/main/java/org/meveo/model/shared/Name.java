// Stand-in for the billing platform's class.
package org.meveo.model.shared;

public class Name {

	private final String firstName;
	private final String lastName;
	private final Title title;

	public Name(String firstName, String lastName, Title title) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.title = title;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Title getTitle() {
		return title;
	}
}

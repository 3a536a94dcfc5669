// Stand-in for the billing platform's class.
package org.meveo.model.shared;

public class Title {

	private final String description;

	public Title(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}

// Stand-in for the billing platform's class.
package org.meveo.service.custom;

import javax.persistence.EntityManager;

public class CustomTableService {

	private final EntityManager entityManager;

	public CustomTableService(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}
}

// Stand-in for the billing platform's class.
package org.meveo.commons.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EjbUtils {

	private static final Map<String, Object> services = new ConcurrentHashMap<>();

	/** The host registers its services under their simple class names. */
	public static void register(Object service) {
		services.put(service.getClass().getSimpleName(), service);
	}

	public static Object getServiceInterface(String serviceName) {
		return services.get(serviceName);
	}
}

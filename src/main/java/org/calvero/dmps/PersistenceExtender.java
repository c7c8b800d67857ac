package org.calvero.dmps;

import org.calvero.changetracking.ChangeTracking;
import org.calvero.extender.ExtendedObject;
import org.calvero.extender.ObjectExtender;

/**
 * This class gets used to enable an object for persistence awareness i.e. the
 * extended object gets the possibility to ask itself whether it is new or
 * persistent or gets asked by other components to be persistent.
 */
public class PersistenceExtender {
	/**
	 * Read once at class load; debug output is on only when org.calvero.dmps.debug is exactly "true".
	 */
	private static final boolean DEBUG = "true".equals(System.getProperty("org.calvero.dmps.debug", "false"));

	private static final String EXT_NAME_PERSISTENCE = "persistenceSupport";

	/**
	 * Creates an object that implements the supplied interface and forwards
	 * method calls to the supplied pojo.
	 * 
	 * @param interfaceType
	 *            the type token of the interface to be implemented by the
	 *            extensible object to be returned.
	 * @param pojo
	 *            the pojo object instance that actually implements the methods
	 *            the extensible object forwards to.
	 * @return The newly created extensible object.
	 */
	public static <I> I createPersistableObject(Class<I> interfaceType, Object pojo) {
		I extensibleObject = ObjectExtender.createExtensibleObject(interfaceType, pojo);
		// Relies on the handler created above, because attachPersistenceSupport silently does
		// nothing without one.
		PersistenceExtender.attachPersistenceSupport(extensibleObject);
		ChangeTracking.attachChangeTracker(extensibleObject);

		return extensibleObject;
	}

	/**
	 * This method attaches an implementation of {@link IPersistable} to an
	 * existing proxy object i.e. the supplied {@code proxyObject} must be or
	 * contain an extension handler of {@link ExtendedObject}.
	 */
	public static void attachPersistenceSupport(Object proxyObject) {
		ExtendedObject<?> extensionHandler = ObjectExtender.getExtensionHandlerOf(proxyObject);
		if (null == extensionHandler) {
			if (DEBUG) {
				System.out.printf("No attached extension handler in object %s found%n", proxyObject);
			}
			// A missing handler is no error: the object gets no persistence support, and
			// markAsPersistent later ignores it.
			return;
		}

		// Each call stores a fresh PersistableObject in state NEW under this name.
		extensionHandler.setExtension(EXT_NAME_PERSISTENCE, new PersistableObject());
	}

	/**
	 * Returns the {@link IPersistable} object which had been attached to an
	 * extensible object or {@code null} if not existing or at least no
	 * extensible object was supplied.
	 */
	public static IPersistable getPersistenceSupportOf(Object proxyObject) {
		// Same key as in attachPersistenceSupport, so both lookups depend on EXT_NAME_PERSISTENCE.
		return ObjectExtender.getExtensionOf(proxyObject, EXT_NAME_PERSISTENCE);
	}

	/**
	 * Marks an object as persistent if the supplied object is a pojo/proxy
	 * extended by {@link IPersistable}. The method returns silently if not
	 * supported.
	 */
	public static void markAsPersistent(Object pojo) {
		IPersistable persistable = PersistenceExtender.getPersistenceSupportOf(pojo);
		// Null means no handler or no persistence support, so the call quietly does nothing.
		if (null != persistable) {
			persistable.bePersistent();
		}
	}

	private PersistenceExtender() {
		// prevent instantiation
	}
}

/*
 * Checks, through a Named proxy over a Pojo, that a persistable object forwards calls, reports
 * itself new until marked persistent, gives plain pojos no support, lets pojo exceptions through
 * unwrapped, and records only the setters the pojo completed.
 */
package org.calvero.dmps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Set;

import org.calvero.extender.ObjectExtender;
import org.junit.Test;

public class PersistenceExtenderTest {
	interface Named {
		String getName();

		void setName(String name);
	}

	private static class Pojo {
		private String name;

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			if (null == name) {
				throw new IllegalArgumentException();
			}
			this.name = name;
		}
	}

	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own proxy and
	 * support state.
	 */
	private final Named named = PersistenceExtender.createPersistableObject(Named.class, new Pojo());

	@Test
	public void createPersistableObjectForwardsCallsAndIsNew() {
		this.named.setName("x");
		assertEquals("x", this.named.getName());
		assertTrue(PersistenceExtender.getPersistenceSupportOf(this.named).isNew());
	}

	@Test
	public void attachPersistenceSupportGivesFreshNewSupportToProxiesOnly() {
		Named proxy = ObjectExtender.createExtensibleObject(Named.class, new Pojo());
		PersistenceExtender.attachPersistenceSupport(proxy);
		PersistenceExtender.markAsPersistent(proxy);
		// The test expects a second attach to replace the persistent support with a new one.
		PersistenceExtender.attachPersistenceSupport(proxy);
		assertTrue(PersistenceExtender.getPersistenceSupportOf(proxy).isNew());
		Pojo pojo = new Pojo();
		PersistenceExtender.attachPersistenceSupport(pojo);
		assertNull(PersistenceExtender.getPersistenceSupportOf(pojo));
	}

	@Test
	public void markAsPersistentTurnsNewToPersistentAndIgnoresOthers() {
		PersistenceExtender.markAsPersistent(this.named);
		IPersistable support = PersistenceExtender.getPersistenceSupportOf(this.named);
		assertTrue(support.isPersistent() && !support.isNew());
		// Neither call may throw: a plain pojo or null has no extension handler.
		PersistenceExtender.markAsPersistent(new Pojo());
		PersistenceExtender.markAsPersistent(null);
	}

	@Test(expected = IllegalArgumentException.class)
	public void exceptionFromPojoReachesCallerUnwrapped() {
		this.named.setName(null);
	}

	@Test
	public void changeTrackerRecordsSettersThePojoTook() {
		Set<String> changes = ObjectExtender.getExtensionOf(this.named, "changeTracker");
		try {
			// The pojo throws first, and ExtendedObject hands a call to extensions only after the
			// pojo returns.
			this.named.setName(null);
		} catch (IllegalArgumentException e) {
			// recorded nothing
		}
		this.named.getName();
		assertTrue(changes.isEmpty());
		this.named.setName("x");
		// Tracking drops the set prefix and decapitalizes the rest, so setName is recorded as
		// name.
		assertEquals(Collections.singleton("name"), changes);
	}
}

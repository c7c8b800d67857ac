package org.calvero.dmps;

/**
 * An interface that exposes some basic persistence related methods.
 */
public interface IPersistable {
	/**
	 * Returns {@code true} if the object is completely new and not yet
	 * persisted, {@code false} otherwise.
	 */
	public boolean isNew();

	/**
	 * Returns {@code true} if the object is persistent or {@code false}
	 * otherwise.
	 */
	public boolean isPersistent();

	/**
	 * Marks an object to become persistent.
	 */
	public void bePersistent();
}

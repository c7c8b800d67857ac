/*
 * Holds a two-value persistence flag that starts as new and is switched to persistent by
 * bePersistent; isNew and isPersistent both read the one state field through getState.
 */
package org.calvero.dmps;

class PersistableObject implements IPersistable {
	private enum PersistenceState {
		NEW, PERSISTENT
	}

	private PersistenceState state;

	public PersistableObject() {
		this.state = PersistenceState.NEW;
	}

	@Override
	public boolean isNew() {
		return (PersistenceState.NEW == this.getState());
	}

	@Override
	public boolean isPersistent() {
		return (PersistenceState.PERSISTENT == this.getState());
	}

	@Override
	public void bePersistent() {
		this.setState(PersistenceState.PERSISTENT);
	}

	protected PersistenceState getState() {
		return this.state;
	}

	/**
	 * A null state makes both isNew and isPersistent return false.
	 */
	protected void setState(PersistenceState state) {
		this.state = state;
	}
}

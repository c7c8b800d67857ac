package org.calvero.changetracking;

import java.beans.Introspector;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;

import org.calvero.extender.ExtendedObject;
import org.calvero.extender.ObjectExtender;

/**
 * Attaches to an extensible object a change tracker: the set of the names of the properties whose
 * setters were called through it.
 */
public class ChangeTracking {
	private static final String EXT_NAME_CHANGE_TRACKER = "changeTracker";

	/**
	 * Stores a fresh change tracker on the extension handler of the supplied object; returns
	 * silently if it has none.
	 */
	public static void attachChangeTracker(Object proxyObject) {
		ExtendedObject<?> extensionHandler = ObjectExtender.getExtensionHandlerOf(proxyObject);
		if (null == extensionHandler) {
			return;
		}
		extensionHandler.setExtension(EXT_NAME_CHANGE_TRACKER, new ChangeTracker());
	}

	/**
	 * ExtendedObject calls this only after the pojo method returns normally, so a setter that
	 * throws is never recorded. The set keeps first-change order and ignores repeated setters.
	 */
	private static class ChangeTracker extends LinkedHashSet<String> implements InvocationHandler {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			String name = method.getName();
			// The length check skips a method named just "set". For example, setName is recorded
			// as "name", while setURL stays "URL" under decapitalize.
			if (name.length() > 3 && name.startsWith("set")) {
				this.add(Introspector.decapitalize(name.substring(3)));
			}
			// ExtendedObject discards this value.
			return null;
		}
	}

	private ChangeTracking() {
		// prevent instantiation
	}
}

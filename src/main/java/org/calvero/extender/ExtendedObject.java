package org.calvero.extender;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The extension handler of an extensible object: it forwards each call to the pojo and holds the
 * object's extensions by name.
 */
public class ExtendedObject<T> implements InvocationHandler {
	private final T pojo;

	private final Map<String, Object> extensions = new HashMap<String, Object>();

	/**
	 * Creates the extension handler of the supplied pojo.
	 */
	public ExtendedObject(T pojo) {
		this.pojo = pojo;
	}

	/**
	 * Calls the pojo's public method of the same name and parameter types, then hands the call on
	 * to the extensions that are invocation handlers.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// getMethod finds only public methods, inherited ones included. It throws
		// NoSuchMethodException if the pojo has no match, even though the proxy implements the
		// interface.
		Method target = this.pojo.getClass().getMethod(method.getName(), method.getParameterTypes());
		// This is needed when the pojo's class is not public, as in the test's private Pojo;
		// otherwise invoke fails with IllegalAccessException.
		target.setAccessible(true);
		Object result;
		try {
			result = target.invoke(this.pojo, args);
		} catch (InvocationTargetException e) {
			// The pojo's own exception is rethrown so callers see it unwrapped; otherwise the
			// proxy would throw UndeclaredThrowableException.
			throw e.getCause();
		}
		// This runs only after a normal return. Order follows the HashMap, and the extensions'
		// results are ignored.
		for (Object extension : this.extensions.values()) {
			if (extension instanceof InvocationHandler) {
				((InvocationHandler) extension).invoke(proxy, method, args);
			}
		}
		return result;
	}

	/**
	 * Stores the extension under the supplied name, replacing any earlier one.
	 */
	public void setExtension(String name, Object extension) {
		this.extensions.put(name, extension);
	}

	/**
	 * Returns the extension stored under the supplied name or {@code null}.
	 */
	public Object getExtension(String name) {
		return this.extensions.get(name);
	}
}

package org.calvero.extender;

import java.lang.reflect.Proxy;

/**
 * Creates extensible objects and finds their extension handlers and extensions.
 */
public class ObjectExtender {
	/**
	 * Creates a proxy that implements the supplied interface and forwards its calls to the pojo.
	 */
	@SuppressWarnings("unchecked")
	public static <I> I createExtensibleObject(Class<I> interfaceType, Object pojo) {
		// interfaceType must be an interface its own class loader can see, or newProxyInstance
		// throws IllegalArgumentException.
		return (I) Proxy.newProxyInstance(interfaceType.getClassLoader(), new Class<?>[] { interfaceType },
				new ExtendedObject<Object>(pojo));
	}

	/**
	 * Returns the extension handler that the object is or that handles it, or {@code null}.
	 */
	public static ExtendedObject<?> getExtensionHandlerOf(Object object) {
		// This accepts either the proxy or an ExtendedObject itself. It returns null for null, for
		// plain objects and for proxies with other handlers.
		Object handler = (null != object && Proxy.isProxyClass(object.getClass())) ? Proxy.getInvocationHandler(object)
				: object;
		return (handler instanceof ExtendedObject) ? (ExtendedObject<?>) handler : null;
	}

	/**
	 * Returns the extension of the object stored under the supplied name or {@code null}.
	 */
	@SuppressWarnings("unchecked")
	public static <E> E getExtensionOf(Object object, String name) {
		ExtendedObject<?> extensionHandler = ObjectExtender.getExtensionHandlerOf(object);
		// The cast is unchecked, so a wrong E fails with ClassCastException where the caller uses
		// the result.
		return (null == extensionHandler) ? null : (E) extensionHandler.getExtension(name);
	}

	private ObjectExtender() {
		// prevent instantiation
	}
}

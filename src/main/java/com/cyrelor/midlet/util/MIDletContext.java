/*
 * Gives code access to the running MIDlet and to a shared key-value attribute store.
 */
package com.cyrelor.midlet.util;

import javax.microedition.midlet.MIDlet;

public interface MIDletContext {

	public abstract Object getAttribute(Object key);

	public abstract MIDlet getMIDlet();

	public abstract Object putAttribute(Object key, Object attribute);

}

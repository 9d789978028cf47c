/*
 * Holds the MIDlet given at construction and keeps attributes in a Hashtable, so put returns the
 * previous value and a null key or value throws NullPointerException.
 */
package com.cyrelor.midlet.util;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class MIDletContextImpl implements MIDletContext {

	private final MIDlet midlet;
	
	private Hashtable map = new Hashtable();
	
	public MIDletContextImpl(MIDlet midlet) {
		super();
		this.midlet = midlet;
	}

	public Object getAttribute(Object key) {
		return map.get(key);
	}

	public MIDlet getMIDlet() {
		return midlet;
	}

	public Object putAttribute(Object key, Object attribute) {
		return map.put(key, attribute);
	}

}

/*
 * Concurrent map from alarm key to a Boolean flag, with a helper that prints every entry to
 * standard output.
 */
package com.symelio.gsa;

import java.util.concurrent.ConcurrentHashMap;

class AlarmClearableMap extends ConcurrentHashMap<String,Boolean>{

	private static final long serialVersionUID = 1L;

	public void displayNonClearableHashMap()
	{
		for(String key : keySet()) {
            System.out.println("Key: " + key + ". Value: " + get(key));
        }
	}
}

// Stand-in for the console framework: a tool could not start or stop.
package com.sun.management.viper;

public class CriticalStopException extends Exception {
	public CriticalStopException(String message) {
		super(message);
	}
}

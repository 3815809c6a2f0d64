// Stand-in for the console framework: an event that the console hands its tools.
package com.sun.management.viper.console;

public class VConsoleEvent {
	private final String id;

	public VConsoleEvent(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}
}

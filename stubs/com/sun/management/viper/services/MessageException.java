// Stand-in for the console framework: a failure of the message service.
package com.sun.management.viper.services;

public class MessageException extends Exception {
	public MessageException(String message) {
		super(message);
	}
}

// Stand-in for the console framework: one message on a channel.
package com.sun.management.viper;

import java.util.Date;

public class VMessage {
	private final String sender;
	private final Object message;

	public VMessage(String sender, String channel, Date date, Object message) {
		this.sender = sender;
		this.message = message;
	}

	public String getSender() {
		return sender;
	}

	public Object getMessage() {
		return message;
	}
}

// Stand-in for the console framework: the message service, shared by the tools of all users in this process.
package com.sun.management.viper.services;

public class Message {
	private final MessagePushAgent agent = new MessagePushAgent();

	public MessagePushAgent getMessagePushAgent() {
		return agent;
	}
}

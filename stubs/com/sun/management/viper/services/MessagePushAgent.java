// Stand-in for the console framework: named channels that push each message to their subscribers.
package com.sun.management.viper.services;

import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessagePushAgent {
	private static class Channel {
		final Long id;
		final List<MessageListener> subscribers = new ArrayList<>();

		Channel(Long id) {
			this.id = id;
		}
	}

	private final Map<String, Channel> channels = new LinkedHashMap<>();
	private long lastId;

	public void init(ToolInfrastructure inf) {
		// the channels live in the shared service: nothing is kept for one user
	}

	public Long createChannel(String name) {
		return channels.computeIfAbsent(name, n -> new Channel(++lastId)).id;
	}

	public void deleteChannel(Long id) {
		channels.values().removeIf(c -> c.id.equals(id));
	}

	public String[] listChannels() {
		return channels.keySet().toArray(new String[0]);
	}

	public void subscribe(String name, MessageListener listener) throws MessageException {
		channel(name).subscribers.add(listener);
	}

	public void unsubscribe(String name, MessageListener listener) throws MessageException {
		channel(name).subscribers.remove(listener);
	}

	public void sendMessage(String name, VMessage message) throws MessageException {
		for (MessageListener listener : new ArrayList<>(channel(name).subscribers)) {
			listener.handleMessage(message);
		}
	}

	private Channel channel(String name) throws MessageException {
		Channel c = channels.get(name);
		if (c == null) {
			throw new MessageException("no channel " + name);
		}
		return c;
	}
}

// Stand-in for the console framework: a subscriber of message channels.
package com.sun.management.viper.services;

import com.sun.management.viper.VMessage;

public interface MessageListener {
	void handleMessage(VMessage message);
}

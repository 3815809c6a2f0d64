// Stand-in for the console framework: what the console hands one user's tool.
package com.sun.management.viper;

import com.sun.management.viper.services.Message;
import com.sun.management.viper.services.ServiceList;

import java.security.Principal;

public class ToolInfrastructure {
	private final String user;
	private final Message message;

	public ToolInfrastructure(String user, Message message) {
		this.user = user;
		this.message = message;
	}

	public Principal getIdentity() {
		return () -> user;
	}

	public Object getServiceByName(String name) {
		return ServiceList.MESSAGE.equals(name) ? message : null;
	}

	public void releaseService(Object service) {
		// the message service is shared by all users in this process: nothing is held for one
	}
}

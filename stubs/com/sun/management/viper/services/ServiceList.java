// Stand-in for the console framework: the names of its services.
package com.sun.management.viper.services;

public class ServiceList {
	public static final String MESSAGE = "message";
}

// Stand-in for the console framework: a tool that takes the console's events.
package com.sun.management.viper.console;

public interface VConsoleActionListener {
	void consoleAction(VConsoleEvent e);
}

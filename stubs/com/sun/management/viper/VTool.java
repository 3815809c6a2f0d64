// Stand-in for the console framework: the base class of a tool, a Swing panel that the console shows.
package com.sun.management.viper;

import javax.swing.JPanel;

public abstract class VTool extends JPanel {
	protected ToolInfrastructure inf;

	public void init(ToolInfrastructure inf) throws CriticalStopException {
		this.inf = inf;
	}

	public void start() {
	}

	public void destroy() throws CriticalStopException {
	}

	public abstract int getMode();

	public abstract void setToolContext(ToolContext tc);
}

// Stand-in for the console framework: a console that opens the chat tool in a window for each user
// named on its command line (by default the system's user), all on one message service in this process.
package com.sun.management.viper.console;

import Chat.client.ChatTool;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.services.Message;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class VConsole {
	public static void main(String[] args) {
		String[] users = args.length > 0 ? args : new String[] { System.getProperty("user.name") };
		SwingUtilities.invokeLater(() -> {
			Message service = new Message();
			for (int i = 0; i < users.length; i++) {
				open(new ToolInfrastructure(users[i], service), i);
			}
		});
	}

	private static void open(ToolInfrastructure inf, int place) {
		ChatTool tool = new ChatTool();
		try {
			tool.init(inf);
		}
		catch (CriticalStopException e) {
			System.out.println(e);
			return;
		}
		tool.start();
		ResourceBundle bundle = ResourceBundle.getBundle(ChatTool.class.getName() + "Resources");
		JFrame frame = new JFrame(bundle.getString("BEANNAME") + " " + bundle.getString("VERSION")
			+ " - " + inf.getIdentity().getName());
		frame.setIconImage(new ImageIcon(ChatTool.class.getResource(bundle.getString("SMALLICON"))).getImage());
		JButton refresh = new JButton("Refresh");
		refresh.addActionListener(e -> tool.consoleAction(new VConsoleEvent("vconsole.refresh")));
		frame.add(refresh, BorderLayout.NORTH);
		frame.add(tool, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				try {
					tool.destroy();
				}
				catch (CriticalStopException x) {
					System.out.println(x);
				}
				frame.dispose();
			}
		});
		frame.pack();
		frame.setLocation(0, place * frame.getHeight());
		frame.setVisible(true);
	}
}

// Stand-in for the console framework: stores a user's values in files, under the folder that the
// system property viper.persistence names (by default .viper in the home folder).
package com.sun.management.viper.services;

import com.sun.management.viper.ToolInfrastructure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PersistenceAgent {
	private final File folder;

	public PersistenceAgent(ToolInfrastructure inf) {
		String base = System.getProperty("viper.persistence", System.getProperty("user.home") + "/.viper");
		folder = new File(base, inf.getIdentity().getName());
	}

	public void store(Object value, String version, String key) throws IOException {
		File file = new File(folder, key);
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(value);
		}
	}

	public Object restore(String key) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(folder, key)))) {
			return in.readObject();
		}
	}
}

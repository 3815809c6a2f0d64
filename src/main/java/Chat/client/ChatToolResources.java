/*
 * Provides the tool's icon paths, bean name, description, version and vendor as a key/value
 * resource bundle.
 */
package Chat.client;

import java.util.ListResourceBundle;

public class ChatToolResources extends ListResourceBundle {

    static final Object[][] contents = {

	// LOCALIZE THIS
	{"locale_file_version","1.0"},

	{"LARGEICON","images/icon_32.gif"},
	{"SMALLICON","images/icon_18.gif"},
	{"BEANNAME","ChatTool"},
	{"DESCRIPTION","A Viper Chat Tool"},
        {"VERSION","1.0"},
        {"VENDOR","Solaris Management Console"},
	{"_end_","_end_"},

	// _END_ OF LOCALIZABLE STRINGS
	};

/**
 * Returns the shared key/value table that ListResourceBundle reads.
 */
public Object [][] getContents() {
    return contents;
    }
}

/*
 * A Swing chat panel, hosted as a console tool, that exchanges text over named message-push
 * channels. init subscribes to the shared "ChatChannel_EVERYBODY" channel and to a channel of the
 * user's own, then fills the user list with channel names stripped of the "ChatChannel_" prefix.
 * Clicking a list entry picks the target. The send button or Enter echoes the text locally and
 * pushes it to "ChatChannel_" plus the target, and handleMessage shows text from others. destroy
 * leaves both channels and announces the departure, and the transcript can be saved, restored or
 * cleared through the persistence agent.
 */
package Chat.client;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.ToolContext;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.VTool;
import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.services.Message;
import com.sun.management.viper.services.MessageException;
import com.sun.management.viper.services.MessageListener;
import com.sun.management.viper.services.MessagePushAgent;
import com.sun.management.viper.services.PersistenceAgent;
import com.sun.management.viper.services.ServiceList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ChatTool extends VTool implements VConsoleActionListener, ActionListener, MouseListener, MessageListener {
    
    public static final String CHAT_VERSION = "0.1";
    /**
     * Key under which storeSession saves and restoreSession reads the transcript text.
     */
    public static final String PERSISTENCE_KEY = "sun/viper/example/ChatTool";

    JTextArea		ta;
    JTextField		textField;
    JButton		send;
    JButton		loadSession;
    JButton		saveSession;
    JButton		clearSession;
    JList		userList;
    JLabel		msgLabel;
    /**
     * The target of this tool's messages. The default matches the broadcast
     * channel created in init, so "ChatChannel_" + target starts out as "ChatChannel_EVERYBODY".
     */
    public String target = "EVERYBODY";
    public static String heading = "SendMessage To: ";

    /**
     * Names shown in userList; init and each refresh replace it with the result of listChannels.
     */
    String		listData[] = { };

    PersistenceAgent	prefs;
    Message		ms;
    /**
     * Push agent used for every channel call, obtained from the message service in init.
     */
    MessagePushAgent	ca;
    Long		channelID;
    /**
     * Assigned only at the end of a successful init, so it is null before then.
     */
    String		user;
    /**
     * Id returned when this user's own channel is created, kept so destroy can delete that
     * channel.
     */
    Long		myChannel;

    /**
     * Lays out the heading on top, the read-only transcript in the centre, the user list on the
     * right and the input toolbar at the bottom; list clicks go to mouseClicked, while Enter and
     * all buttons go to actionPerformed.
     */
    public ChatTool()  {
	super.setLayout(new BorderLayout());

	msgLabel = new JLabel(heading+target);
	super.add(msgLabel, BorderLayout.NORTH);


	ta = new JTextArea(10, 40);
	ta.setEditable(false);
	super.add(new JScrollPane(ta), BorderLayout.CENTER);
       

	userList = new JList(listData);
	userList.addMouseListener(this);
	super.add(new JScrollPane(userList), BorderLayout.EAST);

	// toolbar panel with the message field and buttons
	JPanel sp = new JPanel();
	sp.add(new JLabel("Message: "));
	textField = new JTextField( 25);
	textField.addActionListener(this);
	sp.add(textField);
	send = new JButton("send");
	send.addActionListener(this);
	sp.add(send);
	// make the session load/save/clear buttons
	loadSession = new JButton("load");
	loadSession.addActionListener(this);
	sp.add(loadSession);
	saveSession = new JButton("save");
	saveSession.addActionListener(this);
	sp.add(saveSession);
        clearSession = new JButton("clear");
	clearSession.addActionListener(this);
	sp.add(clearSession);
	super.add(sp, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent e) {

	Object o = e.getSource();
	Date d = new Date();
	// The message captures the field text here, before any branch, so the Enter branch can clear
	// the field before sendMessage and still send what was typed.
	VMessage messageToSend = new VMessage(user, 
			"ChatChannel_"+target, 
			d, textField.getText());

	if (o == loadSession) {
	    restoreSession();
	}
	else if (o == saveSession) {
	    storeSession();
	}
	else if (o == clearSession) {
	    clearSession();
	}
	else if (o == send)  {
	    // Empty or whitespace-only input sends nothing.
	    if (textField.getText().trim().length() > 0) {
		try {
		    // Own lines are echoed here because handleMessage skips messages whose sender equals
		    // user.
		    ta.append(user+"> "+ textField.getText() + 
			"\n");
		    ca.sendMessage("ChatChannel_"+target, 
			messageToSend);
		    textField.setText("");
		    textField.requestFocus();
		}
		catch (Exception ex) {
		    System.out.println(ex.toString());
		    // If sending throws, the field is not cleared, so the text stays for another try.
		    ta.append("****Message not sent****\n");
		}
	    }
	}
	else if (o == textField) {
	    if (textField.getText().trim().length() > 0) {
		try {
		    ta.append(user+"> "+ 
			textField.getText() + "\n");
		    textField.setText("");
		    ca.sendMessage("ChatChannel_"+target, 
			messageToSend);
		    textField.requestFocus();
		}
		catch (Exception ex) {
		    System.out.println(ex.toString());
		    ta.append("****Message not sent****\n");
		}
	    }
	}
    }

    private void clearSession() {
        ta.setText("");
    }

    public  void consoleAction(VConsoleEvent e) {
	if (e.getID().equals("vconsole.refresh")) {
	   refresh();
	}
    }
    public  void destroy() 
	throws CriticalStopException {
	try {
	    ca.unsubscribe("ChatChannel_"+user,  this);
	    ca.deleteChannel(myChannel);
	    VMessage goodbyeMessageToSend = 
		new VMessage(null, "ChatChannel_EVERYBODY", new Date(), 
		"***"+user+" has left\n");
	    // Leaving the shared channel before sending the goodbye means this tool is no longer
	    // listening when that notice goes out.
	    ca.unsubscribe("ChatChannel_EVERYBODY",  this);
	    ca.sendMessage("ChatChannel_EVERYBODY", goodbyeMessageToSend);
	    super.inf.releaseService(ms);
	}
	catch (Exception exc) {
	}
	// Failures above are swallowed so the base destroy always runs.
	super.destroy();
    }

    public int getMode() {
	return 0;    
    }

    public void handleMessage(VMessage message) {
	// Sender-less messages, such as the goodbye from destroy, are shown verbatim, because their
	// text already ends in a newline.
	if   (message.getSender() == null) {
	    ta.append((String)message.getMessage());
	}
	else if (!message.getSender().equals(user)) {
	    ta.append(message.getSender()+"> " +
		message.getMessage() + "\n");
	    }
	// Each arrival also reloads the user list, so channels created or deleted elsewhere appear.
	refresh();
    }

    public  void init(ToolInfrastructure infrast) 
	throws CriticalStopException {
	super.init(infrast);
	try {
	    prefs = new PersistenceAgent(infrast);
	    ms = (Message)infrast.getServiceByName(ServiceList.MESSAGE);
	    ca = ms.getMessagePushAgent();
	    ca.init(infrast);
	    ca.createChannel("ChatChannel_EVERYBODY");
	    ca.subscribe("ChatChannel_EVERYBODY",  this);
	    String aUser = infrast.getIdentity().getName();
	    myChannel  = ca.createChannel("ChatChannel_"+aUser);
	    ca.subscribe("ChatChannel_"+aUser,  this);
	    listData = listChannels();
	    userList.setListData(listData);
	    user = aUser;
	}
	catch (Exception exception) {
	    // Any setup failure is turned into a CriticalStopException carrying the original text.
	    throw new CriticalStopException(exception.toString());
	}
    }

    public String [] listChannels() 
	throws MessageException {
	String[] tmp = null;
	try {
	    tmp = ca.listChannels();
	}
	catch (Exception e) {
	    throw new MessageException(e.toString());
	}
	String [] newList = null;
	int cnt = 0;
	if (tmp.length > 0) {
  	    newList = new String[tmp.length];
 	    // Walks backwards and keeps prefixed names without the prefix, e.g.
 	    // {"ChatChannel_EVERYBODY","misc","ChatChannel_u1"} gives newList {"u1","EVERYBODY"} and
 	    // cnt 2.
 	    for (int i = tmp.length-1; i >= 0; i--) {
	        if (tmp[i].startsWith("ChatChannel_")) {
		    newList[cnt++] = tmp[i].substring("ChatChannel_".length());
	        }
            }
	    // Copies the cnt matches into a tight array; when nothing matches, the agent's unfiltered
	    // list is returned as it came.
	    if (cnt > 0) {
		tmp = new String[cnt];
		while (cnt > 0) {
		    cnt--;
		    tmp[cnt] = newList[cnt];
		}
	    }
	}
	return (tmp);
    }

    public  void mouseClicked(MouseEvent m) {
        if (!userList.isSelectionEmpty()) {
            // Entries are stripped channel names, so the target becomes the suffix that
            // actionPerformed prepends "ChatChannel_" to.
            target = userList.getSelectedValue().toString();
            msgLabel.setText(heading + target);
	    textField.requestFocus();
        }
	refresh();
    }

    public  void mouseEntered(MouseEvent m) {
    }
    public  void mouseExited(MouseEvent m) {
    }
    public  void mousePressed(MouseEvent m) {
    }
    public  void mouseReleased(MouseEvent m) {
    }

    protected void refresh() {
	// Any failure while reloading channels is ignored, leaving the previous list shown.
	try {
	    super.validate();
	    super.repaint();
	    listData = listChannels();
	    userList.setListData(listData);
	}
	catch (Exception e) {
	}
    }

    private void restoreSession() {
        try {
	    // Replaces the transcript with the stored text; on failure the current transcript is left
	    // unchanged.
	    ta.setText( (String)prefs.restore(PERSISTENCE_KEY));
	}
	catch (Exception e) {
	}
    }

    public void setToolContext(ToolContext tc) {
    }

    public void start() {
	refresh();
    }

    private void storeSession() {
	try {
	    prefs.store(ta.getText(), CHAT_VERSION, PERSISTENCE_KEY);
	    // The notice is appended after storing, so it is not part of the saved session.
	    ta.append("****Session saved****\n");
	}
	catch (Exception e) {
	    ta.append("****Session not saved****\n");
	}
    }
}

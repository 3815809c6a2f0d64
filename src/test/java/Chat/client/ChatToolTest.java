/*
 * Drives ChatTool through its own Swing fields and buttons, with each user's tool on one shared
 * in-process message service, so a message typed in one tool is checked in the other tools'
 * transcript areas. Each test starts with alice and bob open on a fresh service. Persistence is
 * pointed at a JUnit temporary folder, so saved transcripts stay out of the home folder. The
 * helpers act for the console: open runs init then start, choose selects a list entry and fires
 * the click handler, and say types text and clicks send.
 */
package Chat.client;

import static org.junit.Assert.*;

import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.services.Message;
import com.sun.management.viper.services.PersistenceAgent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChatToolTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Message service;
	ChatTool alice;
	ChatTool bob;

	@Before
	public void openConsole() throws Exception {
		// This must run before any PersistenceAgent is built, because the stub reads the property
		// in its constructor.
		System.setProperty("viper.persistence", folder.getRoot().getPath());
		service = new Message();
		alice = open("alice");
		bob = open("bob");
	}

	/**
	 * Tools join whatever the service field holds right now, so reassigning it puts later tools on
	 * a separate service.
	 */
	ChatTool open(String user) throws Exception {
		ChatTool tool = new ChatTool();
		tool.init(new ToolInfrastructure(user, service));
		tool.start();
		return tool;
	}

	/**
	 * Reads the list model rather than what is drawn, so the names come back in model order.
	 */
	List<String> users(ChatTool tool) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < tool.userList.getModel().getSize(); i++) {
			names.add(tool.userList.getModel().getElementAt(i).toString());
		}
		return names;
	}

	void choose(ChatTool tool, String user) {
		tool.userList.setSelectedValue(user, false);
		// The click handler is called directly with a null event, not through a real mouse click.
		tool.mouseClicked(null);
	}

	void say(ChatTool tool, String text) {
		tool.textField.setText(text);
		tool.send.doClick();
	}

	@Test
	public void openJoinsBroadcastAndMakesOwnChannel() throws Exception {
		// The stub keeps channels in a LinkedHashMap, so this is creation order: the broadcast
		// channel first, then one channel per user in the order opened.
		assertEquals(Arrays.asList("ChatChannel_EVERYBODY", "ChatChannel_alice", "ChatChannel_bob"),
			Arrays.asList(service.getMessagePushAgent().listChannels()));
		assertEquals(Arrays.asList("bob", "alice", "EVERYBODY"), users(bob));
	}

	@Test
	public void sendButtonReachesEverySubscriber() throws Exception {
		say(alice, "hi");
		assertEquals("alice> hi\n", alice.ta.getText());
		assertEquals("alice> hi\n", bob.ta.getText());
		assertEquals("", alice.textField.getText());
	}

	@Test
	public void enterSendsAndClearsTheField() throws Exception {
		alice.textField.setText("hi");
		alice.textField.postActionEvent();
		assertEquals("alice> hi\n", bob.ta.getText());
		assertEquals("", alice.textField.getText());
	}

	@Test
	public void blankMessageIsNotSent() throws Exception {
		// Covers a whitespace-only text through both the button and Enter, and then an empty text.
		say(alice, "   ");
		alice.textField.postActionEvent();
		say(alice, "");
		assertEquals("", alice.ta.getText());
		assertEquals("", bob.ta.getText());
	}

	@Test
	public void chosenRecipientAloneReceives() throws Exception {
		// Carol opens after alice and bob, so her list already holds alice. Her "psst" should
		// reach only alice, while alice's "all" reaches everyone.
		ChatTool carol = open("carol");
		choose(carol, "alice");
		assertEquals("SendMessage To: alice", carol.msgLabel.getText());
		say(carol, "psst");
		say(alice, "all");
		assertEquals("carol> psst\nalice> all\n", alice.ta.getText());
		assertEquals("alice> all\n", bob.ta.getText());
		choose(carol, "EVERYBODY");
		say(carol, "back");
		assertEquals("alice> all\ncarol> back\n", bob.ta.getText());
	}

	@Test
	public void receivesOthersAndNoticesButNotOwnMessages() throws Exception {
		// Calls the listener directly: the own message is dropped, and a null sender gives a
		// notice shown as it is, with no "sender> " prefix and no added newline.
		alice.handleMessage(new VMessage("bob", "ChatChannel_alice", null, "yo"));
		alice.handleMessage(new VMessage("alice", "ChatChannel_alice", null, "mine"));
		alice.handleMessage(new VMessage(null, "ChatChannel_EVERYBODY", null, "notice\n"));
		assertEquals("bob> yo\nnotice\n", alice.ta.getText());
	}

	@Test
	public void saveStoresTranscriptThenMarks() throws Exception {
		say(alice, "hi");
		alice.saveSession.doClick();
		assertEquals("alice> hi\n****Session saved****\n", alice.ta.getText());
		// A second agent for the same user name uses the same folder, so it reads what the tool
		// stored; the saved marker is not part of it.
		PersistenceAgent prefs = new PersistenceAgent(new ToolInfrastructure("alice", service));
		assertEquals("alice> hi\n", prefs.restore(ChatTool.PERSISTENCE_KEY));
	}

	@Test
	public void loadReplacesTranscriptAlsoInALaterRun() throws Exception {
		say(alice, "hi");
		// Nothing is stored yet in this test's new folder, so load is expected to leave the text
		// unchanged.
		alice.loadSession.doClick();
		assertEquals("alice> hi\n", alice.ta.getText());
		alice.saveSession.doClick();
		// A new service stands for a later run, while the file on disk stays in the temporary
		// folder.
		service = new Message();
		ChatTool later = open("alice");
		later.ta.setText("other");
		later.loadSession.doClick();
		assertEquals("alice> hi\n", later.ta.getText());
	}

	@Test
	public void clearEmptiesTranscript() throws Exception {
		say(alice, "hi");
		alice.clearSession.doClick();
		assertEquals("", alice.ta.getText());
	}

	@Test
	public void refreshShowsLaterUser() throws Exception {
		// Carol joins after alice started, so alice lists her only after the refresh event.
		open("carol");
		assertFalse(users(alice).contains("carol"));
		alice.consoleAction(new VConsoleEvent("vconsole.refresh"));
		assertTrue(users(alice).contains("carol"));
	}

	@Test
	public void leaveTellsOthersAndDropsChannel() throws Exception {
		// Bob now targets alice's channel, which her leaving removes, so his next send meets the
		// stub's MessageException for an unknown channel.
		choose(bob, "alice");
		alice.destroy();
		assertEquals("***alice has left\n", bob.ta.getText());
		assertFalse(users(bob).contains("alice"));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			say(bob, "still there?");
		}
		finally {
			// Restored in finally so a failing send cannot leave later tests writing into the
			// buffer.
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("MessageException"));
		assertEquals("", alice.ta.getText());
	}

	@Test
	public void bundleNamesToolAndIcons() throws Exception {
		ResourceBundle bundle = ResourceBundle.getBundle("Chat.client.ChatToolResources");
		assertEquals("ChatTool", bundle.getString("BEANNAME"));
		assertEquals("1.0", bundle.getString("VERSION"));
		assertNotNull(ChatTool.class.getResource(bundle.getString("SMALLICON")));
		assertNotNull(ChatTool.class.getResource(bundle.getString("LARGEICON")));
	}
}

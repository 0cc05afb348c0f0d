/*
 * Runs the plug-in compiled into target/classes inside the stub Server, typing lines into it
 * through System.in and capturing System.out. It then checks the prefixed lines the plug-in sends
 * to each player or to the console. Each test starts and ends with no config.yml, so a run sees
 * only the config the plug-in or the test itself writes. Steve, Alex and Bob get the same fixed
 * permission lists in every run.
 */
package me.TaldeNo.YouTubeBroadcastPublic;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.*;

public class MainTest {

	private static final Path CONFIG = Path.of("target/YouTubeBroadcast/config.yml");

	@Before @After
	public void removeConfig() throws IOException {
		Files.deleteIfExists(CONFIG);
	}

	/**
	 * Restores System.out even when the server throws, but leaves System.in on the given stream.
	 * Bob's permission list comes from splitting an empty string, which yields one empty entry and
	 * so no ytbc permission.
	 */
	private String run(InputStream typed) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		System.setIn(typed);
		try {
			Server.main(new String[]{"target/classes", "Steve=ytbc.use", "Alex=ytbc.use,ytbc.reload,ytbc.delay.bypass", "Bob="});
		} finally {
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	private String run(String lines) throws Exception {
		return run(new ByteArrayInputStream(lines.getBytes()));
	}

	/**
	 * Every plug-in message carries this colored prefix, so one match checks both the receiver and
	 * the text; the whole output is the failure message.
	 */
	private static void shows(String out, String sender, String message){
		assertTrue(out, out.contains("[" + sender + "] §7<§cYouTubeBroadcast§7> " + message));
	}

	@Test
	public void startWritesMissingDefaults() throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, "cooldown: 9");
		shows(run(""), "CONSOLE", "§aPlugin (by PluginDev42) successfully enabled!");
		// (?s) lets .* cross line breaks, so the kept cooldown value must appear somewhere before
		// an added no-permission key.
		assertTrue(Files.readString(CONFIG).matches("(?s).*cooldown: 9.*no-permission: .*"));
	}

	@Test
	public void info() throws Exception {
		shows(run("Steve: /ytbc"), "Steve", "§bVersion: §31.0");
	}

	@Test
	public void helpAlsoForTooManyArguments() throws Exception {
		shows(run("Steve: /ytbc help"), "Steve", "§3Commands:");
		shows(run("Steve: /ytbc a b c"), "Steve", "§3Commands:");
	}

	@Test
	public void reloadReadsEditedConfigWithPermissionOnly() throws Exception {
		// This stream is first read after onEnable, so its single read rewrites config.yml with
		// streaming in place of playing and returns -1 to end its part before the typed commands;
		// the reload then reads the edited file.
		String out = run(new SequenceInputStream(new InputStream(){
			public int read() throws IOException {
				Files.writeString(CONFIG, Files.readString(CONFIG).replace("playing", "streaming"));
				return -1;
			}
		}, new ByteArrayInputStream("Steve: /ytbc reload\nAlex: /ytbc reload\nAlex: /ytbc A".getBytes())));
		shows(out, "Steve", "§cYou are not allowed");
		shows(out, "Alex", "§9Alex §eis now streaming §9A");
	}

	@Test
	public void broadcastThenCooldownUnlessBypass() throws Exception {
		// Steve's second /ytbc A falls within the cooldown, while Alex sends twice and gets no
		// refusal because of ytbc.delay.bypass.
		String out = run("Steve: /ytbc A\nSteve: /ytbc A\nAlex: /ytbc A\nAlex: /ytbc A");
		shows(out, "Alex", "§9Steve §eis now playing §9A");
		shows(out, "Steve", "§cYou have to wait 5 seconds!");
		assertFalse(out.contains("[Alex] §7<§cYouTubeBroadcast§7> §cYou"));
	}

	@Test
	public void mapBroadcastThroughAlias() throws Exception {
		shows(run("Steve: /ytbroadcast A Castle"), "CONSOLE", "§9Steve §eis now playing §9A §eon the map §9Castle");
	}

	@Test
	public void refusesConsoleAndPlayerWithoutUse() throws Exception {
		// A line with no ": " goes to the console sender, which the plug-in refuses.
		String out = run("ytbc\nBob: /ytbc A");
		shows(out, "CONSOLE", "§cYou have to be a player");
		shows(out, "Bob", "§cYou are not allowed");
	}

}

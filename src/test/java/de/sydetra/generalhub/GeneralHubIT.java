/*
 * Integration tests that start one proxy for the whole class, with survival first among its three
 * servers. Each test overwrites the plugin's config.yml, replays typed lines and compares
 * everything printed as one exact string. The proxy, its players and the output buffer are shared
 * across tests, so @After writes the default file back and reloads it. The expectations show the
 * server and alias lists changing only on reload, while other settings are read from the file when
 * used.
 */
package de.sydetra.generalhub;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import proxy.StandInProxy;

// Runs target/GeneralHub.jar in the stand-in proxy, as the proxy loads it.
public class GeneralHubIT {

	private static final String SENT = "alice <- You were sent to a hub.\nHave fun!\n";
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private static StandInProxy proxy;
	private static Path config;
	private static String defaults;

	@BeforeClass
	public static void start() throws Exception {
		Path plugins = Files.createTempDirectory("plugins");
		Files.copy(Paths.get("target/GeneralHub.jar"), plugins.resolve("GeneralHub.jar"));
		// survival is listed first, so a fresh login lands there unless the plugin moves the
		// player.
		proxy = new StandInProxy(plugins.toFile(), new PrintStream(out, true), "survival", "lobby", "lobby2");
		config = plugins.resolve("GeneralHub/config.yml");
		// The file exists by now because the plugin copied its default while being enabled.
		defaults = new String(Files.readAllBytes(config), "UTF-8");
	}

	// Writes config.yml, then plays the lines and returns what they print.
	private static String play(String yaml, String... lines) throws Exception {
		Files.write(config, yaml.getBytes("UTF-8"));
		out.reset();
		for(String line : lines) {
			proxy.run(line);
		}
		return out.toString("UTF-8");
	}

	@After
	public void restore() throws Exception {
		// The console has every permission, so this reload always passes and refills the lists for
		// the next test.
		play(defaults, "console generalhub");
	}

	@Test
	public void hubCommand() throws Exception {
		assertEquals("alice -> survival\nalice -> lobby\n" + SENT + "alice <- You are already on a hub.\nCONSOLE <- [Hub] Only Players can execute this command!\n",
				play(defaults, "login alice", "chat alice /hub", "chat alice /hub", "console hub"));
	}

	@Test
	public void aliasInChat() throws Exception {
		assertEquals("alice -> survival\nalice -> lobby\n" + SENT + "alice on lobby: /spawn\nalice on lobby: hello\n",
				play(defaults, "login alice", "chat alice /l", "chat alice /spawn", "chat alice hello"));
	}

	@Test
	public void reloadNeedsPermissionAndRefillsTheLists() throws Exception {
		// The edit swaps the hub lobby for lobby2 and adds spawn as an alias. /spawn reaches
		// survival as chat until the permitted reload, and after it connects to lobby2.
		assertEquals("alice -> survival\nalice <- You have no permission.\nalice on survival: /spawn\nalice <- The config was reloaded.\nalice -> lobby2\n" + SENT,
				play(defaults.replace("- lobby\nAliases:", "- lobby2\nAliases:\n- spawn"), "login alice", "chat alice /generalhub", "chat alice /spawn",
						"perm alice generalhub.reload", "chat alice /generalhub", "chat alice /spawn"));
	}

	@Test
	public void unreadableConfig() throws Exception {
		play(defaults, "login alice");
		// Once the file is invalid YAML, /hub answers with the error message instead of
		// connecting.
		assertEquals("alice <- [Hub] Can't load the Configuration file. Please contact a Administrator.\n", play("{", "chat alice /hub"));
	}

	@Test
	public void joinConnect() throws Exception {
		assertEquals("alice -> lobby\n", play(defaults.replace("JoinConnect: false", "JoinConnect: true"), "login alice"));
		assertEquals("alice -> survival\n", play(defaults, "login alice"));
	}

	@Test
	public void alreadyMessageExpandsNewline() throws Exception {
		assertEquals("alice -> lobby\nalice <- You are already\non a hub.\n",
				play(defaults.replace("JoinConnect: false", "JoinConnect: true").replace("already on", "already%newline%on"), "login alice", "chat alice /hub"));
	}
}

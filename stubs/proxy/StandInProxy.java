// A stand-in for the BungeeCord proxy, which no registry serves: the host, not the product. The
// API's PluginManager loads the jars in the plugins folder; run(...) plays one line typed. Servers
// are names, nothing goes over a network: connects, messages and what reaches a server are printed.
package proxy;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.*;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.*;
import java.util.logging.Logger;
import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.*;
import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.event.*;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {
	private final File pluginsFolder;
	private final PrintStream out;
	private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
	private final Map<String, ProxiedPlayer> players = new HashMap<>();
	private final CommandSender console = sender(CommandSender.class, "CONSOLE", null);
	private final PluginManager manager;

	public StandInProxy(File pluginsFolder, PrintStream out, String... serverNames) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		for(String name : serverNames) {
			servers.put(name, make(ServerInfo.class, (p, m, a) -> name));
		}
		setInstance(this);
		manager = new PluginManager(this);
		manager.detectPlugins(pluginsFolder);
		manager.loadPlugins();
		manager.enablePlugins();
	}

	public static void main(String[] args) {
		StandInProxy proxy = new StandInProxy(new File("plugins"), System.out, args);
		Scanner in = new Scanner(System.in);
		while(in.hasNextLine()) {
			proxy.run(in.nextLine());
		}
	}

	// login NAME | chat NAME TEXT | perm NAME PERMISSION | console COMMAND
	public void run(String line) {
		String[] w = line.split(" ", 3);
		ProxiedPlayer p = players.get(w[1]);
		if(w[0].equals("login")) {
			ProxiedPlayer player = sender(ProxiedPlayer.class, w[1], new HashSet<>());
			players.put(w[1], player);
			manager.callEvent(new PostLoginEvent(player, servers.values().iterator().next(), (e, error) -> {
				if(player.getServer() == null) {
					player.connect(e.getTarget());
				}
			}));
		} else if(w[0].equals("chat")) {
			ChatEvent e = manager.callEvent(new ChatEvent(p, p.getServer(), w[2]));
			if(!e.isCancelled() && !(e.isCommand() && manager.dispatchCommand(p, w[2].substring(1)))) {
				out.println(w[1] + " on " + p.getServer().getInfo().getName() + ": " + w[2]);
			}
		} else if(w[0].equals("perm")) {
			p.setPermission(w[2], true);
		} else if(w[0].equals("console")) {
			manager.dispatchCommand(console, line.substring(8));
		}
	}

	// A player, or with no permission set the console, which has them all; getName and toString
	// answer the name.
	private <T> T sender(Class<T> type, String name, Set<Object> permissions) {
		Server[] server = new Server[1];
		return make(type, (p, m, a) -> {
			switch(m.getName()) {
			case "hasPermission": return permissions == null || permissions.contains(a[0]);
			case "setPermission":
				permissions.add(a[0]);
				return null;
			case "getServer": return server[0];
			// Here connect takes effect at once and never fails, while BungeeCord connects
			// asynchronously and the player's server changes only after the target accepts.
			case "connect":
				out.println(name + " -> " + a[0]);
				server[0] = make(Server.class, (q, n, b) -> a[0]);
				return null;
			case "sendMessage":
				out.println(name + " <- " + ChatColor.stripColor(a[0] instanceof String ? (String) a[0] : ((BaseComponent) a[0]).toPlainText()));
				return null;
			}
			return name;
		});
	}

	// A java.lang.reflect.Proxy of an API interface, equal only to itself.
	private static <T> T make(Class<T> type, InvocationHandler h) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) ->
				m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : h.invoke(p, m, a)));
	}

	public File getPluginsFolder() { return pluginsFolder; }
	public PluginManager getPluginManager() { return manager; }
	public Logger getLogger() { return Logger.getLogger("StandInProxy"); }
	public CommandSender getConsole() { return console; }
	public Map<String, ServerInfo> getServers() { return servers; }
	public ServerInfo getServerInfo(String n) { return servers.get(n); }
	public ProxyConfig getConfig() { return make(ProxyConfig.class, (p, m, a) -> false); }
	public Collection<String> getDisabledCommands() { return Collections.emptySet(); }
	public String getName() { return null; }
	public String getVersion() { return null; }
	public String getTranslation(String n, Object... a) { return null; }
	/**
	 * Both getPlayer overloads and getPlayers give null here even for logged-in players, while
	 * BungeeCord answers from its connected players.
	 */
	public Collection<ProxiedPlayer> getPlayers() { return null; }
	public ProxiedPlayer getPlayer(String n) { return null; }
	public ProxiedPlayer getPlayer(UUID u) { return null; }
	public ConfigurationAdapter getConfigurationAdapter() { return null; }
	public void setConfigurationAdapter(ConfigurationAdapter a) {}
	public ReconnectHandler getReconnectHandler() { return null; }
	public void setReconnectHandler(ReconnectHandler h) {}
	public void stop() {}
	public void stop(String r) {}
	public void registerChannel(String c) {}
	public void unregisterChannel(String c) {}
	public Collection<String> getChannels() { return null; }
	public String getGameVersion() { return null; }
	public int getProtocolVersion() { return 0; }
	public ServerInfo constructServerInfo(String n, InetSocketAddress s, String m, boolean r) { return null; }
	public ServerInfo constructServerInfo(String n, SocketAddress s, String m, boolean r) { return null; }
	/**
	 * getScheduler gives null here, unlike BungeeCord, so a plugin that schedules a task would get
	 * a NullPointerException.
	 */
	public TaskScheduler getScheduler() { return null; }
	/**
	 * The online count is fixed at 0 and broadcasts do nothing, unlike BungeeCord, which counts
	 * and messages every connected player.
	 */
	public int getOnlineCount() { return 0; }
	public void broadcast(String m) {}
	public void broadcast(BaseComponent... m) {}
	public void broadcast(BaseComponent m) {}
	public Collection<ProxiedPlayer> matchPlayer(String n) { return null; }
	public Title createTitle() { return null; }
	public Unsafe unsafe() { return null; }
}

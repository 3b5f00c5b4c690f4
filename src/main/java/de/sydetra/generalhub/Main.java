/*
 * Loads the plugin's YAML config when the proxy enables it, copying the bundled config.yml into
 * the data folder the first time, and keeps the named hub servers and aliases in two public static
 * lists for other classes to read. If loading fails, the error is only logged, the lists keep what
 * they held (empty on a first start), and both commands and both listeners are still registered.
 */
package de.sydetra.generalhub;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {

	public static List<ServerInfo> servers = new ArrayList<>();
	public static List<String> aliases = new ArrayList<>();

	@Override
	public void onEnable() {
		File file = new File(getDataFolder(), "config.yml");
		try {
			if(!file.exists()) {
				getDataFolder().mkdirs();
				Files.copy(getResourceAsStream("config.yml"), file.toPath());
			}
			load(ConfigurationProvider.getProvider(YamlConfiguration.class).load(file));
		} catch(Exception e) {
			getLogger().warning("Can't load the Configuration file: " + e);
		}
		getProxy().getPluginManager().registerCommand(this, new LobbyCommand("hub"));
		getProxy().getPluginManager().registerCommand(this, new GeneralHubCommand("generalhub"));
		getProxy().getPluginManager().registerListener(this, new JoinListener());
		getProxy().getPluginManager().registerListener(this, new ProxyChatListener());
	}

	// Fills the hub list and the aliases from a loaded config; server names the proxy doesn't know
	// are left out.
	public static void load(Configuration config) {
		// Cleared in place rather than replaced, so calling load again refills the same list
		// objects that other code already holds.
		servers.clear();
		for(String name : config.getStringList("Servers")) {
			ServerInfo info = ProxyServer.getInstance().getServerInfo(name);
			if(info != null) {
				servers.add(info);
			}
		}
		aliases.clear();
		aliases.addAll(config.getStringList("Aliases"));
	}
}

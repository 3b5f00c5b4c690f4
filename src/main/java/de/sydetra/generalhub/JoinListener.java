/*
 * On every proxy login, reads config.yml afresh and, when its JoinConnect flag is true, hands the
 * player to LobbyUtils.connect, which sends him to a randomly chosen hub.
 */
package de.sydetra.generalhub;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

public class JoinListener implements Listener {

	@EventHandler
	public void onProxyJoin(PostLoginEvent e) {
		File file = new File(ProxyServer.getInstance().getPluginsFolder() + "/GeneralHub/", "config.yml");
		Configuration config = null;
		try {
			// A missing or unreadable file throws IOException, which is caught below and ignored,
			// so no redirect happens on join.
			config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
			if(config.getBoolean("JoinConnect")) {
				ProxiedPlayer p = e.getPlayer();
				LobbyUtils.connect(p);
			}
		} catch (IOException e1) {
		}
	}
}

package de.sydetra.generalhub;

import java.io.File;
import java.util.Collections;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class LobbyUtils {

	public static void connect(ProxiedPlayer p) {
		// Shuffling reorders the shared Main.servers list itself, so any caller sees the new
		// order.
		Collections.shuffle(Main.servers);
		if(!Main.servers.isEmpty()) {
			// Connects when the player is on no server yet or the chosen hub differs from his server.
			if(p.getServer() == null || !(p.getServer().getInfo()).equals(Main.servers.get(0))) p.connect(Main.servers.get(0));
		}
	}
	
	public static void connectCMD(ProxiedPlayer p) {
		// Players already on a hub server get no reply at all here, nor does anyone when there is no hub.
		if(!Main.servers.isEmpty() && !Main.servers.contains(p.getServer().getInfo())) {
			File file = new File(ProxyServer.getInstance().getPluginsFolder() + "/GeneralHub/", "config.yml");
			Collections.shuffle(Main.servers);
			if(!(p.getServer().getInfo()).equals(Main.servers.get(0))) {
				p.connect(Main.servers.get(0));
			}
			Configuration config = null;
			try {
				config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
				p.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', config.getString("Message")).replaceAll("%newline%", "\n")));
			} catch(Exception e) {
				//No file
			}
		}
	}
	
	
}

/*
 * Sends a player who is not already on a hub to a random entry of Main.servers. The config is
 * loaded on each call, consoles and an empty hub list are refused, and the reply is the configured
 * Message or AlreadyMessage text.
 */
package de.sydetra.generalhub;

import java.io.File;
import java.util.Collections;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class LobbyCommand extends Command {

	public LobbyCommand(String name) {
		super(name);
	}

	public void execute(CommandSender cs, String[] args) {
		// Only players have a current server to move, so other senders get a fixed notice and stop
		// here.
		if(!(cs instanceof ProxiedPlayer)) {
			cs.sendMessage(new TextComponent("§4[§cHub§4] §7Only Players can execute this command!"));
			return;
		}
		ProxiedPlayer p = (ProxiedPlayer) cs;
		File file = new File(ProxyServer.getInstance().getPluginsFolder() + "/GeneralHub/", "config.yml");
		Configuration config = null;
		try {
			config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
		} catch(Exception e) {
			p.sendMessage(new TextComponent("§4[§cHub§4] §7Can't load the Configuration file. Please contact a Administrator."));
			return;
		}
		// This check runs before the shuffle so get(0) is never called on an empty list.
		if(Main.servers.isEmpty()) {
			p.sendMessage(new TextComponent("§4[§cHub§4] §7There is no hub server."));
			return;
		}
		if(!Main.servers.contains(p.getServer().getInfo())) {
			// Shuffling the shared list in place makes its first entry a random hub, and it
			// changes the order of Main.servers for every other caller too.
			Collections.shuffle(Main.servers);
			if(!(p.getServer().getInfo()).equals(Main.servers.get(0))) {
				p.connect(Main.servers.get(0));
			}
			p.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', config.getString("Message")).replaceAll("%newline%", "\n")));
		} else {
			p.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', config.getString("AlreadyMessage")).replaceAll("%newline%", "\n")));
		}
	}
}

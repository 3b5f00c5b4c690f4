package de.sydetra.generalhub;

import java.io.File;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class GeneralHubCommand extends Command {

	public GeneralHubCommand(String name) {
		super(name);
	}

	public void execute(CommandSender cs, String[] args) {
		// The config is read from disk on every call, so edits to the file take effect without a
		// restart; with the reload permission the hub list and the aliases are filled from it again.
		File file = new File(ProxyServer.getInstance().getPluginsFolder() + "/GeneralHub/", "config.yml");
		Configuration config = null;
		try {
			config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
			if(cs.hasPermission("generalhub.reload")) {
				Main.load(config);
				// Both replies turn '&' codes into colours and expand %newline% into line breaks.
				cs.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', config.getString("Reloaded")).replaceAll("%newline%", "\n")));
			} else {
				// Without the permission the sender only gets this message; any load error is
				// swallowed and no reply is sent.
				cs.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', config.getString("NoPermissions")).replaceAll("%newline%", "\n")));
			}
		} catch(Exception e) {
			//No file
		}
	}
}

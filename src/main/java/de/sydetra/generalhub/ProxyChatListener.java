/*
 * Turns slash commands whose first word is listed in Main.aliases into hub transfers: the chat
 * line is cancelled and LobbyUtils.connectCMD moves the sender.
 */
package de.sydetra.generalhub;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ProxyChatListener implements Listener {

	@EventHandler
	public void onChat(ChatEvent e) {	
		String msg = e.getMessage();
		if(msg.startsWith("/")) {
			// For "/hub now" this yields "hub"; every slash in the first word is stripped.
			String cmd = msg.split(" ")[0].replaceAll("/", "");
			if(Main.aliases.contains(cmd)) {
				e.setCancelled(true);
				ProxiedPlayer p = (ProxiedPlayer) e.getSender();
				LobbyUtils.connectCMD(p);
			}
		}
	}
			
}

// Stand-in for Vault's economy interface: what an economy plug-in registers as a service.
package net.milkbowl.vault.economy;

public interface Economy {

    /** Takes amount from the player's balance when it covers it; else changes nothing. */
    EconomyResponse withdrawPlayer(String playerName, double amount);
}

// Stand-in for an economy plug-in: a balance per player name, kept in memory.
package stubs;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

/**
 * Keeps balances in memory by name; a withdrawal larger than the balance fails and changes
 * nothing.
 */
public class MemoryEconomy implements Economy {

    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(String playerName) {
        return balances.getOrDefault(playerName, 0.0);
    }

    public void setBalance(String playerName, double balance) {
        balances.put(playerName, balance);
    }

    @Override
    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        if (getBalance(playerName) < amount) {
            return new EconomyResponse(false);
        }
        setBalance(playerName, getBalance(playerName) - amount);
        return new EconomyResponse(true);
    }
}

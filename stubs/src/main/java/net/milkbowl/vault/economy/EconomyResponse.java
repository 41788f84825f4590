// Stand-in for Vault's economy response: whether the transaction went through.
package net.milkbowl.vault.economy;

public record EconomyResponse(boolean transactionSuccess) {
}

/*
 * Holds one named amount of game money as a BigDecimal, changed by deposit, withdraw and
 * setBalance and shown floored to whole units. A CurrencyBuilder makes the object and adds it to a
 * wallet in one step.
 */
package com.galnotix.mybb.economy;

import com.galnotix.mybb.data.DataManager;

import java.io.Serializable;
import java.math.BigDecimal;

public class Currency implements Serializable {

    /**
     * Fractions are kept in full; only getFormattedBalance drops them.
     */
    public BigDecimal balance;
    public String name;

    /**
     * Constructs a currency with the specified name.
     *
     * @param name the name of the currency
     */
    public Currency(Wallet wallet, String name) {
        // A currency always starts at zero. build() is what registers it with a wallet.
        this.balance = BigDecimal.ZERO;
        this.name = name;
    }

    public BigDecimal getBalance() {
        return this.balance;
    }

    public String getFormattedBalance() {
        // The balance is rounded toward negative infinity: 12.9 shows "12" and -0.5 shows "-1".
        return balance.setScale(0, BigDecimal.ROUND_FLOOR).toPlainString();
    }

    public void withdraw(BigDecimal amount) {
        // This does not check the balance. ShopItem.purchase checks it before calling.
        this.balance = this.balance.subtract(amount);
    }

    /**
     * Every deposit also adds to the money total in the stats, while withdraw and setBalance leave
     * the stats alone, so that total counts only what came in.
     */
    public void deposit(BigDecimal amount) {
        this.balance = this.balance.add(amount);
        DataManager.getInstance().getStats().addMoney(amount);
    }

    @Override
    public String toString() {
        return this.name + ": " + getFormattedBalance();
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public static class CurrencyBuilder {

        public String name;
        public final Wallet owner;

        public CurrencyBuilder(Wallet owner) {
            // Callers that want another name set the public name field before build.
            this.name = "Protein";
            this.owner = owner;
        }

        public Currency build() {
            Currency currency = new Currency(owner, this.name);
            // Building the currency also adds it to the owner wallet.
            owner.addCurrency(currency);
            return currency;
        }
    }
}

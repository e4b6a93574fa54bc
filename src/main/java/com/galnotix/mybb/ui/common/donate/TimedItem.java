/*
 * Repeatable store item whose purchase adds an amount to the balance. The amount grows with total
 * income and with the item's hour count. setHours stores the hour count and a formatted label of
 * that amount for display.
 */
package com.galnotix.mybb.ui.common.donate;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.NumberFormatter;

import org.solovyev.android.checkout.Sku;

public class TimedItem extends DonateItem {
    public final static BigDecimal minPrice =
            new BigDecimal("50");

    public String label;

    public int getHours() {
        return hours;
    }

    public int hours;

    public TimedItem(Sku product) {
        super(product);
    }

    @Override
    public void execute() {
        EconomyManager.getInstance().addToBalance(computeScaledPrice());
    }

    /**
     * setHours
     *
     * @param hours to scale the balance to
     * @return the updated timed item
     */

    public TimedItem setHours(int hours) {
        this.hours = hours;
        NumberFormatter.FormatterBuilder formatter = new NumberFormatter.BigDecimalFormatter(computeScaledPrice());
        formatter.withCommas();
        formatter.withAbbreviation();
        formatter.withDecimals(2);
        // The label is computed once here, while execute recomputes the amount, so the credited
        // amount can differ from the label if income has changed.
        label = formatter.build().toString();
        return this;
    }

    /**
     * Takes total income (at least 50), rounds it HALF_UP to one significant digit, then
     * multiplies it by the hours in seconds. For example, income 3472 has magnitude 4 and rounds
     * to 3E+3; with 2 hours that gives 3000 × 7200 = 21,600,000.
     */
    public final BigDecimal computeScaledPrice() {
        BigDecimal totalIncome = EconomyManager.getInstance().getTotalIncome();
        BigDecimal balance = totalIncome.compareTo(minPrice) > 0 ? totalIncome : minPrice;
        BigDecimal minDigitPrice = balance.setScale(-(magnitude(balance) - 1), RoundingMode.HALF_UP);
        return minDigitPrice.multiply(new BigDecimal(hours * 60 * 60));
    }

    public final int magnitude(BigDecimal price) {
        return price.signum() == 0 ? 1 : price.precision() - price.scale();
    }

    public String getLabel() {
        return label;
    }
}

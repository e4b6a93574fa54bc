// Stand-in for the Answers checkout event (com.crashlytics.android.answers.StartCheckoutEvent): its
// values are kept only to be logged by the stand-in Answers.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent {
    private BigDecimal totalPrice;
    private Currency currency;
    private int itemCount;

    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
        return this;
    }

    public StartCheckoutEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    public StartCheckoutEvent putItemCount(int itemCount) {
        this.itemCount = itemCount;
        return this;
    }

    @Override
    public String toString() {
        return "StartCheckoutEvent " + totalPrice + " " + currency + " items=" + itemCount;
    }
}

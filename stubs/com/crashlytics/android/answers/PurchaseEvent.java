// Stand-in for the Answers purchase event (com.crashlytics.android.answers.PurchaseEvent): its
// values are kept only to be logged by the stand-in Answers.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent {
    private BigDecimal itemPrice;
    private Currency currency;
    private String itemId;
    private boolean success;

    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "PurchaseEvent " + itemId + " " + itemPrice + " " + currency + " success=" + success;
    }
}

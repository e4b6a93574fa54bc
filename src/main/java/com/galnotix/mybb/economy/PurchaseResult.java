package com.galnotix.mybb.economy;

/**
 * Only OK counts as success in EconomyManager.purchase.
 */
public enum PurchaseResult {
    OK,
    /** The item could not be purchased. */
    INSUFFICIENT_FUNDS,
    /** While the item can be purchases, the maximum bought amount has been reached. */
    MAX_LEVEL_REACHED
}

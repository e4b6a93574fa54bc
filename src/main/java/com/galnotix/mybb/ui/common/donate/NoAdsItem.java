/*
 * Store item for removing ads; when bought, its effect calls AdManager.markInterstitialShown.
 */
package com.galnotix.mybb.ui.common.donate;

import com.galnotix.mybb.utils.AdManager;

import org.solovyev.android.checkout.Sku;

public class NoAdsItem extends DonateItem {
    public NoAdsItem(Sku product) {
        super(product);
    }

    @Override
    public void execute() {
        AdManager.getInstance().markInterstitialShown();
    }
}

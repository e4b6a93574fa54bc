/*
 * Shows a dialog listing store products for removing ads, removing timeouts and buying timed
 * balance boosts. setBilling must supply a checkout before the dialog is shown; otherwise the
 * dialog closes itself as soon as it appears. onCreateView sizes the layout and calls
 * loadProducts, which asks the store for prices and owned purchases. Once they arrive,
 * loadProducts builds DonateItems in a fixed order and attaches a DonateAdapter to the list. The
 * close button plays a press animation and cancels the dialog when the animation ends.
 */
package com.galnotix.mybb.ui.common.donate;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import android.animation.Animator;

import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.YoYo;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.iab.InAppSkus;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;
import org.solovyev.android.checkout.UiCheckout;

public class DonateFragment extends CancelableDialog {
    public ListView listView;
    /**
     * Filled once when the inventory loads and shared with the adapter, which reads it by
     * position.
     */
    public ArrayList<DonateItem> items = new ArrayList<>();
    public UiCheckout billing;

    /**
     * onClick
     *
     * @param view to animate
     */

    public void onClick(View view) {
        // Reset the idle count on interact
        IdleTimer.getInstance().resetIdleCount();

        // Play sound
        SoundManager.playSound(0);

        // Animate the close with callback
        YoYo.AnimationComposer animatorBuilder = YoYo.with(new ScaleDownAnimation());
        // The dialog is cancelled only after the 60 ms scale-down finishes, so the press animation
        // stays visible.
        animatorBuilder.interpolate(new AccelerateDecelerateInterpolator());
        animatorBuilder.duration(60L);
        animatorBuilder.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                cancelDialog();
            }
        });
        animatorBuilder.playOn(view);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and set the layout for the dialog, and bind ButterKnife
        View view = inflater.inflate(R.layout.fragment_donate, container, false);
        view.setOnTouchListener(new TouchResetListener());
        unbinder = ButterKnife.bind(this, view);

        // Size the dialog content
        AndroidUtils.ScaledSize dimensions = new AndroidUtils.ScaledSize(900, 1400);
        LinearLayout donateLayout = view.findViewById(R.id.donate_layout);
        donateLayout.getLayoutParams().width = dimensions.getScaledWidth();
        donateLayout.getLayoutParams().height = dimensions.getScaledHeight();

        // Hide the scroll bar and disable the scrolling cache on the list view
        listView = view.findViewById(R.id.upgrade_list);
        listView.setVerticalScrollBarEnabled(false);
        listView.setScrollingCacheEnabled(false);

        // The store's answer may arrive later through the inventory callback, so the list can
        // start empty.
        loadProducts(view);

        // Show the dialog
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimation);
            // Dims the screen behind the dialog by 80 percent.
            window.setDimAmount(0.8f);
        }

        getDialog().setOnKeyListener(keyListener);
        return view;
    }

    /**
     * setBilling
     *
     * @param billing for all rewards
     */

    public DonateFragment setBilling(UiCheckout billing) {
        this.billing = billing;
        return this;
    }

    /**
     * loadProducts
     *
     * @param root view
     */

    public final void loadProducts(final View root) {
        // The dialog isn't showing yet while its view is being built, so the cancel waits for the
        // show event.
        if(billing == null) {
            // Close without IAB available
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    cancelDialog();
                }
            });
            return;
        }

        // Get special rewards
        List<String> skus = new ArrayList<>();
        // Two one-time SKUs plus the protein SKUs; these ids must match the ones looked up in
        // onLoaded.
        skus.addAll(Arrays.asList("sku_no_ads", "sku_no_timeout"));
        skus.addAll(InAppSkus.getProteinSkus());

        // Fetch inventory from the store
        Inventory inventory = billing.makeInventory();
        Inventory.Request request = Inventory.Request.create();
        // Asks for both owned purchases and product details, so isPurchased and getSku can be
        // answered from one result.
        request.loadPurchases("inapp");
        request.loadSkus("inapp", skus);
        inventory.load(request, new Inventory.Callback() {
            @Override
            public void onLoaded(final Inventory.Products products) {
                // Fetch products for list
                final Inventory.Product inapps = products.get("inapp");
                // When inapps.supported is false, the error view replaces the list and no adapter
                // is set.
                if(!inapps.supported) {
                    // Show the error instead of the list
                    if(root != null) {
                        root.findViewById(R.id.upgrade_list).setVisibility(View.GONE);
                        root.findViewById(R.id.error).setVisibility(View.VISIBLE);
                    }
                    return;
                }

                // Ten fixed slots define the list order: slot 0 or 8 for no-ads, 1 or 9 for
                // no-timeout, and 2 to 7 for timed items. An owned one-time item moves to the end.
                // For example, owning only no-ads gives the order no-timeout, the six timed items,
                // then no-ads. Slots whose SKU the store didn't return stay null and are dropped
                // below.
                DonateItem[] adapterItems = new DonateItem[10];
                Sku skuNoAds = inapps.getSku("sku_no_ads");
                if(skuNoAds != null) {
                    DonateItem donateItem = new NoAdsItem(skuNoAds);
                    donateItem.setPurchased(inapps.isPurchased(skuNoAds));
                    adapterItems[!inapps.isPurchased(skuNoAds) ? 0 : 8] = donateItem;
                }
                Sku skuNoTimeout = inapps.getSku("sku_no_timeout");
                if(skuNoTimeout != null) {
                    DonateItem donateItem = new NoTimeoutItem(skuNoTimeout);
                    donateItem.setPurchased(inapps.isPurchased(skuNoTimeout));
                    adapterItems[inapps.isPurchased(skuNoTimeout) ? 9 : 1] = donateItem;
                }
                ArrayList<String> proteinSkus = InAppSkus.getProteinSkus();
                int[] proteinHours = new int[] { 2, 5, 12, 30, 72, 192 };
                // Expects at least six protein SKUs, matched in order to the hour counts 2 to 192;
                // each becomes a repeatable timed item.
                for(int i = 0; i < 6; i++) {
                    Sku timeSaver = inapps.getSku(proteinSkus.get(i));
                    if(timeSaver != null) {
                        TimedItem timedItem = new TimedItem(timeSaver);
                        timedItem.setHours(proteinHours[i]);
                        timedItem.markEnabled();
                        adapterItems[i + 2] = timedItem;

                        // A still-owned unit of an in-app product can't be bought again from the
                        // store, so leftover purchases are consumed here and the result is
                        // ignored.
                        if(inapps.isPurchased(timeSaver)) {
                            final Purchase purchase = inapps.getPurchaseInState(timeSaver, Purchase.State.PURCHASED);
                            if(purchase != null) {
                                // Consume any "purchased" time savers
                                billing.whenReady(new Checkout.EmptyListener() {
                                    @Override
                                    public void onReady(BillingRequests requests) {
                                        requests.consume(purchase.token, new RequestListener<Object>() {
                                            @Override
                                            public void onSuccess(Object result) {
                                                // Do nothing :)
                                            }

                                            @Override
                                            public void onError(int response, Exception e) {
                                                // Do nothing :)
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }

                for (DonateItem adapterItem : adapterItems) {
                    if (adapterItem != null) {
                        items.add(adapterItem);
                    }
                }
                DonateAdapter adapter = new DonateAdapter(Game.getInstance().getLocalizedContext(), items, billing,
                        new RefreshListener() {
                    @Override
                    public void onRefresh(int index) {
                        // Maps an adapter position to a child of the list, since only visible rows
                        // have child views. With the first visible row at 3, position 5 is child
                        // 2. Calling getView on that child rebinds it in place.
                        int firstVisible = listView.getFirstVisiblePosition();
                        View view = listView.getChildAt(index - firstVisible);
                        listView.getAdapter().getView(index, view, listView);
                    }
                });

                // The adapter is set inside the callback, so the list stays empty until the
                // products load.
                listView.setAdapter(adapter);
            }
        });
    }
}

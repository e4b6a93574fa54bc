/*
 * Fills the donate list with one row per DonateItem and starts a store purchase when a row's
 * button is tapped. Each row finds its name, description and icon by using the item's product id
 * as a resource name. The button shows either the price or an already-purchased label. After a
 * successful purchase the item's effect runs. Repeatable items are then consumed so they can be
 * bought again, while one-time items are marked purchased and the owner is asked through
 * RefreshListener to redraw that row.
 */
package com.galnotix.mybb.ui.common.donate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.YoYo;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.ScaleBounceFlatAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.UiCheckout;

public class DonateAdapter extends ArrayAdapter<DonateItem> {
    public LayoutInflater inflater;
    public UiCheckout billing;
    public RefreshListener listener;

    public DonateAdapter(Context context, ArrayList<DonateItem> items, UiCheckout billing, RefreshListener listener) {
        super(context, R.layout.fragment_donate, items);
        this.billing = billing;
        this.listener = listener;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup container) {
        ViewHolder holder;

        // Rows are recycled: a new view gets a holder stored in its tag, and a reused view hands
        // its holder back, so view lookups run only once per view.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_donate_item, container, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        DonateItem item = getEntry(position);

        // The product id doubles as the string and drawable resource name. Each product therefore
        // needs a string and a drawable, and non-timed products also need a "<id>_description"
        // string.
        int itemNameResource = getContext().getResources().getIdentifier(item.getResourceName(), "string", AppInfo.packageName);
        holder.itemName.setText(itemNameResource);

        if(item instanceof TimedItem) {
            TimedItem timedItem = (TimedItem)item;
            // Timed items describe themselves with their hour count and the balance label computed
            // in TimedItem.setHours.
            String itemDescription = String.format(getContext().getResources().getString(R.string.timed_item_description), timedItem.getHours(), timedItem.getLabel());
            holder.itemDescription.setText(itemDescription);
        } else {
            int itemDescriptionResource = getContext().getResources().getIdentifier(item.getResourceName() + "_description", "string", AppInfo.packageName);
            holder.itemDescription.setText(itemDescriptionResource);
        }

        int itemImageResource = getContext().getResources().getIdentifier(item.getResourceName(), "drawable", AppInfo.packageName);
        holder.itemIcon.setImageResource(itemImageResource);

        String buttonText = getContext().getResources().getString(item.isPurchased() ? R.string.already_purchased : R.string.purchase);
        // Unpurchased rows show the store's price text, a blank line and the purchase label;
        // purchased rows show only the already-purchased label.
        holder.itemPrice.setText(item.isPurchased() ? buttonText : item.getPriceText() + "\n\n" + buttonText);
        if(!item.isPurchased()) {
            holder.buttonPurchase.setOnClickListener(new PurchaseClickListener(item));
            holder.buttonPurchase.setBackgroundResource(R.drawable.button_medium);
        } else {
            holder.buttonPurchase.setClickable(false);
            holder.buttonPurchase.setBackgroundResource(R.drawable.button_medium_highlighted);
        }

        // The height is set on every bind, once inflation has given the row layout params from the
        // container.
        convertView.getLayoutParams().height = AndroidUtils.heightForUnit(7.68f);

        return convertView;
    }

    public final DonateItem getEntry(int position) {
        return getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView itemName;
        public ImageView itemIcon;
        public TextView itemPrice;
        public TextView itemDescription;
        public LinearLayout buttonPurchase;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class PurchaseClickListener implements View.OnClickListener {
        public DonateItem item;

        public PurchaseClickListener(DonateItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Purchase the product and execute its function
            billing.destroyPurchaseFlow();
            // The earlier purchase flow is torn down first, so a new flow can be started for this
            // item.
            SoundManager.playSound(0);
            YoYo.AnimationComposer animatorBuilder = YoYo.with(new ScaleBounceFlatAnimation());
            animatorBuilder.duration(200L);
            animatorBuilder.playOn(v);

            // Analytics calls are wrapped so that any failure, such as Currency.getInstance
            // rejecting an unknown currency code, never blocks the purchase.
            try {
                Answers.getInstance().logStartCheckout((new StartCheckoutEvent())
                        .putTotalPrice(new BigDecimal(item.getPrice()))
                        .putCurrency(Currency.getInstance(item.getCurrency()))
                        .putItemCount(1));
            } catch(Exception e) {
                // No logging
            }
            RequestListener callback = new RequestListener<Purchase>() {
                @Override
                public void onSuccess(final Purchase result) {
                    SoundManager.playSound(6);
                    logPurchase(true);
                    item.execute();

                    // Enabled marks a repeatable item (the timed items); any other item is a
                    // one-time unlock that stays owned.
                    if(item.isEnabled()) {
                        // Always consume so we can purchase again later
                        billing.whenReady(new Checkout.EmptyListener() {
                            @Override
                            public void onReady(BillingRequests requests) {
                                requests.consume(result.token, emptyCallback());
                            }
                        });
                    } else {
                        item.setPurchased(true);
                        // getPosition finds the item in the adapter's list, and the owner redraws
                        // just that row so it shows as purchased.
                        listener.onRefresh(getOuter().getPosition(item));
                    }
                }

                @Override
                public void onError(int response, Exception e) {
                    // Errors are only logged; the row is left as it was.
                    logPurchase(false);
                }
            };
            // Starts the store flow for an in-app product whose SKU is the item's resource name,
            // with no developer payload; the result arrives later through callback.
            billing.startPurchaseFlow("inapp", item.getResourceName(), null, callback);

            // Runs right after the flow starts, before any purchase result is known.
            ForegroundListener.getInstance(getContext()).skipNextAd();
        }

        /**
         * Logs the purchase outcome with the item's price, currency and id; failures are swallowed
         * like the checkout log.
         */
        public final void logPurchase(boolean success) {
            try {
                Answers.getInstance().logPurchase((new PurchaseEvent())
                        .putItemPrice(BigDecimal.valueOf(item.getPrice()))
                        .putCurrency(Currency.getInstance(item.getCurrency()))
                        .putItemId(item.getResourceName())
                        .putSuccess(success));
            } catch(Exception e) {
                // No logging
            }
        }

        /**
         * Listener that ignores both outcomes, used where a consume result needs no handling.
         */
        public final <T> RequestListener<T> emptyCallback() {
            return new RequestListener<T>() {
                // Empty public methods - nothing to see here, move along
                @Override
                public void onSuccess(T result) {
                    // Do nothing :)
                }

                @Override
                public void onError(int response, Exception e) {
                    // Do nothing :)
                }
            };
        }

        /**
         * Lets the anonymous purchase callback reach the adapter for getPosition.
         */
        final DonateAdapter getOuter() { return DonateAdapter.this; }
    }
}

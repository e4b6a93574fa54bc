/*
 * Feeds a shop list with four row kinds, chosen by each ShopItem's view type: equipment rows (0),
 * a native ad row (1), a footer (2) and a new-level prompt card (3). getView inflates or recycles
 * a row, fills it, plays an entry animation if the setting is on, and then sets the row height
 * from a screen-relative unit. Each equipment row gets a BuyClickListener that buys through
 * EconomyManager and then updates the prompt card through the ItemAnimationListener the card
 * stored when it was bound. Ad rows share one NativeAdHolder and one NativeAdBinder across
 * recycles, which cache an ad once and show a random shop fact when no ad is available.
 */
package com.galnotix.mybb.ui.activities.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import android.animation.Animator;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeCallbacks;
import com.appodeal.ads.NativeIconView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.daimajia.androidanimations.library.YoYo;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.NumberFormatter;
import com.galnotix.mybb.ui.common.TimedMessageDialog;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.ScaleBounceAnimation;
import com.galnotix.mybb.utils.ScaleBounceFlatAnimation;
import com.galnotix.mybb.utils.ScaleWobbleAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.FontTextView;
import com.galnotix.mybb.views.PinnedSectionListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EquipmentAdapter extends ArrayAdapter<ShopItem> implements PinnedSectionListView.PinnedViewTypeChecker{


	public LayoutInflater inflater;

	/**
	 * One holder object serves every ad row. Each ad bind points this field at the holder of the
	 * row being bound.
	 */
	public NativeAdHolder nativeAdHolder;
	public NativeAdBinder nativeAdBinder;
	/**
	 * Set on the first ad bind that requests caching, so later binds only refresh the existing
	 * binder.
	 */
	public boolean nativeAdLoaded;

	/**
	 * Starts at -1, so the row at position 0 slides in on its first bind.
	 */
	public int lastAnimatedPosition = -1;

	/**
	 * Read once from the settings in the constructor, so changing the setting later does not
	 * affect this adapter.
	 */
	public final boolean animateItems;

	public ShopListCallback callback;

	/**
	 * True when the owned count equals the generator count. The prompt card bind sets it, and so
	 * does onAnimate. While it is true, a buy no longer touches the prompt card.
	 */
	public boolean isCurrentLevel;

	/**
	 * Replaced each time the prompt card is bound, and it captures that row's views.
	 */
	public ItemAnimationListener animationListener;

	/**
	 * Compared with callback.getLastVisiblePosition(), so a buy updates the card only when the
	 * last visible position is at or past it.
	 */
	public int promptPosition;

	/**
	 * A stat above 1000 goes through formatDecimal. 1000 itself and anything lower print in plain
	 * form.
	 */
	public final BigDecimal abbreviationThreshold = new BigDecimal(1000);

	/**
	 * onAnimate switches the prompt card to its current-level look, and onUpdateText refreshes its
	 * owned/total label.
	 */
	public interface ItemAnimationListener {
		void onAnimate();
		void onUpdateText();
	}

	public EquipmentAdapter(Context context, ArrayList<ShopItem> items, ShopListCallback callback) {
		super(context, R.layout.million_headliner, items);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.nativeAdLoaded = false;

		animateItems = DataManager.getInstance().getSettings().isShopAnimation();

		this.callback = callback;

	}

	@Override
	public int getViewTypeCount(){
		// Must cover the types 0 to 3 that getItemViewType returns, so the list recycles views
		// only within one row kind.
		return 4;
	}

	@Override
	public boolean isItemViewTypePinned(int position) {

		return false;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The same value picks the branch in getView, so a ShopItem's type and its row layout must
		// agree.
		return getItem(position).getViewType();
	}

	@Override
	@NonNull
	public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

		ShopItem shopItem = getItemAt(position);

		ViewHolderItem holder;

		int type = shopItem.getViewType();

		switch (type) {

			case 0:

				// The tag check means a view without an equipment holder is inflated anew instead
				// of being cast.
				if (convertView == null || (!(convertView.getTag() instanceof ViewHolderItem))) {

					convertView = inflater.inflate(R.layout.shop_face, parent, false);
					holder = new ViewHolderItem(convertView);
					convertView.setTag(holder);

				} else {

					holder = (ViewHolderItem) convertView.getTag();

				}

				ShopEquipmentItem item = (ShopEquipmentItem) shopItem;

				holder.itemName.setText(item.getNameRes());

				// A name longer than 20 characters scrolls as a marquee with 100 width units of
				// padding on each side.
				if (holder.itemName.getText().length() > 20) {

					AndroidUtils.enableMarquee(holder.itemName);

					int paddingWidth = AndroidUtils.widthForUnit(100.0f);

					holder.itemName.setPadding(paddingWidth, 0, paddingWidth, 0);

				} else {
					// A recycled row drops the marquee and padding of a long name.
					holder.itemName.setSelected(false);
					holder.itemName.setPadding(0, 0, 0, 0);
				}
				holder.itemDescr.setText(item.getDescriptionRes());

				BigDecimal bonus = item.getProduct().getValue();

				String stat = "+";

				// Example: a bonus of 2500 goes through formatDecimal, while 12.0 gives "+12.0",
				// which the next step trims to "+12".
				if (bonus.compareTo(abbreviationThreshold) > 0) {

					stat += formatDecimal(bonus);

				} else {

					stat += bonus.toPlainString();

				}

				stat = stat.endsWith(".0") ? stat.substring(0, stat.length() - 2) : stat;


				holder.itemStat.setText(stat);

				long level = item.getLevel();

				holder.itemLevel.setText(String.valueOf(level));

				// Levels of 100 or more use the 52-unit text size, and lower levels use 46.
				holder.itemLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.heightForUnit(level >= 100 ? 52.0f : 46.0f));

				int backSize = AndroidUtils.heightForUnit(7.68f);
				holder.itemBack.getLayoutParams().height = backSize;
				holder.itemBack.getLayoutParams().width = backSize;

				int iconSize = AndroidUtils.heightForUnit(9.6f);
				holder.itemImage.setImageResource(item.getIconRes());

				holder.itemImage.getLayoutParams().height = iconSize;
				holder.itemImage.getLayoutParams().width = iconSize;

				// Darken the icon at level zero
				if (item.getLevel() == 0) {

					// mutate() keeps the dark filter from reaching other drawables that share this
					// icon's state. BuyClickListener clears the filter once the level reaches 1.
					holder.itemImage.getDrawable().mutate().setColorFilter(Color.argb(255, 30, 30, 30), PorterDuff.Mode.MULTIPLY);

				}

				// Both helpers set or clear every filter and background they touch, so a recycled
				// row drops the state of the item it showed before.
				updateBuyButtonState(item, holder);
				updateUpgradeState(item, holder);

				holder.itemPrice.setText(item.getPriceText());
				// A new listener is made on every bind, so each click acts on the item and holder
				// of this position.
				holder.imageBuy.setOnClickListener(new BuyClickListener(item, holder));

				break;

			case 1:

				// A view recycled from another row kind is dropped, so a fresh ad layout is
				// inflated.
				if (convertView != null && !(convertView.getTag() instanceof NativeAdHolder)) {

					convertView = null;

				}

				if (convertView == null) {

					convertView = inflater.inflate(R.layout.shop_lash, parent, false);

					if (nativeAdHolder == null) {

						nativeAdHolder = new NativeAdHolder();

					}

					// Inflating a new ad row overwrites the shared holder's fields with this row's
					// views.
					nativeAdHolder.adView = convertView.findViewById(R.id.native_ad_view2);
					nativeAdHolder.descriptionView = convertView.findViewById(R.id.native_description_view);
					nativeAdHolder.callToActionView = convertView.findViewById(R.id.native_call_to_action);
					nativeAdHolder.titleView = convertView.findViewById(R.id.native_title_view);
					nativeAdHolder.iconImage = convertView.findViewById(R.id.native_icon_image);
					nativeAdHolder.iconView = convertView.findViewById(R.id.native_icon_view);
					nativeAdHolder.ctaView = convertView.findViewById(R.id.native_cta_view);
					nativeAdHolder.sponsorLabel = convertView.findViewById(R.id.native_sponsor_label);
					nativeAdHolder.mediaContainer = convertView.findViewById(R.id.media_container_view);

					convertView.setTag(nativeAdHolder);

				} else {

					nativeAdHolder = (NativeAdHolder) convertView.getTag();

				}

				nativeAdHolder.adView.setTitleView(nativeAdHolder.titleView);
				nativeAdHolder.adView.setDescriptionView(nativeAdHolder.descriptionView);
				nativeAdHolder.adView.setCallToActionView(nativeAdHolder.ctaView);
				nativeAdHolder.adView.setNativeIconView(nativeAdHolder.iconView);
				nativeAdHolder.adView.setProviderView(nativeAdHolder.adView);

				int iconImageSize = AndroidUtils.heightForUnit(7.68f);

				nativeAdHolder.iconImage.getLayoutParams().height = iconImageSize;
				nativeAdHolder.iconImage.getLayoutParams().width = iconImageSize;

				int iconViewSize = AndroidUtils.heightForUnit(9.6f);

				nativeAdHolder.iconView.getLayoutParams().height = iconViewSize;
				nativeAdHolder.iconView.getLayoutParams().width = iconViewSize;

				// On the first bind while interstitials are allowed, the binder constructor shows
				// any cached ad or the fallback at once. Caching is then requested on a new
				// thread, with the binder as the callback that rebinds when loading ends. Any
				// other bind reuses or creates the binder and refreshes it.
				if (!nativeAdLoaded && AdManager.getInstance().isInterstitialAllowed()) {

					nativeAdBinder = new NativeAdBinder(nativeAdHolder);

					new Thread(new Runnable() {

						@Override
						public void run() {

							Appodeal.setNativeCallbacks(nativeAdBinder);
							Appodeal.cache((Activity) getContext(), Appodeal.NATIVE);

						}

					}).start();

					// The flag is set before caching finishes, so later binds don't start a second
					// request.
					nativeAdLoaded = true;

				} else {

					if (nativeAdBinder == null) {

						nativeAdBinder = new NativeAdBinder(nativeAdHolder);

					}

					nativeAdBinder.refreshAd();

				}

				break;

			case 3:

				// The prompt card is always inflated fresh. This lets the listener below capture
				// this row's own views.
				convertView = inflater.inflate(R.layout.shop_scalla, parent, false);

				promptPosition = position;
				isCurrentLevel = DataManager.getInstance().getGameProgress().getOwnedCount() == EconomyManager.getInstance().getGeneratorCount();

				final RelativeLayout card = convertView.findViewById(R.id.layout_item_main);

				final LinearLayout currentLayout = convertView.findViewById(R.id.title_current_layout);
				currentLayout.setVisibility(isCurrentLevel ? View.VISIBLE : View.INVISIBLE);

				final LinearLayout otherLayout = convertView.findViewById(R.id.title_cycle_layout);
				otherLayout.setVisibility(!isCurrentLevel ? View.VISIBLE : View.INVISIBLE);

				if (!isCurrentLevel) {

					// A grey multiply filter dims the card until every generator is owned.
					card.getBackground().setColorFilter(Color.argb(255, 120, 120, 120), PorterDuff.Mode.MULTIPLY);

				} else {

					card.getBackground().clearColorFilter();

				}

				final TextView levelLabel = convertView.findViewById(R.id.cycle_level_label);
				levelLabel.setText(getLevelLabel());

				// Example: at game level 2, the value 3 is put into the text that the layout
				// defines.
				int ngLevel = DataManager.getInstance().getGameProgress().getGameLevel() + 1;

				TextView ngTextBox = convertView.findViewById(R.id.new_game_text);
				// The layout text acts as the format string. Each fresh inflate restores it, so
				// the format is applied only once per view.
				ngTextBox.setText(String.format(ngTextBox.getText().toString(), ngLevel));

				TextView levelDescrBox = convertView.findViewById(R.id.level_descr);
				levelDescrBox.setText(Html.fromHtml(
						AndroidUtils.wrapWithColor(getContext().getString(R.string.activity_shop_store__achievement_level), "#FFD700")
								+ "<br><br>" + levelDescrBox.getText().toString()));

				FontTextView newGameButton = convertView.findViewById(R.id.cycle_button);
				newGameButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The flag blocks repeated taps until the 200 ms bounce ends. The level
						// request fires after 100 ms, before the bounce finishes.
						if (isBuyAnimating) return;
						isBuyAnimating = true;

						SoundManager.playSound(1);

						YoYo.AnimationComposer animator = YoYo.with(new ScaleBounceAnimation());
						animator.interpolate(new AccelerateDecelerateInterpolator());
						animator.duration(200L);
						animator.onEnd(new YoYo.AnimatorCallback() {
							@Override
							public void call(Animator finishedAnimator) {
								isBuyAnimating = false;
							}
						});
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									callback.onNewLevelRequested();
								}
							}
						}, 100L);
						animator.playOn(v);
					}

				});

				animationListener = new ItemAnimationListener() {

					@Override
					public void onAnimate() {

						isCurrentLevel = true;

						card.getBackground().clearColorFilter();

						currentLayout.setVisibility(View.VISIBLE);

						// The other title slides right by its own width over 500 ms before
						// becoming GONE. The current title then slides in from one width to the
						// left, and fillAfter keeps both end positions.
						TranslateAnimation animation = new TranslateAnimation(0, otherLayout.getWidth(), 0, 0);
						animation.setDuration(500);
						animation.setInterpolator(new AccelerateDecelerateInterpolator());
						animation.setFillAfter(true);

						otherLayout.startAnimation(animation);
						otherLayout.setVisibility(View.GONE);

						currentLayout.setVisibility(View.VISIBLE);

						animation = new TranslateAnimation(-currentLayout.getWidth(), 0, 0, 0);
						animation.setInterpolator(new AccelerateDecelerateInterpolator());
						animation.setDuration(500);
						animation.setFillAfter(true);

						currentLayout.startAnimation(animation);

					}

					@Override
					public void onUpdateText() {

						levelLabel.setText(getLevelLabel());

					}

				};

				break;

			case 2:

				convertView = inflater.inflate(R.layout.shop_foot, parent, false);
				break;

		}

		if (animateItems) {

			// Example: moving from position 4 to 5 slides row 5 in, and scrolling back to 3 fades
			// row 3 in.
			convertView.startAnimation(AnimationUtils.loadAnimation(getContext(), position > lastAnimatedPosition ? R.anim.animation_slide_left_in : R.anim.animation_fade_in));
			lastAnimatedPosition = position;
		}

		// Heights in height units: footer 8.5, prompt card 3.84, equipment and ad rows 6.4.
		convertView.getLayoutParams().height = AndroidUtils.heightForUnit(
				shopItem.getViewType() == 2 ? 8.5f
						: shopItem.getViewType() == 3 ? 3.84f : 6.4f);

		return convertView;
	}

	/**
	 * Shared by the prompt card's button to gate taps while its press animation runs.
	 */
	public boolean isBuyAnimating = false;

	/**
	 * Refreshes the level, price and upgrade look of an equipment row that is already bound,
	 * without binding the whole row again. The position must hold a ShopEquipmentItem, because its
	 * item is cast without a check.
	 */
	public void updateItemView(final View itemView, int position) {

		if (itemView == null || itemView.getTag() == null) return;

		final ViewHolderItem holder = (ViewHolderItem) itemView.getTag();

		ShopEquipmentItem equipmentItem = (ShopEquipmentItem) getItemAt(position);

		holder.itemLevel.setText(String.valueOf(equipmentItem.getLevel()));
		holder.itemPrice.setText(equipmentItem.getPriceText());

		updateUpgradeState(equipmentItem, holder);

		itemView.invalidate();

	}

	public void updateBuyButton(View itemView, int position) {

		// Only the tag is type-checked. The item at this position is still cast to ShopEquipmentItem.
		if (itemView == null || itemView.getTag() == null || !(itemView.getTag() instanceof ViewHolderItem)) return;

		final ViewHolderItem holder = (ViewHolderItem) itemView.getTag();

		ShopEquipmentItem equipmentItem = (ShopEquipmentItem) getItemAt(position);

		updateBuyButtonState(equipmentItem, holder);

	}

	public final void updateBuyButtonState(ShopEquipmentItem equipmentItem, ViewHolderItem holder) {

		// An item that is not affordable gets a greyed buy button and grey price text.
		if (!equipmentItem.isAffordable()) {

			holder.imageBuy.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);

		} else {

			holder.imageBuy.clearColorFilter();

		}

		holder.itemPrice.setTextColor(equipmentItem.isAffordable() ? Color.WHITE : Color.GRAY);

	}

	/**
	 * Made per bind, holding the item and the row holder it updates after a purchase attempt.
	 */
	public class BuyClickListener implements View.OnClickListener {

		public ShopEquipmentItem item;

		public ViewHolderItem holder;

		public BuyClickListener(ShopEquipmentItem item, ViewHolderItem holder) {
			this.item = item;
			this.holder = holder;
		}

		/**
		 * A success plays a flat bounce of 150 ms, and a failure a wobble of 250 ms, on each view
		 * given.
		 */
		public final void animatePress(boolean success, View... views) {

			for (View view : views) {

				YoYo.AnimationComposer animator;

				if (success) {

					animator = YoYo.with(new ScaleBounceFlatAnimation());

				} else {

					animator = YoYo.with(new ScaleWobbleAnimation());

				}

				animator.interpolate(new AccelerateDecelerateInterpolator());

				animator.duration(success ? 150L : 250L);

				animator.playOn(view);

			}

		}

		@Override
		public void onClick(View v) {

			// A buy that goes through updates the prompt card, the icon and the notice, then plays
			// the success press. A refused buy only plays the wobble and its sound.
			if (EconomyManager.getInstance().purchase(item.getProduct())) {

				// The label is refreshed on every such buy. The switch animation runs only when
				// this buy makes the owned count equal the generator count.
				if (callback.getLastVisiblePosition() >= promptPosition && animationListener != null && !isCurrentLevel) {

					animationListener.onUpdateText();

					if (DataManager.getInstance().getGameProgress().getOwnedCount() == EconomyManager.getInstance().getGeneratorCount()) {

						animationListener.onAnimate();

					}

				}

				// A level of 1 means this buy raised the item from level zero, so the dark filter
				// from the bind is removed.
				if (item.getLevel() == 1) {

					// If this item has been just bought - recolor it

					holder.itemImage.getDrawable().getCurrent().clearColorFilter();

				}

				// A stats flag guards the notice, so it appears once, when the owned count is
				// exactly 4.
				if (DataManager.getInstance().getGameProgress().getOwnedCount() == 4 && !DataManager.getInstance().getStats().isFlagSet("notification_contest")) {

					DataManager.getInstance().getStats().setFlag("notification_contest");

					showNotification(R.string.activity_achievements__sale_notice);

				}

				animatePress(true, holder.itemPrice, holder.imageBuy);

				SoundManager.playSound(2);

				Answers.getInstance().logCustom(new CustomEvent("Buy Item").putCustomAttribute("Name", item.getProduct().getName()));

			} else {

				animatePress(false, holder.itemPrice, holder.imageBuy);

				SoundManager.playSound(3);

			}

		}

		/**
		 * The context must be a FragmentActivity. The commit allows state loss, so it does not
		 * throw after the activity has saved its state.
		 */
		public final void showNotification(@StringRes int msgResId) {

			TimedMessageDialog dialog = new TimedMessageDialog();
			dialog.setMessageRes(msgResId);

			((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction().disallowAddToBackStack().add(dialog, "Notification").commitAllowingStateLoss();


		}

	}

	public final ShopItem getItemAt(int position) {

		return getItem(position);

	}

	/**
	 * An available item shows its upgrade icon, dimmed grey unless the item is upgraded.
	 * Upgraded items also get the owned background and golden circle. Unavailable items hide the
	 * icon.
	 */
	public final synchronized void updateUpgradeState(ShopEquipmentItem equipmentItem, final ViewHolderItem holder) {

		if (equipmentItem.isAvailable()) {

			holder.itemUpgrade.setVisibility(View.VISIBLE);

			holder.itemUpgrade.setColorFilter(Color.argb(150, 123, 123, 123), PorterDuff.Mode.MULTIPLY);

			boolean upgraded = equipmentItem.isUpgraded();

			if (upgraded) {

				holder.itemUpgrade.clearColorFilter();

			}

			holder.mainLayout.setBackgroundResource(upgraded ? R.drawable.equipment_item_owned : R.drawable.equipment_item_general);
			holder.itemBack.setImageResource(upgraded ? R.drawable.golden_circle : R.drawable.gray_circle);


		} else {

			// This branch resets the background and circle, so a recycled row never keeps the
			// owned look.
			holder.mainLayout.setBackgroundResource(R.drawable.equipment_item_general);
			holder.itemBack.setImageResource(R.drawable.gray_circle);
			holder.itemUpgrade.setVisibility(View.GONE);

		}

	}

	/**
	 * ButterKnife.bind fills these fields through the generated binding class, which looks each
	 * one up by id.
	 */
	public static class ViewHolderItem {

		public TextView itemStat;

		public TextView itemName;

		public TextView itemLevel;

		public TextView itemPrice;

		public TextView itemDescr;

		public ImageView imageBuy;

		public ImageView itemBack;

		public ImageView itemImage;

		public ImageView itemUpgrade;

		public LinearLayout mainLayout;

		public ViewHolderItem(View view) {

			ButterKnife.bind(this, view);

		}

	}

	public static class NativeAdHolder {

		public NativeAdView adView;
		public FrameLayout mediaContainer;
		public TextView titleView;
		public TextView descriptionView;
		public TextView sponsorLabel;
		public TextView ctaView;
		public TextView callToActionView;
		public ImageView iconImage;
		public NativeIconView iconView;
		/**
		 * 0 means no fact has been picked yet. Once picked, a fact stays with this holder, so the
		 * fallback text doesn't change on every refresh.
		 */
		public int factStringId;

	}

	/**
	 * Loads any cached ad as soon as it is built. It then acts as the ad callback, rebinding or
	 * falling back when loading succeeds or fails.
	 */
	public class NativeAdBinder implements NativeCallbacks {

		public final NativeAdHolder holder;

		public boolean hasNativeAd;

		public NativeAd nativeAd;

		public NativeAdBinder(NativeAdHolder holder) {

			this.holder = holder;

			loadNativeAd();

		}

		/**
		 * The fallback hides the call-to-action view and shows a fixed title and label with a shop
		 * fact.
		 */
		public final void showFallback() {

			holder.ctaView.setClickable(false);
			holder.ctaView.setVisibility(View.INVISIBLE);

			holder.titleView.setText(R.string.activity_shop_fact_title);
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.heightForUnit(42.0f));

			holder.callToActionView.setText(R.string.activity_shop_fact_cta);
			if (holder.factStringId == 0) {

				holder.factStringId = pickFactStringId();

			}

			holder.descriptionView.setText(holder.factStringId);

		}

		public final void loadNativeAd() {

			// Asks for at most one cached ad. An empty list leads to the fallback instead.
			List<NativeAd> nativeAds = Appodeal.getNativeAds(1);

			if (nativeAds.size() == 0) {

				hasNativeAd = false;
				showFallback();
				return;

			} else {

				hasNativeAd = true;

			}

			nativeAd = nativeAds.get(0);

			bindNativeAd();

		}

		public final void bindNativeAd() {

			View providerView = nativeAd.getProviderView(getContext());

			// A View can have only one parent, so the provider view is detached from any earlier
			// parent before it goes into the media container.
			if (providerView != null) {
				if (providerView.getParent() != null && providerView.getParent() instanceof ViewGroup) {
					ViewGroup parent = (ViewGroup) providerView.getParent();
					parent.removeView(providerView);
				}

				holder.mediaContainer.removeAllViews();

				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				holder.mediaContainer.addView(providerView, layoutParams);
			}

			String title = nativeAd.getTitle();

			if (title != null) {

				// Titles over 20 characters get a 50-unit text size. Titles over 25 are cut: a
				// 30-character title becomes its first 25 characters plus an ellipsis.
				if (title.length() > 20) {

					holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.heightForUnit(50.0f));

				}

				final int maxTitleLength = 25;

				if (title.length() > maxTitleLength) {

					title = title.substring(0, maxTitleLength) + "\u2026";

				}

			}

			holder.titleView.setText(title);

			holder.descriptionView.setText(nativeAd.getDescription());
			nativeAdHolder.sponsorLabel.setVisibility(View.VISIBLE);

			holder.callToActionView.setText(nativeAd.getCallToAction());
			holder.ctaView.setVisibility(View.VISIBLE);

			// Registration follows the text binding and gives the ad view the ad to present.
			holder.adView.registerView(nativeAd);

		}

		/**
		 * Rebinds the stored ad if there is one, otherwise shows the fallback again.
		 */
		public final void refreshAd() {

			if (hasNativeAd) {

				bindNativeAd();

			} else {

				showFallback();

			}

		}

		@Override
		public void onNativeLoaded() {
			// A completed load reads from the cache again and binds the new ad.
			loadNativeAd();
		}

		@Override
		public void onNativeFailedToLoad() {
			hasNativeAd = false;
			showFallback();
		}

		@Override
		public void onNativeShown(NativeAd ad) {

			AdManager.logCustomEvent("Native Shop Banner Shown");

		}

		@Override
		public void onNativeClicked(NativeAd ad) {

		}

		@Override
		public void onNativeExpired() {

		}

		/**
		 * Picks a random activity_shop_fact_* string resource
		 * @return id of a string resource
		 */
		public final int pickFactStringId() {

			// Math.random() is in [0, 1), so the product truncates to 0 through 12 and the index
			// runs from 1 to 13.
			int index = 1 + (int)(Math.random() * 13.0);
			return getContext().getResources().getIdentifier("activity_shop_fact_" + index, "string", AppInfo.packageName);

		}

	}

	public final Spanned getLevelLabel() {

		// Example: with 3 of 10 generators owned, "(3/10)" is wrapped in gold and put into the
		// label format.
		return Html.fromHtml(String.format(getContext().getResources().getString(R.string.activity_shop_cycle_level), AndroidUtils.wrapWithColor("(" + DataManager.getInstance().getGameProgress().getOwnedCount() + "/" + EconomyManager.getInstance().getGeneratorCount() + ")", "#FFD700")));

	}

	public final String formatDecimal(BigDecimal value) {

		// The value is rounded half up to a whole number before formatting, so 2500.5 becomes
		// 2501.
		BigDecimal rounded = value.setScale(0, BigDecimal.ROUND_HALF_UP);

		NumberFormatter.FormatterBuilder formatter = new NumberFormatter.BigDecimalFormatter(rounded);

		formatter.withDecimals(2);

		return formatter.build().toString();

	}

}

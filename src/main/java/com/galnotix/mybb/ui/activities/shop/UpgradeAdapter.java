/*
 * Supplies the shop list's rows from ShopItemBase items, with five row kinds picked by each item's
 * getViewType(): equipment (0), levelled general upgrades (1), environments (2), padding (3) and
 * pinned section headers (4). getView() inflates or reuses a row and keeps its holder in the view
 * tag. It then fills text, sizes and images, and calls the matching update and apply methods for
 * labels, tints and price colours. Per-bind click listeners call EconomyManager to buy or select,
 * play a sound, animate, and report changes to the ShopActionListener. updateItemState reapplies
 * tints to a visible row without a full rebind.
 */
package com.galnotix.mybb.ui.activities.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.ScaleBounceFlatAnimation;
import com.galnotix.mybb.utils.ScaleWobbleAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.PinnedSectionListView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

public class UpgradeAdapter extends ArrayAdapter<ShopItemBase> implements PinnedSectionListView.PinnedViewTypeChecker {

	/**
	 * Receives onIncomeChanged and onEnvironmentChanged after purchases or selections made from
	 * this adapter's rows.
	 */
	public ShopActionListener	listener;
	public LayoutInflater		inflater;

	/**
	 * Position of the last row bound while animation is on. Rows bound at a higher position slide
	 * in from the left and the rest fade in, so scrolling down and scrolling up look different. It
	 * starts at -1 so that position 0 counts as moving forward.
	 */
	public int					lastPosition	= -1;
	/**
	 * Read once from the settings in the constructor. Changing the setting later does not affect
	 * an adapter that already exists.
	 */
	public final boolean		animateItems;

	public UpgradeAdapter(Context context, ArrayList<ShopItemBase> items, ShopActionListener listener) {
		// getView below inflates each row kind's own layout and never uses the layout id passed
		// here.
		super(context, R.layout.activity_shop, items);
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		animateItems = DataManager.getInstance().getSettings().isShopAnimation();
	}

	/**
	 * Plays one animation on each given view: ScaleBounceFlatAnimation for 150 ms on success,
	 * ScaleWobbleAnimation for 250 ms on failure. A new animation instance is created for each
	 * view.
	 */
	public final void animateViews(boolean success, View... views) {
		for(View view : views) {
			YoYo.AnimationComposer animator = YoYo.with(success ? new ScaleBounceFlatAnimation() : new ScaleWobbleAnimation());
			animator.interpolate(new AccelerateDecelerateInterpolator());
			animator.duration(success ? 150 : 250);
			animator.playOn(view);
		}
	}

	// Section headers (view type 4) stay pinned while scrolling
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 4;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getViewType() returns, 0 through 4, because ListView keeps a
		// separate recycle pool for each type index below this count.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// The value must fall in 0..4 to match getViewTypeCount() and the cases in getView.
		return getItem(position).getViewType();
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes whenever items before it are inserted or
		// removed.
		return position;
	}

	@NonNull
	@Override
	public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
		ViewHolderEquipment viewHolderEquipment;
		ViewHolderGeneralUpgrade viewHolderGeneralUpgrade;
		ViewHolderEnvironmentUpgrade viewHolderEnvironmentUpgrade;
		ViewHolderSection viewHolderSection;

		ShopItemBase shopItem = getItemAt(position);

		switch(shopItem.getViewType()) {
			case 0:
				// A recycled view whose tag holds a different holder type is dropped and a fresh
				// row is inflated, so the cast to the holder below never meets the wrong type.
				if(convertView == null || !(convertView.getTag() instanceof ViewHolderEquipment)) convertView = null;
				if(convertView == null) {
					convertView = inflater.inflate(R.layout.shop_upgrade_equipment, parent, false);
					// The row height is set only when the row is inflated, and reused rows keep
					// it.
					convertView.getLayoutParams().height = AndroidUtils.heightForUnit(6.4f);
					viewHolderEquipment = new ViewHolderEquipment(convertView);
					convertView.setTag(viewHolderEquipment);
				} else {
					viewHolderEquipment = (ViewHolderEquipment) convertView.getTag();
				}
				// View type 0 must be a ShopPurchaseItem. Any other class throws
				// ClassCastException here.
				ShopPurchaseItem item = (ShopPurchaseItem) shopItem;
				viewHolderEquipment.upgradeName.setText(item.getName());
				String bonusText = getContext().getResources().getString(R.string.shop_upgrade_bonus);
				// The income is prefixed with "+" and wrapped in a gold color tag, then rendered by
				// Html.fromHtml. For example, an income text of "100" appears as a gold "+100" in
				// the string's format slot.
				viewHolderEquipment.upgradeDescription.setText(Html.fromHtml(String.format(bonusText, AndroidUtils.wrapWithColor("+" + item.getIncomeText(), "#FFD700"))));
				// The back and image sizes are reset on every bind, unlike the row height.
				viewHolderEquipment.upgradeBack.getLayoutParams().height = AndroidUtils.heightForUnit(7.68f);
				viewHolderEquipment.upgradeBack.getLayoutParams().width = AndroidUtils.heightForUnit(7.68f);
				viewHolderEquipment.upgradeImage.setImageResource(item.getImageRes());
				viewHolderEquipment.upgradeImage.getLayoutParams().height = AndroidUtils.heightForUnit(9.6f);
				viewHolderEquipment.upgradeImage.getLayoutParams().width = AndroidUtils.heightForUnit(9.6f);
				viewHolderEquipment.upgradePrice.setText(item.getPriceText());
				// setOnClickListener makes the button clickable again on every bind. This undoes
				// the setClickable(false) that a purchased item may have left on a reused row.
				viewHolderEquipment.upgradeBuy.setOnClickListener(new EquipmentClickListener(item, viewHolderEquipment));
				// For purchased items, updateEquipmentView replaces the price text set just above
				// and disables the button. applyEquipmentState then changes nothing for them.
				if(item.isPurchased()) updateEquipmentView(convertView, position);
				applyEquipmentState(item, viewHolderEquipment);
				break;
			case 1:
				if(convertView == null || !(convertView.getTag() instanceof ViewHolderGeneralUpgrade)) convertView = null;
				if(convertView == null) {
					convertView = inflater.inflate(R.layout.shop_upgrade_general, parent, false);
					convertView.getLayoutParams().height = AndroidUtils.heightForUnit(6.4f);
					viewHolderGeneralUpgrade = new ViewHolderGeneralUpgrade(convertView);
					convertView.setTag(viewHolderGeneralUpgrade);
				} else {
					viewHolderGeneralUpgrade = (ViewHolderGeneralUpgrade) convertView.getTag();
				}
				// View type 1 must be an UpgradeLevelItem.
				UpgradeLevelItem generalItem = (UpgradeLevelItem) shopItem;
				viewHolderGeneralUpgrade.upgradeName.setText(generalItem.getName());
				viewHolderGeneralUpgrade.upgradeBack.getLayoutParams().height = AndroidUtils.heightForUnit(7.68f);
				viewHolderGeneralUpgrade.upgradeBack.getLayoutParams().width = AndroidUtils.heightForUnit(7.68f);
				viewHolderGeneralUpgrade.upgradeImage.getLayoutParams().height = AndroidUtils.heightForUnit(9.6f);
				viewHolderGeneralUpgrade.upgradeImage.getLayoutParams().width = AndroidUtils.heightForUnit(9.6f);
				viewHolderGeneralUpgrade.upgradeBuy.setOnClickListener(new GeneralClickListener(generalItem, viewHolderGeneralUpgrade));
				// Called on every bind, not only after a purchase, because the description, level,
				// icon and price all come from the item's current state.
				updateGeneralView(convertView, position);
				applyGeneralState(generalItem, viewHolderGeneralUpgrade);
				break;
			case 2:
				if(convertView == null || !(convertView.getTag() instanceof ViewHolderEnvironmentUpgrade)) convertView = null;
				if(convertView == null) {
					convertView = inflater.inflate(R.layout.shop_upgrade_environment, parent, false);
					convertView.getLayoutParams().height = AndroidUtils.heightForUnit(6.4f);
					viewHolderEnvironmentUpgrade = new ViewHolderEnvironmentUpgrade(convertView);
					convertView.setTag(viewHolderEnvironmentUpgrade);
				} else {
					viewHolderEnvironmentUpgrade = (ViewHolderEnvironmentUpgrade) convertView.getTag();
				}
				// View type 2 must be a ShopUpgradeItem.
				ShopUpgradeItem environmentUpgrade = (ShopUpgradeItem) shopItem;
				viewHolderEnvironmentUpgrade.upgradeName.setText(environmentUpgrade.getName());
				// Names longer than 26 characters scroll as a marquee, with widthForUnit(100) of
				// padding on each side.
				if(viewHolderEnvironmentUpgrade.upgradeName.getText().length() > 26) {
					AndroidUtils.enableMarquee(viewHolderEnvironmentUpgrade.upgradeName);
					int padding = AndroidUtils.widthForUnit(100.0f);
					viewHolderEnvironmentUpgrade.upgradeName.setPadding(padding, 0, padding, 0);
				}
				if(environmentUpgrade.isAvailable()) {
					String description = getContext().getString(environmentUpgrade.getDescriptionRes());
					// A bonus of 1 or less adds no bonus line. For example, getBonusPercent() of
					// 25 appends a line break, a gold "+25%" and the grey bonus label.
					if(environmentUpgrade.getBonusPercent() > 1) {
						description += "<br>";
						description += AndroidUtils.wrapWithColor("+" + environmentUpgrade.getBonusPercent() + "%", "#FFD700");
						description += AndroidUtils.wrapWithColor(" " + getContext().getString(R.string.shop_environment_bonus), "#E1E1E1");
					}
					viewHolderEnvironmentUpgrade.upgradeDescription.setText(Html.fromHtml(description));
				} else {
					// Formatting happens in two passes. The first pass puts a gold "(%d/%d)" into
					// the resource's single slot, and the second fills in the owned count and
					// the items needed to unlock, e.g. 3 and 10 give "(3/10)". A literal "%%" in
					// the resource comes out of the first pass as a bare "%" and breaks the second.
					String requirement = String.format(getContext().getString(R.string.shop_environment_requirement), AndroidUtils.wrapWithColor("(%d/%d)", "#FFD700"));
					viewHolderEnvironmentUpgrade.upgradeDescription.setText(Html.fromHtml(String.format(requirement, DataManager.getInstance().getGameProgress().getOwnedCount(), environmentUpgrade.getItemsToUnlock())));
				}
				viewHolderEnvironmentUpgrade.upgradeBack.getLayoutParams().height = AndroidUtils.heightForUnit(7.68f);
				viewHolderEnvironmentUpgrade.upgradeBack.getLayoutParams().width = AndroidUtils.heightForUnit(7.68f);
				viewHolderEnvironmentUpgrade.upgradeImage.setImageResource(environmentUpgrade.getImageRes());
				viewHolderEnvironmentUpgrade.upgradeImage.getLayoutParams().height = AndroidUtils.heightForUnit(9.6f);
				viewHolderEnvironmentUpgrade.upgradeImage.getLayoutParams().width = AndroidUtils.heightForUnit(9.6f);
				viewHolderEnvironmentUpgrade.upgradeBuy.setOnClickListener(new EnvironmentClickListener(environmentUpgrade, viewHolderEnvironmentUpgrade));
				applyEnvironmentState(environmentUpgrade, viewHolderEnvironmentUpgrade);
				// For locked items the two calls touch different properties: applyEnvironmentState
				// sets the button tint and price colour, and this call sets the image filter and
				// price text. Unlocked items are handled only here, so the order of the two calls
				// does not change the result.
				updateEnvironmentView(convertView, position);
				break;
			case 3:
				// Padding rows ignore convertView and carry no holder, so a fresh row is inflated
				// on every call.
				convertView = inflater.inflate(R.layout.shop_upgrade_padding, parent, false);
				convertView.getLayoutParams().height = AndroidUtils.heightForUnit(8.5f);
				break;
			case 4:
				if(convertView == null || !(convertView.getTag() instanceof ViewHolderSection)) convertView = null;
				if(convertView == null) {
					convertView = inflater.inflate(R.layout.shop_upgrade_section, parent, false);
					convertView.getLayoutParams().height = AndroidUtils.heightForUnit(15.0f);
					viewHolderSection = new ViewHolderSection(convertView);
					convertView.setTag(viewHolderSection);
				} else {
					viewHolderSection = (ViewHolderSection) convertView.getTag();
				}
				// Section headers take their text from getName() and get no listener or state.
				viewHolderSection.sectionName.setText(shopItem.getName());
				break;
		}
		if(animateItems) {
			// Section headers are never animated, but lastPosition still moves to their position.
			if(shopItem.getViewType() != 4) convertView.startAnimation(AnimationUtils.loadAnimation(getContext(), position > lastPosition ? R.anim.animation_slide_left_in : R.anim.animation_fade_in));
			lastPosition = position;
		}
		return convertView;
	}

	/**
	 * Holds the item and holder from the getView call that created it. A reused row gets a new
	 * listener on its next bind.
	 */
	public class EnvironmentClickListener implements View.OnClickListener {

		public ShopUpgradeItem environmentUpgrade;
		public ViewHolderEnvironmentUpgrade holder;

		public EnvironmentClickListener(ShopUpgradeItem environmentUpgrade, ViewHolderEnvironmentUpgrade holder) {
			this.environmentUpgrade = environmentUpgrade;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Items not yet unlocked have three outcomes. An unavailable item shakes its
			// description and gives negative feedback. An affordable, available item is bought.
			// Otherwise the feedback is negative only.
			if(!environmentUpgrade.isUnlocked()) {
				if(!environmentUpgrade.isAvailable()) {
					YoYo.AnimationComposer animator = YoYo.with(Techniques.Shake);
					animator.interpolate(new AccelerateDecelerateInterpolator());
					animator.duration(500);
					animator.playOn(holder.upgradeDescription);
					animateViews(false, holder.upgradePrice, holder.upgradeBuy);
					// Sound 3 goes with every failed click in this adapter, and sound 2 with every
					// successful purchase.
					SoundManager.playSound(3);
				} else if(environmentUpgrade.isAvailable() && EconomyManager.getInstance().purchaseEnvironment(environmentUpgrade.getUpgrade())) {
					animateViews(true, holder.upgradePrice, holder.upgradeBuy);
					SoundManager.playSound(2);
					selectEnvironment();
					CustomEvent customEvent = new CustomEvent("Purchase Environment");
					customEvent.putCustomAttribute("Name", environmentUpgrade.getKey());
					Answers.getInstance().logCustom(customEvent);
				} else {
					animateViews(false, holder.upgradePrice, holder.upgradeBuy);
					SoundManager.playSound(3);
				}
			} else {
				// Unlocked items act only when isCurrent() is false. They then go through
				// selectEnvironment again, with sound 0 instead of 2.
				if(!environmentUpgrade.isCurrent()) {
					animateViews(true, holder.upgradePrice, holder.upgradeBuy);
					SoundManager.playSound(0);
					selectEnvironment();
				}
			}
		}

		/**
		 * Shared by the buy path and the unlocked path, so it always logs "Select Environment". A buy
		 * therefore logs that event first and "Purchase Environment" after it.
		 */
		public final void selectEnvironment() {
			environmentUpgrade.select();
			// The listener hears of the environment change before the economy is recalculated, and
			// of the income change after it.
			listener.onEnvironmentChanged();
			// The multiplier is recomputed after select() and before the income bonus is
			// applied.
			EconomyManager.getInstance().updateMultiplier();
			EconomyManager.getInstance().applyIncomeBonus();
			listener.onIncomeChanged();
			CustomEvent customEvent = new CustomEvent("Select Environment");
			customEvent.putCustomAttribute("Name", environmentUpgrade.getKey());
			Answers.getInstance().logCustom(customEvent);
		}
	}

	/**
	 * Plain wrapper over ArrayAdapter.getItem. A position outside the list throws from the backing
	 * list.
	 */
	public final ShopItemBase getItemAt(int position) {
		return getItem(position);
	}

	/**
	 * This listener updates no row content itself. Level, price and tint change only when
	 * updateGeneralView and applyGeneralState run for the row again.
	 */
	public class GeneralClickListener implements View.OnClickListener {

		public UpgradeLevelItem	generalUpgrade;
		public ViewHolderGeneralUpgrade	holder;

		public GeneralClickListener(UpgradeLevelItem generalUpgrade, ViewHolderGeneralUpgrade holder) {
			this.generalUpgrade = generalUpgrade;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// An upgradable tier is bought when the balance covers its current price.
			if(generalUpgrade.isUpgradable() && EconomyManager.getInstance().purchaseUpgrade(generalUpgrade.getTier())) {
				animateViews(true, holder.upgradePrice, holder.upgradeBuy);
				SoundManager.playSound(2);
			} else {
				animateViews(false, holder.upgradePrice, holder.upgradeBuy);
				SoundManager.playSound(3);
			}
		}
	}

	public class EquipmentClickListener implements View.OnClickListener {

		public ShopPurchaseItem equipment;
		public ViewHolderEquipment holder;

		public EquipmentClickListener(ShopPurchaseItem equipment, ViewHolderEquipment holder) {
			this.equipment = equipment;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// isPurchased() is checked first, so an owned item never reaches buy().
			// setPurchased(true) is set only after buy() succeeds. The row shows the purchased
			// label only when updateEquipmentView runs for it.
			if(!equipment.isPurchased() && EconomyManager.getInstance().buy(equipment.getProduct())) {
				equipment.setPurchased(true);
				animateViews(true, holder.upgradePrice, holder.upgradeBuy);
				SoundManager.playSound(2);
				listener.onIncomeChanged();
				CustomEvent customEvent = new CustomEvent("Upgrade Item");
				// Logs the product's name, not the item's getName().
				customEvent.putCustomAttribute("Name", equipment.getProduct().getName());
				Answers.getInstance().logCustom(customEvent);
			} else {
				animateViews(false, holder.upgradePrice, holder.upgradeBuy);
				SoundManager.playSound(3);
			}
		}
	}

	/**
	 * Returns without effect for a null view or a row whose tag is not a general-upgrade holder.
	 * The item at position must be an UpgradeLevelItem.
	 */
	public void updateGeneralView(View updatedChild, int position) {
		if(updatedChild != null && updatedChild.getTag() != null && updatedChild.getTag() instanceof ViewHolderGeneralUpgrade) {
			ViewHolderGeneralUpgrade viewHolderGeneralUpgrade = (ViewHolderGeneralUpgrade) updatedChild.getTag();
			UpgradeLevelItem generalItem = (UpgradeLevelItem) getItemAt(position);
			String description = getContext().getResources().getString(generalItem.getDescriptionRes());
			// The gold text starts on a new line. For example, with getPreviousBonusText() "5" and
			// getBonusText() "10", an upgradable item shows "+5% → +10%", and a non-upgradable one
			// shows only "+5%".
			viewHolderGeneralUpgrade.upgradeDescription.setText(Html.fromHtml(String.format(description, AndroidUtils.wrapWithColor("<br>+" + generalItem.getPreviousBonusText() + "%" + (generalItem.isUpgradable() ? " &#x2192; +" + generalItem.getBonusText() + "%" : ""), "#FFD700"))));
			viewHolderGeneralUpgrade.upgradeLevel.setText(String.valueOf(generalItem.getLevel()));
			generalItem.updateIcon();
			viewHolderGeneralUpgrade.upgradeImage.setImageResource(generalItem.getImageRes());
			// Level 0 multiplies the icon by a dark grey. mutate() gives this row its own drawable
			// state, so the tint does not reach other users of the same image resource. Any higher
			// level clears the filter on the drawable's current state.
			if(generalItem.getLevel() == 0) {
				viewHolderGeneralUpgrade.upgradeImage.getDrawable().mutate().setColorFilter(Color.argb(255, 32, 32, 32), PorterDuff.Mode.MULTIPLY);
			} else {
				viewHolderGeneralUpgrade.upgradeImage.getDrawable().getCurrent().clearColorFilter();
			}
			// Refreshed before getPriceText() is read below.
			generalItem.updatePriceText();
			// Once no tier is left to buy, "Max" replaces the price and the button is made
			// unclickable and darkened. The clickable flag comes back only when getView sets a
			// listener again.
			viewHolderGeneralUpgrade.upgradePrice.setText(generalItem.isUpgradable() ? generalItem.getPriceText() : "Max");
			if(!generalItem.isUpgradable()) {
				viewHolderGeneralUpgrade.upgradeBuy.setClickable(false);
			}
			if(!generalItem.isUpgradable()) {
				viewHolderGeneralUpgrade.upgradeBuy.getDrawable().mutate().setColorFilter(Color.argb(255, 32, 32, 32), PorterDuff.Mode.MULTIPLY);
			}
			updatedChild.invalidate();
		}
	}

	public final void applyGeneralState(UpgradeLevelItem item, ViewHolderGeneralUpgrade holder) {
		// The button is dimmed and the price is grey unless the item is both affordable and
		// upgradable. For example, an affordable item at its maximum level still gets a grey
		// price.
		if(!item.isAffordable() || !item.isUpgradable()) {
			dimImage(holder.upgradeBuy);
		} else {
			clearTint(holder.upgradeBuy);
		}
		holder.upgradePrice.setTextColor(item.isAffordable() && item.isUpgradable() ? Color.WHITE : Color.GRAY);
	}

	/**
	 * Marks a row as bought: the price becomes the purchased label and the buy button stops taking
	 * clicks. A null view or a tag of another type is ignored.
	 */
	public void updateEquipmentView(View updatedChild, int position) {
		if(updatedChild != null && updatedChild.getTag() != null && updatedChild.getTag() instanceof ViewHolderEquipment) {
			ViewHolderEquipment equipmentHolder = (ViewHolderEquipment) updatedChild.getTag();
			equipmentHolder.upgradePrice.setText(R.string.shop_upgrade_purchased);
			equipmentHolder.upgradeBuy.setClickable(false);
			updatedChild.invalidate();
		}
	}

	public final void applyEquipmentState(ShopPurchaseItem item, ViewHolderEquipment holder) {
		// Purchased items are left as they are. Otherwise affordability alone decides between a
		// dimmed button with grey price and a clear button with white price.
		if(!item.isPurchased()) {
			if(!item.isAffordable()) {
				dimImage(holder.upgradeBuy);
			} else {
				clearTint(holder.upgradeBuy);
			}
			holder.upgradePrice.setTextColor(item.isAffordable() ? Color.WHITE : Color.GRAY);
		}
	}

	/**
	 * Unlocked items have their darkening cleared and their assets and label chosen by
	 * isCurrent(). Other items get a darkened image and show their price text.
	 */
	public void updateEnvironmentView(View updatedChild, int position) {
		if(updatedChild != null && updatedChild.getTag() != null && updatedChild.getTag() instanceof ViewHolderEnvironmentUpgrade) {
			ViewHolderEnvironmentUpgrade environmentHolder = (ViewHolderEnvironmentUpgrade) updatedChild.getTag();
			ShopUpgradeItem shopItem = (ShopUpgradeItem) getItemAt(position);
			if(shopItem.isUnlocked()) {
				// The image is mutated before clearing, so the change applies only to this row's
				// drawable. In getView, setImageResource has already set the item's image before
				// this runs.
				environmentHolder.upgradeImage.getDrawable().mutate().clearColorFilter();
				boolean current = shopItem.isCurrent();
				environmentHolder.upgradeBuy.setImageResource(current ? R.drawable.shop_environment_current_buy : R.drawable.shop_environment_select_buy);
				environmentHolder.upgradeBack.setImageResource(current ? R.drawable.shop_environment_current_back : R.drawable.shop_environment_select_back);
				environmentHolder.upgradeName.setBackgroundResource(current ? R.drawable.shop_environment_current_name : R.drawable.shop_environment_select_name);
				environmentHolder.upgradePrice.setText(current ? R.string.shop_environment_selected : R.string.shop_environment_select);
				environmentHolder.mainLayout.setBackgroundResource(current ? R.drawable.shop_environment_current_row : R.drawable.shop_environment_select_row);
			} else {
				// Locked items get their image darkened by the same dark grey used for level-0
				// general upgrades, and show their price text instead of a select label.
				environmentHolder.upgradeImage.getDrawable().mutate().setColorFilter(Color.argb(255, 32, 32, 32), PorterDuff.Mode.MULTIPLY);
				environmentHolder.upgradePrice.setText(shopItem.getPriceText());
			}
			updatedChild.invalidate();
		}
	}

	/**
	 * Reapplies only tint and price color for the row's holder type. The item at position must
	 * match that type, or its cast fails.
	 */
	public synchronized void updateItemState(View updatedChild, int position) {
		// A null tag, or a tag for a section or padding row, leaves the view untouched.
		if(updatedChild != null && updatedChild.getTag() != null) {
			if(updatedChild.getTag() instanceof ViewHolderEquipment) {
				ViewHolderEquipment equipmentHolder = (ViewHolderEquipment) updatedChild.getTag();
				applyEquipmentState((ShopPurchaseItem) getItemAt(position), equipmentHolder);
			} else if(updatedChild.getTag() instanceof ViewHolderGeneralUpgrade) {
				ViewHolderGeneralUpgrade generalHolder = (ViewHolderGeneralUpgrade) updatedChild.getTag();
				applyGeneralState((UpgradeLevelItem) getItemAt(position), generalHolder);
			} else if(updatedChild.getTag() instanceof ViewHolderEnvironmentUpgrade) {
				ViewHolderEnvironmentUpgrade environmentHolder = (ViewHolderEnvironmentUpgrade) updatedChild.getTag();
				applyEnvironmentState((ShopUpgradeItem) getItemAt(position), environmentHolder);
			}
		}
	}

	/**
	 * Unlocked items are skipped, leaving the assets set by updateEnvironmentView.
	 */
	public final void applyEnvironmentState(ShopUpgradeItem item, ViewHolderEnvironmentUpgrade environmentHolder) {
		if(!item.isUnlocked()) {
			// The button is clear only when the item is both available and affordable. For
			// example, an affordable but unavailable item is dimmed and its price is grey.
			if(!item.isAvailable() || !item.isAffordable()) {
				dimImage(environmentHolder.upgradeBuy);
			} else {
				clearTint(environmentHolder.upgradeBuy);
			}
			environmentHolder.upgradePrice.setTextColor(item.isAffordable() && item.isAvailable() ? Color.WHITE : Color.GRAY);
		}
	}

	public final void clearTint(ImageView view) {
		view.clearColorFilter();
	}

	public final void dimImage(ImageView view) {
		// Multiplies the button image by mid grey (123 of 255 per channel), which roughly halves
		// its brightness. clearTint removes this filter again.
		view.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Holder for a general-upgrade row, kept in the row's tag. Its fields are filled by the
	 * matching _ViewBinding class.
	 */
	public static class ViewHolderGeneralUpgrade {

		public TextView		upgradeName;

		public TextView		upgradeLevel;

		public ImageView	upgradeBack;

		public ImageView	upgradeImage;

		public TextView		upgradePrice;

		public ImageView	upgradeBuy;

		public TextView		upgradeDescription;

		/**
		 * ButterKnife.bind finds the binding class for this holder's class and runs its
		 * constructor. That constructor fills every field or throws if a view is missing.
		 */
		public ViewHolderGeneralUpgrade(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Holder for an equipment row, with no level or mainLayout field.
	 */
	public static class ViewHolderEquipment {

		public TextView		upgradeName;

		public ImageView	upgradeBack;

		public ImageView	upgradeImage;

		public TextView		upgradePrice;

		public ImageView	upgradeBuy;

		public TextView		upgradeDescription;

		public ViewHolderEquipment(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Holder for an environment row. mainLayout is the row background that updateEnvironmentView
	 * swaps between its current and select drawables.
	 */
	public static class ViewHolderEnvironmentUpgrade {

		public TextView		upgradeName;

		public ImageView	upgradeBack;

		public ImageView	upgradeImage;

		public TextView		upgradePrice;

		public ImageView	upgradeBuy;

		public TextView		upgradeDescription;

		public View			mainLayout;

		public ViewHolderEnvironmentUpgrade(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Holder for a pinned section header, with only the title text.
	 */
	public static class ViewHolderSection {

		public TextView	sectionName;

		public ViewHolderSection(View view) {
			ButterKnife.bind(this, view);
		}
	}
}

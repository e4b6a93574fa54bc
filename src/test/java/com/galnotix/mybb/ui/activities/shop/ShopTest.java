/*
 * Tests the shop reached through the game screen's shop button, which is opened through
 * openWithoutIncome. Before each test the button is clicked and the app runs until it hands over
 * an intent for ShopActivity. That shop is then started and awaited until its equipment list is
 * ready. Rows are fetched by scrolling the shop's ListView and taking the child view, with
 * equipment positions shifted by one for the header. Buys are checked in the balance, in row texts
 * and, after rereading DataManager and EconomyManager, in the saved data.
 */
package com.galnotix.mybb.ui.activities.shop;

import static com.galnotix.mybb.GameScreen.idle;
import static com.galnotix.mybb.GameScreen.text;
import static com.galnotix.mybb.GameScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.GameProgress;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.Generator;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

/** The shop as the game screen's shop button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * economy is the EconomyManager singleton, so balance added here is the balance the shop
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final EconomyManager economy = EconomyManager.getInstance();
    private ShopActivity shop;

    @Before
    public void openShopFromGameScreen() throws Exception {
        GameScreen.openWithoutIncome().get().findViewById(R.id.shop).performClick();
        Intent intent = AppStart.runUntilHandOver(app, 5_000);
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        shop = (ShopActivity) AppStart.start(intent);
        // The list fills later, so the test waits both for listReady and for the equipment adapter
        // that the shop tab uses.
        waitUntil(() -> shop.listReady && shop.adapter instanceof EquipmentAdapter);
    }

    @Test
    public void equipmentLevelIsPaidFromBalanceRefusedWhenUnaffordableAndSaved() throws Exception {
        Generator rope = economy.getGenerators().get(0);
        economy.addToBalance(new BigDecimal(100));

        // From 100, the rope's first level leaves 85, so it cost 15; its next price is 16.
        equipmentRow(0).imageBuy.performClick();
        // The dumbbells cost 100: 85 is refused.
        equipmentRow(1).imageBuy.performClick();

        assertEquals(1, rope.getLevel());
        assertEquals(0, economy.getGenerators().get(1).getLevel());
        assertEquals(85, balance());
        assertEquals(new BigDecimal(16), rope.getCurrentPrice());
        assertEquals("1", equipmentRow(0).itemLevel.getText().toString());
        // The fact row follows the third equipment: the ad service brings no native ad.
        assertEquals(shop.getString(R.string.activity_shop_fact_title), text(row(4), R.id.native_title_view));
        // Saved: the data read anew still has the level and the balance.
        DataManager.getInstance().initGameData();
        // loadData after initGameData rebuilds the economy from the reread data, not from the
        // state left in memory.
        economy.loadData();
        assertEquals(1, economy.getGenerators().get(0).getLevel());
        assertEquals(85, balance());

        // Back from the shop must start GameActivity, which the shadow application records.
        shop.onBackPressed();
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourthOwnedEquipmentShowsTheContestNoticeUntilItClosesItself() throws Exception {
        economy.addToBalance(new BigDecimal(10_000));
        // Four different equipment rows are bought with the 10 000 added, which must bring up the
        // fragment tagged Notification.
        for (int position : new int[]{0, 1, 2, 4}) equipmentRow(position).imageBuy.performClick();
        idle(100);
        DialogFragment notice = (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("Notification");
        assertEquals("Contest unlocked", text(notice.getView(), R.id.message_title));

        // After 5.5 s the fragment is gone without any click.
        idle(5_500);
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("Notification"));
    }

    @Test
    public void upgradesTabUnlocksEquipmentUpgradeBuysTierAndGymAndSelectsOwnedGym() throws Exception {
        economy.addToBalance(new BigDecimal(50_000));
        Generator rope = economy.getGenerators().get(0);
        // Ten rope levels plus one level of each of the next two generators give the upgrades tab
        // the rope upgrade in row 1.
        for (int i = 0; i < 10; i++) economy.purchase(rope);
        economy.purchase(economy.getGenerators().get(1));
        economy.purchase(economy.getGenerators().get(2));
        GameProgress progress = DataManager.getInstance().getGameProgress();
        shop.findViewById(R.id.text_Upgrades).performClick();
        waitUntil(() -> shop.listReady && shop.adapter instanceof UpgradeAdapter);
        // Balances below are measured from this snapshot, so the earlier purchases do not matter.
        long balance = balance();

        // Rows: 0 title, 1 the mastered rope's upgrade, 2 title, 3-6 tiers, 7 title, 8-12 gyms.
        click(1);
        // The rope upgrade costs 500. jump_rope being upgraded and the rope being enabled are then
        // awaited, because they follow later.
        assertEquals(balance - 500, balance());
        waitUntil(() -> progress.isUpgraded("jump_rope") && rope.isEnabled());
        assertEquals(shop.getString(R.string.shop_upgrade_purchased), text(row(1), R.id.upgradePrice));

        click(3);
        // The first tier costs 20 000, so 20 500 has been spent. The row shows level 1, and
        // level_reward reaches 1 later.
        assertEquals(balance - 20_500, balance());
        assertEquals("1", text(row(3), R.id.upgradeLevel));
        waitUntil(() -> progress.getUpgradeLevel("level_reward") == 1);

        BigDecimal income = economy.getTotalIncome();
        click(9);
        // The second gym costs 5000 (25 500 minus 20 500). It becomes active environment 1 and
        // raises total income.
        assertEquals(balance - 25_500, balance());
        assertEquals(1, progress.getActiveEnvironment());
        assertTrue(economy.getTotalIncome().compareTo(income) > 0);
        waitUntil(() -> progress.isEnvironmentUnlocked("environment_2"));

        // The owned first gym is selected for free; a locked gym and an unaffordable tier are refused.
        click(8);
        click(10);
        click(3);
        assertEquals(0, progress.getActiveEnvironment());
        assertEquals(1, LevelUpgradeManager.getInstance().getUpgrades().get(0).level);
        assertEquals(balance - 25_500, balance());
        // Income is back to its value before the second gym, so selecting gym 0 also drops that
        // gym's effect.
        assertEquals(0, economy.getTotalIncome().compareTo(income));
    }

    @Test
    public void newLevelFromThePromptRowOnlyAtTheGoalResetsProgressAndScalesPrices() throws Exception {
        economy.addToBalance(new BigDecimal("500000000"));
        List<Generator> generators = economy.getGenerators();
        // Every generator but the last gets one level, which the prompt row later shows as (9/10).
        for (Generator generator : generators.subList(0, generators.size() - 1)) economy.purchase(generator);

        // Switching tabs rebuilds the list with the prompt row: below the goal, progress and no Start.
        shop.findViewById(R.id.text_Upgrades).performClick();
        idle(500);
        shop.findViewById(R.id.text_Shop).performClick();
        waitUntil(() -> shop.listReady && shop.adapter instanceof EquipmentAdapter);
        // The prompt row is the adapter's last item; one is added for the header when it is
        // fetched.
        int prompt = shop.adapter.getCount() - 1;
        View row = row(prompt + 1);
        assertTrue(row.findViewById(R.id.cycle_level_label).isShown());
        assertTrue(text(row, R.id.cycle_level_label).contains("(9/10)"));
        assertFalse(row.findViewById(R.id.cycle_button).isShown());

        // The last buy, with the prompt row in view, reveals Start on that row.
        equipmentRow(prompt - 1).imageBuy.performClick();
        // The row is read without row(), which would scroll, so the test sees the row in view
        // refresh after the buy.
        row = shop.getChildViewAt(prompt + 1);
        assertTrue(row.findViewById(R.id.cycle_button).isShown());
        assertFalse(row.findViewById(R.id.cycle_level_label).isShown());

        row.findViewById(R.id.cycle_button).performClick();
        idle(500);
        NewLevelFragment dialog = (NewLevelFragment) shop.getSupportFragmentManager().findFragmentByTag("newLevelFragment");
        assertEquals("Level 1", dialog.header.getText().toString());
        dialog.getView().findViewById(R.id.confirm_button).performClick();
        idle(500);

        // Confirming the dialog must start GameActivity; the data is then reread to check the new
        // level.
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        DataManager.getInstance().initGameData();
        economy.loadData();
        GameProgress progress = DataManager.getInstance().getGameProgress();
        assertEquals(1, progress.getGameLevel());
        assertEquals("0", economy.getBalanceText());
        for (Generator generator : economy.getGenerators()) assertEquals(0, generator.getLevel());
        // Prices grow by 2.5 per level: 15 becomes 37.5, rounded to 38.
        assertEquals(new BigDecimal("38"), economy.getGenerators().get(0).getCurrentPrice());
        // The upgrades tab's barbell row: income 1800 x 2.5 = 4500.0.
        assertEquals("4.50K", new ShopPurchaseItem(economy.getGenerators().get(5)).getIncomeText());
        // The player's stats and the shown tutorial are kept.
        assertEquals(10, DataManager.getInstance().getStats().getItemsAmount());
        assertTrue(progress.isTutorialShown());
    }

    /** Scrolls the list to the row at this list position and returns it. */
    private View row(int listPosition) {
        // setSelection scrolls so the position gets laid out, and idling runs that layout before
        // getChildViewAt reads it.
        shop.listView.setSelection(listPosition);
        idle(100);
        return shop.getChildViewAt(listPosition);
    }

    private EquipmentAdapter.ViewHolderItem equipmentRow(int position) {
        // The list header shifts rows by one.
        return (EquipmentAdapter.ViewHolderItem) row(position + 1).getTag();
    }

    private void click(int upgradeRow) {
        row(upgradeRow).findViewById(R.id.upgradeBuy).performClick();
        idle(100);
    }

    private long balance() {
        // The balance text is parsed as a whole number, so this only works where the text shows
        // one.
        return Long.parseLong(economy.getBalanceText());
    }
}

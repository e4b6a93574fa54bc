package com.galnotix.mybb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.GameProgress;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.Generator;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.utils.achievements.AchievementManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/**
 * The economy rules, on the shipped equipment.json: jump_rope (price 15, x1.12, income 0.5),
 * dumbbells (price 100), kettlebell (price 700, income 15).
 */
@RunWith(RobolectricTestRunner.class)
public class EconomyTest {

    private EconomyManager economy;

    @Before
    public void setUp() {
        // Singletons outlive the test's Application: rebuild them from its fresh save files.
        EconomyManager.getInstance().setScoreBoard(null);
        EconomyManager.getInstance().clearListener();
        AchievementManager.getInstance().clearListener();
        reload();
    }

    /** What the app does on start and on a new level: stores, upgrades, then the economy. */
    private void reload() {
        DataManager.getInstance().initGameData();
        LevelUpgradeManager.getInstance().loadUpgrades();
        EnvironmentUpgradeManager.getInstance().loadUpgrades();
        economy = EconomyManager.getInstance();
        economy.loadData();
    }

    private Generator item(int index) {
        return economy.getGenerators().get(index);
    }

    @Test
    public void priceGrowsAndUnaffordableBuyIsRefused() {
        economy.setBalance(new BigDecimal(20));

        assertTrue(economy.purchase(item(0)));
        assertEquals(1, item(0).getLevel());
        assertEquals("5", economy.getBalanceText());
        assertEquals(new BigDecimal(16), item(0).getCurrentPrice()); // floor(15 x 1.12)

        assertFalse(economy.purchase(item(0)));
        assertEquals(1, item(0).getLevel());
        assertEquals("5", economy.getBalanceText());
    }

    @Test
    public void purchaseKeepsTheSaveAndSurvivesReload() {
        GameProgress progress = DataManager.getInstance().getGameProgress();
        progress.setTutorialShown();
        economy.setBalance(new BigDecimal(150));

        assertTrue(economy.purchase(item(0)));
        assertTrue(economy.purchase(item(1)));
        assertEquals(2, progress.getOwnedCount());

        reload();
        assertEquals(1, item(0).getLevel());
        assertEquals(1, item(1).getLevel());
        assertEquals("35", economy.getBalanceText());
        assertTrue(DataManager.getInstance().getGameProgress().isTutorialShown());
        assertEquals(2, DataManager.getInstance().getStats().getItemsAmount());
    }

    @Test
    public void tickPaysOwnedEquipmentAndTheSavedBalanceIsRestored() {
        economy.setBalance(new BigDecimal(31));
        economy.purchase(item(0));
        economy.purchase(item(0)); // level 2: 2 x 0.5 per tick, balance 0

        economy.tick(1.75, false);
        economy.tick(1.75, false);
        assertEquals("2", economy.getBalanceText());

        economy.saveState();
        reload();
        assertEquals("2", economy.getBalanceText());
        assertEquals(new BigDecimal("1.0"), economy.getTotalIncome());
    }

    @Test
    public void idlePenaltyIsAppliedAndLiftedByActivity() {
        economy.setBalance(new BigDecimal(700));
        economy.purchase(item(2));

        economy.applyPassiveBoosts();
        assertEquals(new BigDecimal("0.4"), economy.getTotalIncome()); // 15 x 0.03 (a double just below)

        IdleTimer.getInstance().onUserActivity();
        IdleTimer.getInstance().cancelCheck();
        assertEquals(new BigDecimal("15.0"), economy.getTotalIncome());
    }

    @Test
    public void newLevelResetsProgressAndKeepsLevelAndStats() {
        economy.setBalance(new BigDecimal(15));
        economy.purchase(item(0));
        DataManager.getInstance().getGameProgress().setTutorialShown();

        // NewLevelFragment's confirm path
        DataManager.getInstance().getGameProgress().reset();
        DataManager.getInstance().getStats().clearHumanLevel();
        reload();

        GameProgress progress = DataManager.getInstance().getGameProgress();
        assertEquals(1, progress.getGameLevel());
        assertEquals(0, item(0).getLevel());
        assertEquals("0", economy.getBalanceText());
        assertEquals(new BigDecimal(38), item(0).getCurrentPrice()); // 15 x 2.5, rounded
        assertTrue(progress.isTutorialShown());
        assertEquals(1, DataManager.getInstance().getStats().getItemsAmount());
    }
}

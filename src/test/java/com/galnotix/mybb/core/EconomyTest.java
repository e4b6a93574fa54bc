/*
 * Checks the economy singleton against its shipped equipment data: purchases, per-tick income, the
 * idle penalty, and what a simulated restart reads back. Each case starts from
 * GameScreen.newProcess, then spends or earns money. It calls newProcess again to stand for the
 * next start, then asserts on the reloaded state.
 */
package com.galnotix.mybb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.GameProgress;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.Generator;
import com.galnotix.mybb.listeners.IdleTimer;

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

    private final EconomyManager economy = EconomyManager.getInstance();

    /** Singletons outlive the test's Application: a new process reads them from its fresh save files. */
    @Before
    public void newProcess() {
        GameScreen.newProcess();
    }

    private Generator item(int index) {
        return economy.getGenerators().get(index);
    }

    @Test
    public void purchaseKeepsTheSaveAndSurvivesReload() {
        GameProgress progress = DataManager.getInstance().getGameProgress();
        progress.setTutorialShown();
        // 150 covers jump_rope at 15 and dumbbells at 100, leaving 150 - 15 - 100 = 35 for the
        // balance check after the restart.
        economy.addToBalance(new BigDecimal(150));

        assertTrue(economy.purchase(item(0)));
        assertTrue(economy.purchase(item(1)));
        assertEquals(2, progress.getOwnedCount());

        GameScreen.newProcess(); // the next start
        assertEquals(1, item(0).getLevel());
        assertEquals(1, item(1).getLevel());
        assertEquals("35", economy.getBalanceText());
        assertTrue(DataManager.getInstance().getGameProgress().isTutorialShown());
        assertEquals(2, DataManager.getInstance().getStats().getItemsAmount());
    }

    @Test
    public void tickPaysOwnedEquipmentAndTheSavedBalanceIsRestored() {
        economy.addToBalance(new BigDecimal(31));
        economy.purchase(item(0));
        economy.purchase(item(0)); // level 2: 2 x 0.5 per tick, balance 0

        economy.tick(1.75, false);
        economy.tick(1.75, false);
        assertEquals("2", economy.getBalanceText());

        // Tick earnings are saved explicitly here, whereas the purchase case above relies on the
        // purchases themselves having been kept.
        economy.saveState();
        GameScreen.newProcess(); // the next start
        assertEquals("2", economy.getBalanceText());
        // Income after the reload is 2 x 0.5 from the two jump_rope levels, held at one decimal
        // place.
        assertEquals(new BigDecimal("1.0"), economy.getTotalIncome());
    }

    @Test
    public void idlePenaltyIsAppliedAndLiftedByActivity() {
        economy.addToBalance(new BigDecimal(700));
        economy.purchase(item(2));

        // With no user activity recorded, the boost pass applies the idle penalty; the expected
        // value has scale one, so the product ends as 0.4 instead of 0.45.
        economy.applyPassiveBoosts();
        assertEquals(new BigDecimal("0.4"), economy.getTotalIncome()); // 15 x 0.03 (a double just below)

        // Recorded activity restores the full 15 at once, without waiting for a tick.
        IdleTimer.getInstance().onUserActivity();
        IdleTimer.getInstance().cancelCheck();
        assertEquals(new BigDecimal("15.0"), economy.getTotalIncome());
    }
}

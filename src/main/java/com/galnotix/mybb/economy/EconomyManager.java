/*
 * Runs the game's money loop from a single lazily created instance. loadData builds a Wallet, a
 * Currency seeded with the saved balance, and one Generator per equipment JSON entry, scaling
 * prices and incomes by the prestige level. tick advances the wallet so generators deposit income,
 * and click deposits click income. The buy and purchase methods check the balance, withdraw,
 * notify the listener and persist progress, mostly on background threads. Balance-changing methods
 * call updateScoreBoard, which posts a redraw to the Android main thread. The cached clickPower
 * and incomeMultiplier must be refreshed through updateClickPower and updateMultiplier when their
 * inputs change.
 */
package com.galnotix.mybb.economy;

import android.os.Handler;
import android.os.Looper;

import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.utils.achievements.AchievementManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgrade;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgrade;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;
import com.galnotix.mybb.views.ScoreBoard;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EconomyManager {
    /**
     * Volatile so that the double-checked getInstance hands every thread a fully constructed
     * manager.
     */
    private static volatile EconomyManager instance;
    private ScoreBoard scoreBoard;
    private Wallet wallet;
    private ArrayList<Generator> generators;
    private Currency currency;

    private Listener listener = null;
    /**
     * Balances above 9,999,999 switch formatBalance to NumberFormatter output.
     */
    private final BigDecimal maxDisplayValue = new BigDecimal(99_99999L);

    /**
     * With this divisor, each click adds one percent of clickPower on top of clickPower itself;
     * see click.
     */
    private final BigDecimal clickDivisor = new BigDecimal(100);
    private final BigDecimal abbreviationThreshold = new BigDecimal(5000);


    /**
     * Both stay null until loadData completes, and click reads them directly, so data must be
     * loaded before the first click.
     */
    private BigDecimal clickPower;
    private BigDecimal incomeMultiplier;

    /**
     * The unsynchronized check keeps later calls lock-free. The second check inside the lock stops
     * two threads that both saw null from each building a manager.
     */
    public static EconomyManager getInstance() {
        if (instance == null) {
            synchronized (EconomyManager.class) {
                if (instance == null) {
                    instance = new EconomyManager();
                }
            }
        }
        return instance;
    }

    public String formatIncome() {
        final BigDecimal totalIncome = getTotalIncome();

        // BigDecimal.compareTo returns exactly -1, 0 or 1, so this is a strict greater-than. An
        // income of exactly 5000 takes the toString branch, while 5000.4 rounds to 5000 and is
        // formatted.
        if (totalIncome.compareTo(abbreviationThreshold) == 1) {
            NumberFormatter.FormatterBuilder formatter = new NumberFormatter.BigDecimalFormatter(totalIncome.setScale(0, BigDecimal.ROUND_HALF_UP));
            formatter.withCommas();
            formatter.withDecimals(2);
            return formatter.build().toString();
        } else
            return totalIncome.toString();
    }


    /**
     * Sums getIncome over all generators. getGenerators loads data on first use, and an empty list
     * gives zero.
     */
    public BigDecimal getTotalIncome() {
        BigDecimal total = BigDecimal.ZERO;
        for (Generator gen : getGenerators()) {
            total = total.add(gen.getIncome());
        }
        return total;
    }

    /**
     * Income is floored at 1, or at 2.5 per prestige level. Worked: prestige 2 gives a floor of 5,
     * so a total income of 3.0 is raised to 5. Then 5 × 250 = 1250, times getEffect(0) (1250 if
     * that is 1.0), rounded up to a whole number.
     */
    public BigDecimal computePrestigeReward() {
        final int prestige = DataManager.getInstance().getGameProgress().getGameLevel();
        BigDecimal income = EconomyManager.getInstance().getTotalIncome();
        BigDecimal base = BigDecimal.ONE;
        if (prestige > 0)
            base = new BigDecimal(2.5f * prestige);
        if (income.compareTo(base) == -1)
            income = base;
        return income.multiply(new BigDecimal(250)).multiply(new BigDecimal(LevelUpgradeManager.getInstance().getEffect(0))).setScale(0, BigDecimal.ROUND_UP);
    }

    /**
     * The first call runs loadData. If a JSON entry fails, the list holds only the generators
     * built before it.
     */
    public ArrayList<Generator> getGenerators() {
        if (generators == null)
            loadData();
        return generators;

    }

    /**
     * Counts generators whose current price, the one canAffordCost checks, fits the balance.
     */
    public int countAffordable() {
        int count = 0;
        for (Generator generator : getGenerators())
            if (canAffordCost(generator))
                count++;
        return count;
    }

    /**
     * Counts generators that are mastered, not yet enabled, and whose upgrade price fits the
     * balance; these are the ones buy would accept.
     */
    public int countPurchasable() {
        int count = 0;
        for (Generator generator : getGenerators())
            if (generator.isMastered() && !(generator.isEnabled()) && canAfford(generator))
                count++;
        return count;
    }

    /**
     * Replaces wallet, currency and generators on every run. Each build registers its generator
     * with the new wallet, so tick only advances generators from the latest load.
     */
    public void loadData() {

        wallet = new Wallet();
        currency = new Currency.CurrencyBuilder(wallet).build();
        currency.setBalance(DataManager.getInstance().getGameProgress().getBalance());

        try {
            final JSONArray items = DataManager.getInstance().getEquipmentData();
            generators = new ArrayList<>();
            for (int i = 0; i < items.length(); ++i) {
                final JSONObject item = items.getJSONObject(i);

                String name;

                double priceMultiplier;
                final int prestige = DataManager.getInstance().getGameProgress().getGameLevel();

                name = item.getString("name");
                priceMultiplier = item.getDouble("price_multiplier");
                // Amounts are read as strings so BigDecimal keeps their exact decimal value.
                // getString and getDouble throw JSONException on a missing key, which ends the
                // whole loop.
                BigDecimal price = new BigDecimal(item.getString("price"));
                BigDecimal baseIncome = new BigDecimal(item.getString("income"));
                BigDecimal upgradePrice = new BigDecimal(item.getString("upgrade_price"));
                BigDecimal upgradeEffect = new BigDecimal(item.getString("upgrade_effect"));

                // Worked: at prestige 2 the boost is 5, so price "100" becomes 500 and income
                // "1.5" becomes 7.5. Prices round to whole numbers; income and effect round to one
                // decimal.
                if(prestige > 0){
                    BigDecimal boost = new BigDecimal(2.5f * prestige);
                    price = price.multiply(boost).setScale(0, BigDecimal.ROUND_HALF_UP);
                    baseIncome = baseIncome.multiply(boost).setScale(1, BigDecimal.ROUND_HALF_UP);
                    upgradePrice = upgradePrice.multiply(boost).setScale(0, BigDecimal.ROUND_HALF_UP);
                    upgradeEffect = upgradeEffect.multiply(boost).setScale(1, BigDecimal.ROUND_HALF_UP);
                }


                Generator generator = new Generator.Builder(wallet)
                        .setCurrency(currency)
                        .setName(name)
                        .setIncome(baseIncome)
                        .setPrice(price)
                        .setPriceMultiplier(priceMultiplier)
                        .setUpgradePrice(upgradePrice)
                        .setUpgradeEffect(upgradeEffect)
                        .setEnabled(DataManager.getInstance().getGameProgress().isUpgraded(name))
                        .setLevel(DataManager.getInstance().getGameProgress().getItemLevel(name))
                        .build();

                generators.add(generator);
            }
            // These steps run only after every entry has loaded. On JSONException they are
            // skipped, and clickPower and incomeMultiplier keep their previous values (null on the
            // first load).
            applyIncomeBonus();
            updateClickPower();
            updateMultiplier();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void clearListener() {
        listener = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new MultiplierUpgrade of 0.03 for each generator and applies it, which adds it to
     * that generator's upgrade list. deactivateUpgrades later finds these by that exact
     * multiplier.
     */
    public void applyPassiveBoosts() {
        for (Generator generator : getGenerators()) {
            Upgrade upgrade = new Upgrade.UpgradeFactory().forGenerator(generator)
                    .setMultiplier(0.03)
                    .build();
            upgrade.apply();
        }
    }

    public void deactivateUpgrades() {
        for (Generator generator : getGenerators()) {
            // reverting removes the upgrade from the generator's list, so iterate over a copy
            for (Upgrade.MultiplierUpgrade upgrade : new ArrayList<>(generator.getUpgrades())) {
                // Exact double equality holds because the same 0.03 literal is stored by
                // applyPassiveBoosts. Any other upgrade with that multiplier is reverted too.
                if (upgrade.getMultiplier() == 0.03) {
                    upgrade.revert();
                }
            }
        }
    }

    /**
     * Persists only the balance; levels and unlocks are saved by the purchase paths through
     * DataManager.
     */
    public void saveState() {
        DataManager.getInstance().getGameProgress().saveBalance();
    }

    /**
     * Worked: a total income of 10 gives 10 / 4 = 2.5, floored to one decimal. Without prestige
     * 2.5 stands; at prestige 2 the floor of 5 wins. It runs from loadData and on each touched
     * tick, so click power only follows income changes at those points.
     */
    private void updateClickPower() {

        final int prestige = DataManager.getInstance().getGameProgress().getGameLevel();

        BigDecimal income = getTotalIncome().divide(new BigDecimal(4), 1, RoundingMode.FLOOR);

        //minimum is 2.5 per prestige level, or 1 without prestige
        BigDecimal defaultPower = prestige > 0 ? new BigDecimal(2.5f * prestige) : BigDecimal.ONE;

        if(income.compareTo(defaultPower) == -1){
            income = defaultPower;
        }

        clickPower = income;
    }

    /**
     * Sums getEffect(2) and the environment bonus, then rounds to two decimals. click uses the
     * result, so call this again when either input changes, as purchaseUpgrade does for
     * click_income.
     */
    public void updateMultiplier() {
        incomeMultiplier = new BigDecimal(LevelUpgradeManager.getInstance().getEffect(2) + EnvironmentUpgradeManager.getInstance().getCurrentBonus());
        incomeMultiplier = incomeMultiplier.setScale(2, BigDecimal.ROUND_HALF_UP);
    }


    /**
     * Sets one environment multiplier on every generator while holding the manager's lock. Within
     * these files only loadData calls it.
     */
    public void applyIncomeBonus() {
        BigDecimal bonus = new BigDecimal(EnvironmentUpgradeManager.getInstance().getCurrentMultiplier());
        synchronized (this) {
            for (Generator generator : getGenerators()) {
                generator.setMultiplier(bonus);
            }
        }
    }

    /**
     * Each call starts a new thread. onBalanceChanged therefore runs off the main thread, and
     * several notifications may arrive in any order.
     */
    public void notifyListenerAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // Read once: clearListener may run on another thread between check and call.
                    Listener current = listener;
                    if (current != null) {
                        current.onBalanceChanged();
                    }

                }
            }
        }).start();
    }

    /**
     * getCurrency loads data if needed, so wallet is set before advance. Comparing formatted
     * strings before and after means the scoreboard redraws only when the visible balance changes.
     * A touched tick also notifies the listener and recomputes click power.
     */
    public void tick(double seconds, boolean touched) {
        String balance = getCurrency().getFormattedBalance();
        wallet.advance(seconds);
        String newBalance = getCurrency().getFormattedBalance();
        if (!balance.equals(newBalance))
            updateScoreBoard(true);

        if (touched) {
            notifyListenerAsync();
            updateClickPower();
        }

    }

    /**
     * This checks the generator's upgrade price, not the current price used by canAffordCost.
     */
    public boolean canAfford(Generator generator) {
        BigDecimal price = generator.getUpgradePrice();
        // The result is -1 or 0 when price <= balance, so an exactly matching balance is enough.
        int comp = price.compareTo(getCurrency().getBalance());
        return comp == -1 || comp == 0;
    }

    public boolean canAffordCost(Generator generator) {
        BigDecimal price = generator.getCurrentPrice();
        return price.compareTo(getCurrency().getBalance()) <= 0;
    }

    public boolean canAffordUpgrade(LevelUpgrade item) {
        BigDecimal price = item.getCurrentPrice();
        int comp = price.compareTo(getCurrency().getBalance());
        return comp == -1 || comp == 0;
    }

    public boolean canAffordEnvironment(EnvironmentUpgrade item) {
        BigDecimal price = item.price;
        int comp = price.compareTo(getCurrency().getBalance());
        return comp == -1 || comp == 0;
    }

    /**
     * Pays the upgrade price. onItemBought runs on the caller's thread right away, while enabling,
     * saving and stats run on a background thread. isEnabled may therefore still be false just
     * after true is returned.
     */
    public boolean buy(Generator item) {
        boolean result = canAfford(item);
        if (result) {
            BigDecimal price = item.getUpgradePrice();
            getCurrency().withdraw(price);
            updateScoreBoard(false);
            notifyListenerAsync();
            if (listener != null)
                listener.onItemBought(item, 0);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveState();
                    item.setEnabled(true);
                    DataManager.getInstance().getStats().recordUpgradePurchase();
                    DataManager.getInstance().getGameProgress().unlockUpgrade(item);
                    AchievementManager.getInstance().checkUpgradeAchievements();
                }
            }).start();
        }

        return result;
    }

    public boolean purchaseUpgrade(LevelUpgrade item) {
        boolean result = canAffordUpgrade(item);

        if (result) {

            BigDecimal price = item.getCurrentPrice();
            getCurrency().withdraw(price);
            updateScoreBoard(false);
            notifyListenerAsync();
            // Levels up before onItemBought so the listener sees the new level; the stored level
            // is incremented later on a background thread.
            item.levelUp();
            if (listener != null)
                listener.onItemBought(item, 1);

            // Recomputes the cached incomeMultiplier at once, so the next click uses the new
            // level.
            if (item.name.equals("click_income")) {
                updateMultiplier();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveState();

                    DataManager.getInstance().getGameProgress().incrementUpgradeLevel(item.name);
                }
            }).start();
        }

        return result;
    }


    public boolean purchaseEnvironment(EnvironmentUpgrade item) {
        // A signum of balance minus price that is zero or more is the same balance >= price rule
        // the canAfford methods use.
        boolean result = getCurrency().getBalance().subtract(item.getPrice()).signum() >= 0;

        if (result) {
            BigDecimal price = item.getPrice();
            getCurrency().withdraw(price);
            updateScoreBoard(false);
            notifyListenerAsync();
            item.setUnlocked(true);
            if (listener != null)
                listener.onItemBought(item, 2);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveState();

                    DataManager.getInstance().getGameProgress().unlockEnvironment(item.name);
                }
            }).start();
        }

        return result;
    }

    /**
     * Success means item.purchase returned OK; any other result returns false with nothing else
     * done. Unlike the other purchase methods, saving, stats, achievements and levelUp all run on
     * the calling thread.
     */
    public boolean purchase(ShopItem item) {
        boolean result = item.purchase(getCurrency()) == PurchaseResult.OK;
        if (result) {
            updateScoreBoard(false);
            notifyListenerAsync();
            if (listener != null)
                listener.onPurchased(item);

            saveState();

            DataManager.getInstance().getStats().recordItemPurchase();
            AchievementManager.getInstance().checkItemAchievements();
            DataManager.getInstance().getGameProgress().levelUp(item);

        }
        return result;
    }

    /**
     * Worked: clickPower 2.5 and 10 clicks give 2.5 + 0.025 × 10 = 2.75; times a multiplier of
     * 1.00 and rounded half-up, that is 2.8. Dividing by 100 always terminates, so divide without
     * a scale cannot throw.
     */
    public synchronized BigDecimal click(long clicks) {

        BigDecimal clickIncome = clickPower.add(clickPower.divide(clickDivisor).multiply(new BigDecimal(clicks)));

        clickIncome = clickIncome.multiply(incomeMultiplier);
        clickIncome = clickIncome.setScale(1, BigDecimal.ROUND_HALF_UP);

        getCurrency().deposit(clickIncome);
        updateScoreBoard(true);
        return clickIncome;

    }

    /**
     * Saves at once and redraws without animation, unlike click.
     */
    public void addToBalance(BigDecimal value) {
        getCurrency().deposit(value);
        saveState();
        updateScoreBoard(false);
    }

    /**
     * Android views may only be touched on the main thread, so the update is posted to the main
     * looper. formatBalance runs when the runnable runs, so the board shows the balance at draw
     * time.
     */
    private synchronized void updateScoreBoard(final boolean animate) {
        // Read once: the screen may clear scoreBoard before the posted update runs.
        final ScoreBoard board = scoreBoard;
        if (board != null) {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            board.setValue(formatBalance(), animate);
                        }
                    });
        }

    }

    /**
     * Passing null stops redraws; updateScoreBoard does nothing while the board is null.
     */
    public void setScoreBoard(ScoreBoard view) {
        this.scoreBoard = view;
    }

    public int getGeneratorCount() {
        return getGenerators().size();
    }

    /**
     * The last game level: from level 3 on no new level is offered and endless mode begins.
     */
    public int getMaxLevel() {
        return 3;
    }

    private Currency getCurrency() {
        if (currency == null)
            loadData();

        return currency;
    }

    public String formatBalance() {
        // Strict greater-than: 9,999,999 itself still uses getFormattedBalance.
        if (getCurrency().getBalance().compareTo(maxDisplayValue) == 1) {
            NumberFormatter.FormatterBuilder formatter = new NumberFormatter.CurrencyFormatter(getCurrency());
            formatter.withDecimals(2);
            return formatter.build().toString();
        } else
            return getCurrency().getFormattedBalance();

    }

    public String getBalanceText() {
        return getCurrency().getFormattedBalance();
    }

    /**
     * The type passed to onItemBought is 0 for a Generator from buy, 1 for a LevelUpgrade and 2
     * for an EnvironmentUpgrade.
     */
    public interface Listener {

        void onBalanceChanged();

        void onItemBought(Object item, int type);

        void onPurchased(ShopItem item);
    }
}

/*
 * Holds the generators and currencies of one economy and drives time. advance scales elapsed
 * seconds by the wallet multiplier and passes them to each registered generator, unless the wallet
 * is disabled. Generator.Builder.build adds generators here.
 */
package com.galnotix.mybb.economy;

import com.galnotix.mybb.utils.upgrades.LevelUpgrade;

import java.io.Serializable;
import java.util.ArrayList;

public class Wallet implements Serializable {
    private ArrayList<Generator> generators = new ArrayList<>();

    private ArrayList<Currency> currencies = new ArrayList<>();
    private ArrayList<LevelUpgrade> upgrades = new ArrayList<>();
    private double multiplier = 1;
    private boolean enabled = true;

    public void addGenerator(Generator generator) {
        // Ignores null and entries already present by equals, so registering a generator twice
        // still advances it only once per call.
        if (generator != null && !generators.contains(generator)) {
            generators.add(generator);
        }
    }


    public void addCurrency(Currency currency) {
        if (currency != null && !currencies.contains(currency)) {
            currencies.add(currency);
        }
    }

    public void advance(double seconds) {

        //Multiplier implementation

        final double finalTime = multiplier * seconds;

        //act on active things only
        if (!this.enabled) return;

        //Generator progress
        for (Generator g : generators)
            g.advance(finalTime);

    }


}

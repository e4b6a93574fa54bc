/*
 * Supplies the six protein purchase product IDs as a new list on every call, so a caller can
 * change its copy without affecting later calls.
 */
package com.galnotix.mybb.utils.iab;

import java.util.ArrayList;
import java.util.Arrays;

public class InAppSkus {

    public static ArrayList<String> getProteinSkus() {
        ArrayList<String> skus = new ArrayList<>();
        String[] proteinSkus = {"sku_protein_1", "sku_protein_2", "sku_protein_3", "sku_protein_4",
                "sku_protein_5", "sku_protein_6"};
        skus.addAll(Arrays.asList(proteinSkus));
        return skus;
    }
}

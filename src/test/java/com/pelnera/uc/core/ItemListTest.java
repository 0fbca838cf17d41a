package com.pelnera.uc.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The game's product ids "a|@|b" split as UserCenterBridge.getItemsPriceInfo splits them. */
public class ItemListTest {

    @Test
    public void splitsTheGamesProductIds() {
        assertEquals(Arrays.asList("gf_gem_1", "gf_gem_2"),
                PelneraUserCenter.getInstance().getItemList("gf_gem_1|@|gf_gem_2", "\\|@\\|"));
    }
}

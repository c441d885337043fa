/*
 * Builds one ordered list that pairs each registered gun item with a whole number, filled once
 * when the class is first initialised. Other code reads the shared static list; nothing here looks
 * entries up, sorts them or checks them.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

/**
 * Has no instance members; all of its work happens in the static initialiser.
 */
public class ItemPriceList {
    /**
     * final fixes only the reference: the ObjectArrayList itself stays changeable, so any caller
     * can add, remove or reorder entries after start-up. Until one does, callers see the entries
     * in the order of the add calls below.
     */
    public static final List<ItemEntry> prices = new ObjectArrayList<>();
    static {
        // This is entry 0 in the list. The block adds 77 entries in total, so the last one,
        // gunM4a4, sits at index 76.
        prices.add(new ItemEntry(BlockfrontItems.gunColt.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunBerettaM1934.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunFnModel1910.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunM1Garand.get(), 250));
        prices.add(new ItemEntry(BlockfrontItems.gunThompson.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunGreasegun.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunBar.get(), 500));
        // The numbers are not sorted: this 150 follows three entries at 500 and comes before 800,
        // so code that wants the smallest or largest must scan the whole list.
        prices.add(new ItemEntry(BlockfrontItems.gunSpringfield.get(), 150));
        prices.add(new ItemEntry(BlockfrontItems.gunBrowning30.get(), 800));
        prices.add(new ItemEntry(BlockfrontItems.gunBazooka.get(), 450));
        prices.add(new ItemEntry(BlockfrontItems.gunP38.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunLuger.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunC96.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunM712.get(), 400));
        prices.add(new ItemEntry(BlockfrontItems.gunKar98k.get(), 150));
        prices.add(new ItemEntry(BlockfrontItems.gunMp40.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunStg44.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunMg42.get(), 800));
        prices.add(new ItemEntry(BlockfrontItems.gunPanzerschreck.get(), 450));
        prices.add(new ItemEntry(BlockfrontItems.gunGewehr43.get(), 250));
        prices.add(new ItemEntry(BlockfrontItems.gunTokarevTt33.get(), 450));
        prices.add(new ItemEntry(BlockfrontItems.gunBlysk.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunDp28.get(), 650));
        prices.add(new ItemEntry(BlockfrontItems.gunKbk29.get(), 150));
        prices.add(new ItemEntry(BlockfrontItems.gunKoppal.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunM1944.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunMg34.get(), 800));
        prices.add(new ItemEntry(BlockfrontItems.gunMosinNagant.get(), 150));
        prices.add(new ItemEntry(BlockfrontItems.gunPanzerfaust.get(), 450));
        prices.add(new ItemEntry(BlockfrontItems.gunPps43.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunPpsh.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunPtrs.get(), 150));
        prices.add(new ItemEntry(BlockfrontItems.gunTokarevAvt40.get(), 350));
        prices.add(new ItemEntry(BlockfrontItems.gunVis.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunZb26.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunType14.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunType94.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunType26.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunType38.get(), 150));
        prices.add(new ItemEntry(BlockfrontItems.gunType99.get(), 150));
        prices.add(new ItemEntry(BlockfrontItems.gunType4.get(), 250));
        prices.add(new ItemEntry(BlockfrontItems.gunType92.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunType11.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunType100.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunLeeEnfieldMk1.get(), 150));
        prices.add(new ItemEntry(BlockfrontItems.gunBrenMk1.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunVickersK.get(), 800));
        prices.add(new ItemEntry(BlockfrontItems.gunPiat.get(), 450));
        prices.add(new ItemEntry(BlockfrontItems.gunWebleyMk6.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunLeeEnfieldTurner.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunStenMk2.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunModel1935.get(), 350));
        prices.add(new ItemEntry(BlockfrontItems.gunModel38.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunModel1930.get(), 450));
        prices.add(new ItemEntry(BlockfrontItems.gunFiatRevelli.get(), 800));
        prices.add(new ItemEntry(BlockfrontItems.gunTromboncino.get(), 150));
        prices.add(new ItemEntry(BlockfrontItems.gunTromboncinoLauncher.get(), 450));
        prices.add(new ItemEntry(BlockfrontItems.gunModel1910.get(), 200));
        // These two entries carry 900, the largest number in the list.
        prices.add(new ItemEntry(BlockfrontItems.gunM2Flamethrower.get(), 900));
        prices.add(new ItemEntry(BlockfrontItems.gunFlammenwerfer34.get(), 900));
        prices.add(new ItemEntry(BlockfrontItems.gunLebel1886.get(), 150));
        // The plain and scoped Lebel1886 items are separate entries with the same number; the list
        // keeps no link between them.
        prices.add(new ItemEntry(BlockfrontItems.gunLebel1886Scoped.get(), 150));
        prices.add(new ItemEntry(BlockfrontItems.gunPistolet1935a.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunMac1931.get(), 800));
        prices.add(new ItemEntry(BlockfrontItems.gunFusil1917.get(), 250));
        prices.add(new ItemEntry(BlockfrontItems.gunMas38.get(), 500));
        prices.add(new ItemEntry(BlockfrontItems.gunBatr.get(), 100));
        prices.add(new ItemEntry(BlockfrontItems.gun1892.get(), 200));
        prices.add(new ItemEntry(BlockfrontItems.gunM30.get(), 250));
        prices.add(new ItemEntry(BlockfrontItems.gunBecker.get(), 350));
        prices.add(new ItemEntry(BlockfrontItems.gunBredaSafat.get(), 850));
        prices.add(new ItemEntry(BlockfrontItems.gunLewisgun.get(), 800));
        // At 50 this is the smallest number in the list, followed by 60 on the next line; nothing
        // enforces a lower bound.
        prices.add(new ItemEntry(BlockfrontItems.gunPanzerbuchse39.get(), 50));
        prices.add(new ItemEntry(BlockfrontItems.gunMelonCannon.get(), 60));
        prices.add(new ItemEntry(BlockfrontItems.gunType96.get(), 550));
        prices.add(new ItemEntry(BlockfrontItems.gunAk47.get(), 500));
        // The list accepts duplicates, so adding an item that already has an entry would leave two
        // entries. A lookup that stops at the first match would then see only the earlier one.
        prices.add(new ItemEntry(BlockfrontItems.gunM4a4.get(), 500));
    }
}

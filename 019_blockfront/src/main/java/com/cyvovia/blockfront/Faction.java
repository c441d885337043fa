/*
 * Defines the soldier factions: each Faction pairs a Nation with a short name, a list of Race
 * values and, for each SoldierClass, a list of Loadouts, and every Faction that gets constructed
 * adds itself to the shared factions list that the static lookups scan. A large static block fills
 * the loadouts once during class initialization. It adds entries in a fixed order, so index 0 of
 * each class list is the first entry added, and some factions copy another faction's lists after
 * that faction is complete. randomFaction, pickRandomLoadout and randomEthnicity draw from this
 * data with ThreadLocalRandom, while fromIndex and findByNationAndName map stored keys back to
 * instances. The nested Nation enum holds per-nation data (tag, display name, flag icon path,
 * allied flag, bot voices, usernames, misc item suppliers, war cry and named sounds), which its
 * own static block fills after all eight constants exist.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every instance is appended to factions, including any built outside this class through the
 * public constructor, so it becomes visible to randomFaction, fromIndex and findByNationAndName.
 * The mutable public fields ethnicities and loadouts mean the data set up in the static block can
 * still be replaced by other code afterwards.
 */
public final class Faction {
   /**
    * Declared before the constants because static initializers run in textual order. Each
    * constant's constructor calls factions.add, so if this field came later it would still be null
    * at that point and the add would throw a NullPointerException. List order is creation order:
    * US_AIRBORNE is element 0 and FRANCE_INFANTRY is the last of the 18 constants declared here.
    */
   public static final List<Faction> factions = new ObjectArrayList<>();
   /**
    * Indices are grouped by nation in steps of ten (0 to 3 for UNITED_STATES, 10 to 14 for
    * NAZI_GERMANY, 20 to 23 for GREAT_BRITAIN, then 30, 40, 50, 60 and 70 for one faction each).
    * They need to stay unique, because fromIndex returns the first match in list order.
    * setEthnicities runs inside the initializer and returns this, so the constant is stored
    * already holding its replaced list. Example: US_AIRBORNE gives CAUCASIAN or BLACK with chance
    * 1/2 each.
    */
   public static final Faction US_AIRBORNE = new Faction(0, Faction.Nation.UNITED_STATES, "airborne").setEthnicities(List.of(Race.CAUCASIAN, Race.BLACK));
   public static final Faction US_MARINES = new Faction(1, Faction.Nation.UNITED_STATES, "marines").setEthnicities(List.of(Race.CAUCASIAN, Race.BLACK));
   public static final Faction US_INFANTRY = new Faction(2, Faction.Nation.UNITED_STATES, "infantry").setEthnicities(List.of(Race.CAUCASIAN, Race.BLACK));
   public static final Faction US_CONTINENTAL = new Faction(3, Faction.Nation.UNITED_STATES, "continental").setEthnicities(List.of(Race.CAUCASIAN, Race.BLACK));
   /**
    * No setEthnicities call here, so this faction and the other German ones keep the default
    * one-element list, and randomEthnicity always yields CAUCASIAN for them.
    */
   public static final Faction GER_WEHRMACHT = new Faction(10, Faction.Nation.NAZI_GERMANY, "wehrmacht");
   public static final Faction GER_AFRIKAKORPS = new Faction(11, Faction.Nation.NAZI_GERMANY, "afrikakorps");
   public static final Faction GER_SS = new Faction(12, Faction.Nation.NAZI_GERMANY, "ss");
   public static final Faction GER_SNOW = new Faction(13, Faction.Nation.NAZI_GERMANY, "snow");
   public static final Faction GER_PANZER = new Faction(14, Faction.Nation.NAZI_GERMANY, "panzer");
   public static final Faction GB_INFANTRY = new Faction(20, Faction.Nation.GREAT_BRITAIN, "infantry").setEthnicities(List.of(Race.CAUCASIAN, Race.BLACK));
   public static final Faction GB_AFRICA = new Faction(21, Faction.Nation.GREAT_BRITAIN, "africa").setEthnicities(List.of(Race.CAUCASIAN, Race.BLACK));
   public static final Faction GB_PARACHUTE = new Faction(22, Faction.Nation.GREAT_BRITAIN, "parachute").setEthnicities(List.of(Race.CAUCASIAN, Race.BLACK));
   public static final Faction GB_REGULARS = new Faction(23, Faction.Nation.GREAT_BRITAIN, "regulars").setEthnicities(List.of(Race.CAUCASIAN, Race.BLACK));
   /**
    * Seven factions share the name "infantry" (US, GB, USSR, POLAND, JAPAN, ITALY and FRANCE). A
    * name alone therefore does not identify a faction, and findByNationAndName needs the nation as
    * well.
    */
   public static final Faction USSR_INFANTRY = new Faction(30, Faction.Nation.SOVIET_UNION, "infantry");
   public static final Faction POLAND_INFANTRY = new Faction(40, Faction.Nation.POLAND, "infantry");
   /**
    * A single-entry list, so randomEthnicity always returns ASIAN for JAPAN_INFANTRY.
    */
   public static final Faction JAPAN_INFANTRY = new Faction(50, Faction.Nation.JAPAN, "infantry").setEthnicities(List.of(Race.ASIAN));
   public static final Faction ITALY_INFANTRY = new Faction(60, Faction.Nation.ITALY, "infantry");
   public static final Faction FRANCE_INFANTRY = new Faction(70, Faction.Nation.FRANCE, "infantry");
   /**
    * Stored as a byte, so constructor arguments above 127 wrap around. Example: new Faction(200,
    * ...) would store -56, and getIndex would then return -56. The shown values 0 to 70 all fit
    * without change.
    */
   public final byte index;
   /**
    * Compared by identity in findByNationAndName, which works because enum constants are
    * singletons.
    */
   public final Faction.Nation nation;
   /**
    * Unique only within a nation, as the repeated "infantry" shows; matched case-sensitively with
    * equals.
    */
   public final String name;
   /**
    * Starts as the immutable List.of(CAUCASIAN), and every faction without setEthnicities keeps
    * it. The field is replaced as a whole rather than edited. An empty list would make
    * randomEthnicity throw.
    */
   public List<Race> ethnicities = List.of(Race.CAUCASIAN);
   /**
    * EnumMap keyed by class, so iteration follows SoldierClass declaration order and null keys are
    * rejected. Each value list keeps insertion order, so index 0 is the first loadout added for
    * that class. Within this class only addLoadout and copyLoadoutsFrom write to it.
    */
   public Map<SoldierClass, List<Loadout>> loadouts = new EnumMap<>(SoldierClass.class);

   /**
    * Adds this to factions as a side effect, with no duplicate check. Two factions with the same
    * index, or the same nation and name, both stay in the list, and each lookup returns whichever
    * was created first.
    */
   public Faction(int index, @Nonnull Faction.Nation nation, @Nonnull String name) {
      // The narrowing cast keeps only the low eight bits of index, as described at the field.
      this.index = (byte)index;
      this.nation = nation;
      this.name = name;
      // Because the add happens in the constructor, the list is complete during Faction's static
      // field initialization, before the static block below adds any loadouts.
      factions.add(this);
   }

   /**
    * Picks a faction uniformly at random among those with a CLASS_RIFLEMAN loadout at index 0,
    * using rejection sampling: draw any faction, drop it if it fails the check, and draw again.
    * With the loadouts set up in the static block, all 18 factions pass, so the first draw is
    * kept. The loop has no other exit, so it needs at least one faction to qualify.
    */
   public static Faction randomFaction() {
      // null means "no acceptable faction yet" and keeps the loop running.
      Faction faction = null;

      // only factions with a first rifleman loadout are eligible
      while (faction == null) {
         // nextInt(size) yields 0 to size-1, so every list position can be drawn with equal
         // chance; with an empty factions list, nextInt(0) would throw IllegalArgumentException.
         faction = factions.get(ThreadLocalRandom.current().nextInt(factions.size()));
         // getLoadout returns null both when the class has no list and when its list is empty, so
         // either case rejects the draw. Example: a faction holding only CLASS_SNIPER entries
         // would be discarded on every draw.
         if (faction.getLoadout(SoldierClass.CLASS_RIFLEMAN, 0) == null) {
            faction = null;
         }
      }

      return faction;
   }

   /**
    * Scans in creation order and returns the first faction whose nation matches and whose name
    * equals factionName exactly. Returns null when there is none, for example (POLAND, "airborne")
    * or (UNITED_STATES, "Infantry") with a capital letter.
    */
   @Nullable
   public static Faction findByNationAndName(@Nonnull Faction.Nation nation, @Nonnull String factionName) {
      for (Faction faction : factions) {
         // Both conditions are needed: (GREAT_BRITAIN, "infantry") skips US_INFANTRY on the nation
         // test and returns GB_INFANTRY.
         if (faction.nation == nation && faction.name.equals(factionName)) {
            return faction;
         }
      }

      return null;
   }

   /**
    * Maps a stored index back to a faction by scanning in creation order. Unknown indices fall
    * back to US_AIRBORNE instead of null, so callers always get a usable faction. The byte field
    * is widened to int for the comparison: fromIndex(12) gives GER_SS, and fromIndex(-56) would
    * match a faction built with 200.
    */
   public static Faction fromIndex(int index) {
      for (Faction faction : factions) {
         // Widening keeps the sign of the byte, so an int argument of 200 never matches a stored
         // -56.
         if (faction.index == index) {
            return faction;
         }
      }

      // The fallback also covers indices inside a nation's range that were never assigned, such as
      // 4 or 15, and negative values.
      return US_AIRBORNE;
   }

   /**
    * Draws uniformly from ethnicities; with two entries each has chance 1/2.
    */
   public Race randomEthnicity() {
      // An empty list here would make nextInt(0) throw IllegalArgumentException.
      return this.ethnicities.get(ThreadLocalRandom.current().nextInt(this.ethnicities.size()));
   }

   /**
    * Replaces the list reference without copying it, so the caller's list object becomes this
    * faction's list. With the immutable List.of values used above, the stored list cannot be
    * changed through this field.
    */
   public Faction setEthnicities(@Nonnull List<Race> ethnicities) {
      this.ethnicities = ethnicities;
      // Returning this lets the call sit inside the constant's field initializer.
      return this;
   }

   /**
    * Returns the byte widened to int with its sign, so an index that wrapped on construction stays
    * negative here.
    */
   public int getIndex() {
      return this.index;
   }

   public Faction.Nation getNation() {
      return this.nation;
   }

   public String getFactionName() {
      return this.name;
   }

   /**
    * Appends to the list for soldierClass and creates that list the first time the class appears.
    * Call order therefore fixes each loadout's index, which getLoadout and randomFaction depend
    * on. Because it is private, only the static block below calls it.
    */
   private void addLoadout(@Nonnull SoldierClass soldierClass, @Nonnull Loadout loadout) {
      // computeIfAbsent creates the list and the loadout is added right after, so no empty list
      // ever ends up in the map. pickRandomLoadout relies on this, because an empty list would
      // make its inner nextInt(0) throw.
      this.loadouts.computeIfAbsent(soldierClass, key -> new ObjectArrayList<>()).add(loadout);
   }

   /**
    * Replaces this faction's loadouts with those of another faction. The source has to be fully
    * filled before the call, since loadouts added to it later are not seen by the copy. The lists
    * are new, but the Loadout objects in them are the same instances, so both factions share them.
    */
   private void copyLoadoutsFrom(@Nonnull Faction faction) {
      // Clearing first removes every earlier entry; without it, classes that this faction had but
      // the source lacks would remain.
      this.loadouts.clear();

      for (Entry<SoldierClass, List<Loadout>> entry : faction.loadouts.entrySet()) {
         // A fresh list per class means a later addLoadout on either faction changes only that
         // faction's list, even though the elements stay shared.
         this.loadouts.put(entry.getKey(), new ObjectArrayList<>(entry.getValue()));
      }
   }

   /**
    * First draws a class uniformly from the classes present, then a loadout uniformly within that
    * class, so each class gets the same share. USSR_INFANTRY has eight classes: its single
    * CLASS_COMMANDER loadout is drawn with chance 1/8, while each of its three rifleman loadouts
    * gets 1/24. With botFriendlyOnly set, draws from classes whose isBotFriendly is false are
    * discarded and repeated, which needs at least one bot-friendly class to be present. An empty
    * map makes the first nextInt(0) throw.
    */
   public Loadout pickRandomLoadout(boolean botFriendlyOnly) {
      Loadout loadout = null;
      // Copies the entries into a list on every call so that one can be chosen by random position,
      // since EnumMap has no indexed access.
      List<Entry<SoldierClass, List<Loadout>>> list = new ObjectArrayList<>(this.loadouts.entrySet());
      // null only before the first draw. Afterwards it always holds the key of the last entry
      // drawn, which is never null because EnumMap rejects null keys.
      SoldierClass soldierClass = null;

      // draw again while the drawn class is not usable by bots, if that is required
      while (loadout == null || botFriendlyOnly && soldierClass != null && !soldierClass.isBotFriendly()) {
         // Each pass redraws both the class and the loadout, so a rejected class has no effect on
         // the next draw.
         Entry<SoldierClass, List<Loadout>> entry = list.get(ThreadLocalRandom.current().nextInt(list.size()));
         // Kept outside the loop so the while condition can test the class of the latest draw.
         soldierClass = entry.getKey();
         // Picks uniformly within the chosen class. Example: US_AIRBORNE has nine classes with
         // three entries each, so any single entry comes out with chance 1/9 × 1/3 = 1/27.
         loadout = entry.getValue().get(ThreadLocalRandom.current().nextInt(entry.getValue().size()));
      }

      return loadout;
   }

   /**
    * Returns the loadout at a given position in the class's list, or null when the class has no
    * list or the index is past the end. Positions follow addLoadout order. For US_AIRBORNE's
    * CLASS_SNIPER, index 0 is the entry without setRank, 1 the setRank(2500) entry, 2 the
    * setRank(5000) entry, and 3 gives null.
    */
   @Nullable
   public Loadout getLoadout(@Nonnull SoldierClass soldierClass, int index) {
      // Walks the entries in SoldierClass order and stops at the matching key, which gives the
      // same result a direct map get would.
      for (Entry<SoldierClass, List<Loadout>> entry : this.loadouts.entrySet()) {
         if (entry.getKey() == soldierClass) {
            List<Loadout> list = entry.getValue();
            // Only the upper bound is checked; a negative index passes this test, and list.get
            // then throws IndexOutOfBoundsException.
            if (list.size() > index) {
               return list.get(index);
            }

            // Returned as soon as the class matches but the index is too large; the scan does not
            // go on to later entries.
            return null;
         }
      }

      // Reached when the class has no list at all, for example CLASS_LIGHT_RIFLEMAN for
      // USSR_INFANTRY or CLASS_ROCKET for JAPAN_INFANTRY.
      return null;
   }

   static {
      // Runs once, after all constants above exist and have added themselves to factions. Every
      // item comes from a FeatureRegistry registry object through get(), so Faction must first be
      // used after those objects are filled. Where a class has three entries they come in this
      // order: no setRank, then setRank(2500), then setRank(5000). This first CLASS_RIFLEMAN entry
      // is the index-0 loadout that makes US_AIRBORNE eligible in randomFaction.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunSpringfield.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get(), 1))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get(), 1))
      );
      // Second rifleman entry, at index 1; getLoadout(CLASS_RIFLEMAN, 1) returns it, while
      // randomFaction only ever checks index 0.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunSpringfield.get()),
               new ItemStack(FeatureRegistry.gunBerettaM1934.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get(), 2))
            .setRank(2500)
      );
      // Third entry, at index 2. Once CLASS_RIFLEMAN is the drawn class, each of the three entries
      // has chance 1/3 in pickRandomLoadout.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunSpringfield.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get(), 2))
            .setRank(5000)
      );
      // First CLASS_LIGHT_RIFLEMAN add for this faction, so addLoadout creates that class's list
      // here; this entry has no extras.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
            SoldierClass.CLASS_LIGHT_RIFLEMAN,
            new ItemStack(FeatureRegistry.gunM1Garand.get()),
            new ItemStack(FeatureRegistry.gunColt.get()),
            new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
         )
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_LIGHT_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunM1Garand.get()),
               new ItemStack(FeatureRegistry.gunBerettaM1934.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get(), 1))
            .setRank(2500)
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_LIGHT_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunM1Carbine.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get(), 1))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get(), 1))
            .setRank(5000)
      );
      // new ItemStack(item) has a count of 1, so these extras hold the same amount as the explicit
      // count of 1 used in the rifleman entries above.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunThompson.get()),
               new ItemStack(FeatureRegistry.gunBerettaM1934.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get()))
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunTrenchgun.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get()))
            .setRank(2500)
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunGreasegun.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get()))
            .setRank(5000)
      );
      // The count passed to ItemStack sets how many of an extra the loadout holds: one ammo bag
      // here and two in the setRank(2500) entry that follows.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunBar.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get()))
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunBar.get()),
               new ItemStack(FeatureRegistry.gunBerettaM1934.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get(), 2))
            .setRank(2500)
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunThompson.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentLandmine.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get(), 2))
            .setRank(5000)
      );
      // Medic extras use explicit counts as well: four syringes in this entry and in the next, and
      // eight in the setRank(5000) entry.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunTrenchgun.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get(), 1))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 4))
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunSpringfield.get()),
               new ItemStack(FeatureRegistry.gunBerettaM1934.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 4))
            .setRank(2500)
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunTrenchgun.get()),
               new ItemStack(FeatureRegistry.gunM1Carbine.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 8))
            .setRank(5000)
      );
      // The primary stack is a new stack passed through FirearmItem.withScope with true and then
      // m_41777_. It is the same Springfield item as in the rifleman entries, so the difference
      // lies in the stack state that withScope sets, not in the item.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
            SoldierClass.CLASS_SNIPER,
            FirearmItem.withScope(new ItemStack(FeatureRegistry.gunSpringfield.get()), true).m_41777_(),
            new ItemStack(FeatureRegistry.gunColt.get()),
            new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
         )
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunSpringfield.get()), true).m_41777_(),
               new ItemStack(FeatureRegistry.gunBerettaM1934.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get(), 2))
            .setRank(2500)
      );
      // The setRank(5000) sniper entry applies the same scope call to a different rifle item
      // instead of the Springfield.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunM1Garand.get()), true).m_41777_(),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .setRank(5000)
      );
      // The machine gunner entries at indices 0 and 1 carry no grenade or other extras except the
      // two grenades in the setRank(2500) entry.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
            SoldierClass.CLASS_MACHINE_GUNNER,
            new ItemStack(FeatureRegistry.gunBrowning30.get()),
            new ItemStack(FeatureRegistry.gunColt.get()),
            new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
         )
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               new ItemStack(FeatureRegistry.gunBar.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get(), 2))
            .setRank(2500)
      );
      // withMagazine receives the string "drum" for this stack; the same call is made with
      // "double" for GER_WEHRMACHT and with "drum" for USSR_INFANTRY below.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               FirearmItem.withMagazine(new ItemStack(FeatureRegistry.gunThompson.get()), "drum").m_41777_(),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .setRank(5000)
      );
      // CLASS_ROCKET entries keep the same three-entry order; the class exists for US_AIRBORNE and
      // so also for the two factions that copy it.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
            SoldierClass.CLASS_ROCKET,
            new ItemStack(FeatureRegistry.gunBazooka.get()),
            new ItemStack(FeatureRegistry.gunM1Carbine.get()),
            new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
         )
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
               SoldierClass.CLASS_ROCKET,
               new ItemStack(FeatureRegistry.gunBazooka.get()),
               new ItemStack(FeatureRegistry.gunBerettaM1934.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get(), 2))
            .setRank(2500)
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
               SoldierClass.CLASS_ROCKET,
               new ItemStack(FeatureRegistry.gunBatr.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .setRank(5000)
      );
      // Each of the three commander entries puts equipmentRadio among its extras, along with
      // different grenade counts.
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunGreasegun.get()),
               new ItemStack(FeatureRegistry.gunBerettaM1934.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get(), 2))
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunGreasegun.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMk2.get(), 3))
            .setRank(2500)
      );
      US_AIRBORNE.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunThompson.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1905.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get(), 3))
            .setRank(5000)
      );
      // Has to follow the last US_AIRBORNE add above: the copy is taken at this moment, so entries
      // added to US_AIRBORNE later would not reach US_MARINES or US_INFANTRY. Each of the two gets
      // its own lists holding the same 27 Loadout instances across nine classes.
      US_MARINES.copyLoadoutsFrom(US_AIRBORNE);
      // Same source and timing as the line above; the three US factions now share Loadout objects
      // but not lists.
      US_INFANTRY.copyLoadoutsFrom(US_AIRBORNE);
      // US_CONTINENTAL copies nothing and gets a single CLASS_RIFLEMAN entry with null passed for
      // the second and third stacks. pickRandomLoadout therefore always returns this entry, and
      // with botFriendlyOnly set it needs CLASS_RIFLEMAN to be bot-friendly to return at all.
      US_CONTINENTAL.addLoadout(SoldierClass.CLASS_RIFLEMAN, new Loadout(SoldierClass.CLASS_RIFLEMAN, new ItemStack(FeatureRegistry.gunBrownbess.get()), null, null));
      // GB_INFANTRY follows the US layout: nine classes with three entries each in the same
      // setRank order, which GB_AFRICA and GB_PARACHUTE copy below.
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunLeeEnfieldMk1.get()),
               new ItemStack(FeatureRegistry.gunL9a1.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get()))
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunLeeEnfieldMk1.get()),
               new ItemStack(FeatureRegistry.gunL9a1.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get(), 2))
            .setRank(2500)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunLeeEnfieldMk1.get()),
               new ItemStack(FeatureRegistry.gunWelrod.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get(), 2))
            .setRank(5000)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
            SoldierClass.CLASS_LIGHT_RIFLEMAN,
            new ItemStack(FeatureRegistry.gunHowell.get()),
            new ItemStack(FeatureRegistry.gunL9a1.get()),
            new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
         )
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_LIGHT_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunHowell.get()),
               new ItemStack(FeatureRegistry.gunWebleyMk6.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get()))
            .setRank(2500)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_LIGHT_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunHowell.get()),
               new ItemStack(FeatureRegistry.gunL9a1.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get()))
            .setRank(5000)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunStenMk2.get()),
               new ItemStack(FeatureRegistry.gunL9a1.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get(), 2))
      );
      // The same item supplier can appear in several factions' loadouts, as gunTrenchgun does here
      // and for US_AIRBORNE. Each entry builds its own new ItemStack from it.
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunTrenchgun.get()),
               new ItemStack(FeatureRegistry.gunWebleyMk6.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get()))
            .setRank(2500)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunThompson.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get()))
            .setRank(5000)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunBrenMk1.get()),
               new ItemStack(FeatureRegistry.gunL9a1.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get()))
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunBrenMk1.get()),
               new ItemStack(FeatureRegistry.gunWelrod.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get(), 2))
            .setRank(2500)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunStenMk2.get()),
               new ItemStack(FeatureRegistry.gunWebleyMk6.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentLandmine.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get(), 2))
            .setRank(5000)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunLeeEnfieldMk1.get()),
               new ItemStack(FeatureRegistry.gunL9a1.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get()))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 4))
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunLeeEnfieldMk1.get()),
               new ItemStack(FeatureRegistry.gunWelrod.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 2))
            .setRank(2500)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunTrenchgun.get()),
               new ItemStack(FeatureRegistry.gunWebleyMk6.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 8))
            .setRank(5000)
      );
      // GB sniper entries all use the same rifle with the scope call and differ only in the
      // secondary stack and extras.
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
            SoldierClass.CLASS_SNIPER,
            FirearmItem.withScope(new ItemStack(FeatureRegistry.gunLeeEnfieldMk1.get()), true).m_41777_(),
            new ItemStack(FeatureRegistry.gunL9a1.get()),
            new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
         )
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunLeeEnfieldMk1.get()), true).m_41777_(),
               new ItemStack(FeatureRegistry.gunWelrod.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get(), 2))
            .setRank(2500)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunLeeEnfieldMk1.get()), true).m_41777_(),
               new ItemStack(FeatureRegistry.gunWebleyMk6.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .setRank(5000)
      );
      // First machine gunner entry for GB_INFANTRY, at index 0; like the US one it has no extras.
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
            SoldierClass.CLASS_MACHINE_GUNNER,
            new ItemStack(FeatureRegistry.gunVickersK.get()),
            new ItemStack(FeatureRegistry.gunL9a1.get()),
            new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
         )
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               new ItemStack(FeatureRegistry.gunBrenMk1.get()),
               new ItemStack(FeatureRegistry.gunL9a1.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get(), 2))
            .setRank(2500)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               new ItemStack(FeatureRegistry.gunBrowning30.get()),
               new ItemStack(FeatureRegistry.gunColt.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .setRank(5000)
      );
      // GB_INFANTRY's CLASS_ROCKET entries occupy the same class key as the US ones, so
      // getLoadout(CLASS_ROCKET, i) works the same way across these factions.
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
            SoldierClass.CLASS_ROCKET,
            new ItemStack(FeatureRegistry.gunPiat.get()),
            new ItemStack(FeatureRegistry.gunWelrod.get()),
            new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
         )
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
               SoldierClass.CLASS_ROCKET,
               new ItemStack(FeatureRegistry.gunPiat.get()),
               new ItemStack(FeatureRegistry.gunL9a1.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get(), 2))
            .setRank(2500)
      );
      // The setRank(5000) rocket entry uses gunBatr, the same supplier as US_AIRBORNE's
      // setRank(5000) rocket entry.
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
               SoldierClass.CLASS_ROCKET,
               new ItemStack(FeatureRegistry.gunBatr.get()),
               new ItemStack(FeatureRegistry.gunWebleyMk6.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .setRank(5000)
      );
      // Commander entries again hold equipmentRadio as an extra, as in the US set.
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunStenMk2.get()),
               new ItemStack(FeatureRegistry.gunWebleyMk6.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get()))
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunStenMk2.get()),
               new ItemStack(FeatureRegistry.gunWelrod.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragMillsbomb.get(), 3))
            .setRank(2500)
      );
      GB_INFANTRY.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunThompson.get()),
               new ItemStack(FeatureRegistry.gunWelrod.get()),
               new ItemStack(FeatureRegistry.meleeKnifeFairbairnSykes.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeNo77.get()))
            .setRank(5000)
      );
      // Taken after GB_INFANTRY's last add, as with the US copies, so GB_AFRICA gets all 27 shared
      // entries in separate lists.
      GB_AFRICA.copyLoadoutsFrom(GB_INFANTRY);
      // GB_PARACHUTE gets its own lists of the same entries; GB_REGULARS is left out and receives
      // one entry of its own below.
      GB_PARACHUTE.copyLoadoutsFrom(GB_INFANTRY);
      // Same single-entry pattern as US_CONTINENTAL, with the same item and null for the other two
      // stacks, so the same bot-friendly requirement applies.
      GB_REGULARS.addLoadout(SoldierClass.CLASS_RIFLEMAN, new Loadout(SoldierClass.CLASS_RIFLEMAN, new ItemStack(FeatureRegistry.gunBrownbess.get()), null, null));
      // GER_WEHRMACHT also has three entries for each of nine classes; four other German factions
      // copy its lists below.
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunKar98k.get()),
               new ItemStack(FeatureRegistry.gunP38.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get()))
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunKar98k.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get(), 2))
            .setRank(2500)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunKar98k.get()),
               new ItemStack(FeatureRegistry.gunLuger.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get(), 2))
            .setRank(5000)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
            SoldierClass.CLASS_LIGHT_RIFLEMAN,
            new ItemStack(FeatureRegistry.gunGerLightRifle.get()),
            new ItemStack(FeatureRegistry.gunP38.get()),
            new ItemStack(FeatureRegistry.meleeKlappspaten.get())
         )
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_LIGHT_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunGerLightRifle.get()),
               new ItemStack(FeatureRegistry.gunP38.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get(), 2))
            .setRank(2500)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_LIGHT_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunGerLightRifle.get()),
               new ItemStack(FeatureRegistry.gunP38.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get()))
            .setRank(5000)
      );
      // The first assault entry's extra new ItemStack(...) without a count holds one frag grenade,
      // next to two smoke grenades.
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunMp40.get()),
               new ItemStack(FeatureRegistry.gunLuger.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get(), 2))
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunMp40.get()),
               new ItemStack(FeatureRegistry.gunP38.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get()))
            .setRank(2500)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunStg44.get()),
               new ItemStack(FeatureRegistry.gunLuger.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get()))
            .setRank(5000)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunStg44.get()),
               new ItemStack(FeatureRegistry.gunP38.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get()))
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunGerSupportRifle.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get(), 2))
            .setRank(2500)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunMp40.get()),
               new ItemStack(FeatureRegistry.gunP38.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentLandmine.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get(), 2))
            .setRank(5000)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunKar98k.get()),
               new ItemStack(FeatureRegistry.gunP38.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get()))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 4))
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunKar98k.get()),
               new ItemStack(FeatureRegistry.gunLuger.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 2))
            .setRank(2500)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunGerMedicPrimary.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 8))
            .setRank(5000)
      );
      // The scoped primary here is built by withScope on a new stack, as in the other sniper
      // entries.
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
            SoldierClass.CLASS_SNIPER,
            FirearmItem.withScope(new ItemStack(FeatureRegistry.gunKar98k.get()), true),
            new ItemStack(FeatureRegistry.gunLuger.get()),
            new ItemStack(FeatureRegistry.meleeKlappspaten.get())
         )
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunGerSupportRifle.get()), true),
               new ItemStack(FeatureRegistry.gunLuger.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get(), 2))
            .setRank(2500)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunGerLightRifle.get()), true),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .setRank(5000)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
            SoldierClass.CLASS_MACHINE_GUNNER,
            new ItemStack(FeatureRegistry.gunMg42.get()),
            new ItemStack(FeatureRegistry.gunLuger.get()),
            new ItemStack(FeatureRegistry.meleeKlappspaten.get())
         )
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               new ItemStack(FeatureRegistry.gunMg34.get()),
               new ItemStack(FeatureRegistry.gunLuger.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get(), 2))
            .setRank(2500)
      );
      // withMagazine receives "double" for this Mp40 stack in the setRank(5000) machine gunner
      // entry.
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               FirearmItem.withMagazine(new ItemStack(FeatureRegistry.gunMp40.get()), "double").m_41777_(),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .setRank(5000)
      );
      // Rocket entries for GER_WEHRMACHT use three different primaries across the three positions.
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
            SoldierClass.CLASS_ROCKET,
            new ItemStack(FeatureRegistry.gunPanzerschreck.get()),
            new ItemStack(FeatureRegistry.gunM712.get()),
            new ItemStack(FeatureRegistry.meleeKlappspaten.get())
         )
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
               SoldierClass.CLASS_ROCKET,
               new ItemStack(FeatureRegistry.gunPanzerfaust.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get(), 2))
            .setRank(2500)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
               SoldierClass.CLASS_ROCKET,
               new ItemStack(FeatureRegistry.gunPanzerbuchse39.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .setRank(5000)
      );
      // The commander entry at index 0 lists three extras; the order of addExtra calls is the
      // order the Loadout receives them.
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunMp40.get()),
               new ItemStack(FeatureRegistry.gunM712.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunStg44.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragStielhandgranate.get(), 3))
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
            .setRank(2500)
      );
      GER_WEHRMACHT.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunGerSupportRifle.get()),
               new ItemStack(FeatureRegistry.gunLuger.get()),
               new ItemStack(FeatureRegistry.meleeKlappspaten.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get(), 3))
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
            .setRank(5000)
      );
      // Four copies from one source, each made after GER_WEHRMACHT is complete. GER_AFRIKAKORPS,
      // GER_SS, GER_SNOW and GER_PANZER each get separate lists holding the same 27 Loadout
      // instances.
      GER_AFRIKAKORPS.copyLoadoutsFrom(GER_WEHRMACHT);
      GER_SS.copyLoadoutsFrom(GER_WEHRMACHT);
      GER_SNOW.copyLoadoutsFrom(GER_WEHRMACHT);
      GER_PANZER.copyLoadoutsFrom(GER_WEHRMACHT);
      // USSR_INFANTRY has no CLASS_LIGHT_RIFLEMAN entry, so it has eight classes rather than nine,
      // and getLoadout(CLASS_LIGHT_RIFLEMAN, 0) returns null for it. Almost every USSR entry adds
      // flagItemUssr as an extra.
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunMosinNagant.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragRgd33.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeRgd2.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get()))
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunMosinNagant.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragRgd33.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get()))
            .setRank(2500)
      );
      // The setRank(5000) rifleman entry already uses the scope call on its rifle while staying
      // under CLASS_RIFLEMAN.
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunMosinNagant.get()), true),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeRgd2.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get()))
            .setRank(5000)
      );
      // Assault entries follow the usual three-entry order; the setRank(5000) entry carries four
      // extras, the most of any USSR assault entry.
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunPpsh.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragRgd33.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeRgd2.get(), 2))
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunTrenchgun.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragRgd33.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeRgd2.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
            .setRank(2500)
      );
      // grenadeMolotov is one of the four extras here; later USSR entries use it as well.
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunPpsh.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragRgd33.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeRgd2.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeMolotov.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
            .setRank(5000)
      );
      // The first support entry also lists four extras, with the ammo bag first.
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunTokarevAvt40.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragRgd33.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeMolotov.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunBrenMk1.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeRgd2.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
            .setRank(2500)
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunPpsh.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentLandmine.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeRgd2.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
            .setRank(5000)
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunMosinNagant.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get()))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 4))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunMosinNagant.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
            .setRank(2500)
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunTrenchgun.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 8))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
            .setRank(5000)
      );
      // All three USSR sniper entries use the scope call on the same rifle and differ in their
      // secondary stacks and extras.
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunMosinNagant.get()), true),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunMosinNagant.get()), true),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeRgd2.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
            .setRank(2500)
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunMosinNagant.get()), true),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeMolotov.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
            .setRank(5000)
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               new ItemStack(FeatureRegistry.gunDp28.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get()))
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               new ItemStack(FeatureRegistry.gunBrowning30.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragRgd33.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get()))
            .setRank(2500)
      );
      // withMagazine with "drum" again, here on a Ppsh stack in the setRank(5000) machine gunner
      // entry.
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               FirearmItem.withMagazine(new ItemStack(FeatureRegistry.gunPpsh.get()), "drum"),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get()))
            .setRank(5000)
      );
      // These three entries are stored under the CLASS_ROCKET key, while each Loadout is built
      // with CLASS_SPECIALIST. getLoadout, the bot-friendly test in pickRandomLoadout and
      // copyLoadoutsFrom all go by the map key, so they treat these entries as CLASS_ROCKET.
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
               SoldierClass.CLASS_SPECIALIST,
               new ItemStack(FeatureRegistry.gunPtrs.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeMolotov.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
               SoldierClass.CLASS_SPECIALIST,
               new ItemStack(FeatureRegistry.gunBazooka.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragRgd33.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeMolotov.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
            .setRank(2500)
      );
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
               SoldierClass.CLASS_SPECIALIST,
               new ItemStack(FeatureRegistry.gunBazooka.get()),
               new ItemStack(FeatureRegistry.gunC96.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
            .setRank(5000)
      );
      // The only commander entry for USSR_INFANTRY, so that list has size 1 and
      // getLoadout(CLASS_COMMANDER, 1) returns null. This makes the entry a 1/8 draw in
      // pickRandomLoadout.
      USSR_INFANTRY.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunPps43.get()),
               new ItemStack(FeatureRegistry.gunTokarevTt33.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1940.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragRgd33.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemUssr.get(), 1))
      );
      // POLAND_INFANTRY gets exactly one entry for each of nine classes. getLoadout with an index
      // of 1 or more returns null for every class, and pickRandomLoadout gives each entry a 1/9
      // chance.
      POLAND_INFANTRY.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
            SoldierClass.CLASS_RIFLEMAN,
            new ItemStack(FeatureRegistry.gunWkw.get()),
            new ItemStack(FeatureRegistry.gunVis.get()),
            new ItemStack(FeatureRegistry.meleeKnifeWz27.get())
         )
      );
      POLAND_INFANTRY.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
            SoldierClass.CLASS_LIGHT_RIFLEMAN,
            new ItemStack(FeatureRegistry.gunKoppal.get()),
            new ItemStack(FeatureRegistry.gunVis.get()),
            new ItemStack(FeatureRegistry.meleeKnifeWz27.get())
         )
      );
      POLAND_INFANTRY.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunZb26.get()),
               new ItemStack(FeatureRegistry.gunVis.get()),
               new ItemStack(FeatureRegistry.meleeKnifeWz27.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragWz24.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeStielhandgranate.get(), 2))
      );
      POLAND_INFANTRY.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunKbk29.get()),
               new ItemStack(FeatureRegistry.gunVis.get()),
               new ItemStack(FeatureRegistry.meleeKnifeWz27.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get(), 1))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragWz24.get(), 2))
      );
      POLAND_INFANTRY.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunWkw.get()),
               new ItemStack(FeatureRegistry.gunVis.get()),
               new ItemStack(FeatureRegistry.meleeKnifeWz27.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get(), 3))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 5))
      );
      // The sniper entry uses the scope call on the same rifle item that GER_WEHRMACHT uses.
      POLAND_INFANTRY.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
            SoldierClass.CLASS_SNIPER,
            FirearmItem.withScope(new ItemStack(FeatureRegistry.gunKar98k.get()), true),
            new ItemStack(FeatureRegistry.gunVis.get()),
            new ItemStack(FeatureRegistry.meleeKnifeWz27.get())
         )
      );
      POLAND_INFANTRY.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               new ItemStack(FeatureRegistry.gunMg34.get()),
               new ItemStack(FeatureRegistry.gunVis.get()),
               new ItemStack(FeatureRegistry.meleeKnifeWz27.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentLandmine.get(), 2))
      );
      // The single CLASS_ROCKET entry has no extras.
      POLAND_INFANTRY.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
            SoldierClass.CLASS_ROCKET,
            new ItemStack(FeatureRegistry.gunPanzerfaust.get()),
            new ItemStack(FeatureRegistry.gunVis.get()),
            new ItemStack(FeatureRegistry.meleeKnifeWz27.get())
         )
      );
      POLAND_INFANTRY.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunKoppal.get()),
               new ItemStack(FeatureRegistry.gunVis.get()),
               new ItemStack(FeatureRegistry.meleeKnifeWz27.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragWz24.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
      );
      // JAPAN_INFANTRY has one entry for each of eight classes: no CLASS_LIGHT_RIFLEMAN and no
      // CLASS_ROCKET, but a CLASS_SPECIALIST key. Every entry adds flagItemJapan as an extra.
      JAPAN_INFANTRY.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunType99.get()),
               new ItemStack(FeatureRegistry.gunType26.get()),
               new ItemStack(FeatureRegistry.meleeKnifeType30.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragType97.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemJapan.get(), 1))
      );
      JAPAN_INFANTRY.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunType100.get()),
               new ItemStack(FeatureRegistry.gunType26.get()),
               new ItemStack(FeatureRegistry.meleeKnifeType30.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragType97.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeType94.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemJapan.get(), 1))
      );
      JAPAN_INFANTRY.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunType11.get()),
               new ItemStack(FeatureRegistry.gunType26.get()),
               new ItemStack(FeatureRegistry.meleeKnifeType30.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get(), 1))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragType97.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.flagItemJapan.get(), 1))
      );
      JAPAN_INFANTRY.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunType38.get()),
               new ItemStack(FeatureRegistry.gunType26.get()),
               new ItemStack(FeatureRegistry.meleeKnifeType30.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get(), 3))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 5))
            .addExtra(new ItemStack(FeatureRegistry.flagItemJapan.get(), 1))
      );
      JAPAN_INFANTRY.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunType38.get()), true),
               new ItemStack(FeatureRegistry.gunType94.get()),
               new ItemStack(FeatureRegistry.meleeKnifeType30.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.flagItemJapan.get(), 1))
      );
      JAPAN_INFANTRY.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               new ItemStack(FeatureRegistry.gunType92.get()),
               new ItemStack(FeatureRegistry.gunType14.get()),
               new ItemStack(FeatureRegistry.meleeKnifeType30.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.flagItemJapan.get(), 1))
            .addExtra(new ItemStack(FeatureRegistry.equipmentLandmine.get(), 2))
      );
      // Stored under CLASS_SPECIALIST both as map key and in the Loadout, so
      // getLoadout(CLASS_ROCKET, 0) returns null for this faction.
      JAPAN_INFANTRY.addLoadout(
         SoldierClass.CLASS_SPECIALIST,
         new Loadout(
               SoldierClass.CLASS_SPECIALIST,
               new ItemStack(FeatureRegistry.gunType4.get()),
               new ItemStack(FeatureRegistry.gunType14.get()),
               new ItemStack(FeatureRegistry.meleeKnifeType30.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragType97.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeType94.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemJapan.get(), 1))
      );
      // The commander's third stack is a sword item rather than a knife; it still fills the same
      // constructor slot.
      JAPAN_INFANTRY.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunType100.get()),
               new ItemStack(FeatureRegistry.gunType26.get()),
               new ItemStack(FeatureRegistry.meleeSwordShinGunto.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragType97.get()))
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
            .addExtra(new ItemStack(FeatureRegistry.flagItemJapan.get(), 1))
      );
      // ITALY_INFANTRY has one entry for each of nine classes, the same class set as
      // POLAND_INFANTRY.
      ITALY_INFANTRY.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
            SoldierClass.CLASS_RIFLEMAN,
            new ItemStack(FeatureRegistry.gunCarcano.get()),
            new ItemStack(FeatureRegistry.gunModel1910.get()),
            new ItemStack(FeatureRegistry.meleeKnifeM1938.get())
         )
      );
      ITALY_INFANTRY.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
            SoldierClass.CLASS_LIGHT_RIFLEMAN,
            new ItemStack(FeatureRegistry.gunModel1935.get()),
            new ItemStack(FeatureRegistry.gunModel1910.get()),
            new ItemStack(FeatureRegistry.meleeKnifeM1938.get())
         )
      );
      ITALY_INFANTRY.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunModel38.get()),
               new ItemStack(FeatureRegistry.gunModel1910.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1938.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragSrcmMod35.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmoke.get(), 2))
      );
      ITALY_INFANTRY.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunModel1930.get()),
               new ItemStack(FeatureRegistry.gunModel1910.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1938.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get(), 1))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragSrcmMod35.get(), 2))
      );
      ITALY_INFANTRY.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunCarcano.get()),
               new ItemStack(FeatureRegistry.gunModel1910.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1938.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get(), 3))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 5))
      );
      ITALY_INFANTRY.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               FirearmItem.withScope(new ItemStack(FeatureRegistry.gunCarcano.get()), true),
               new ItemStack(FeatureRegistry.gunBerettaM1934.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1938.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragSrcmMod35.get(), 1))
      );
      ITALY_INFANTRY.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               new ItemStack(FeatureRegistry.gunFiatRevelli.get()),
               new ItemStack(FeatureRegistry.gunModel1910.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1938.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentLandmine.get(), 2))
      );
      // The rocket entry's first two stacks come from two separate suppliers with related names.
      ITALY_INFANTRY.addLoadout(
         SoldierClass.CLASS_ROCKET,
         new Loadout(
               SoldierClass.CLASS_ROCKET,
               new ItemStack(FeatureRegistry.gunTromboncinoLauncher.get()),
               new ItemStack(FeatureRegistry.gunTromboncino.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1938.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragBredaMod42.get(), 2))
      );
      ITALY_INFANTRY.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunModel38.get()),
               new ItemStack(FeatureRegistry.gunModel1910.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1938.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragBredaMod42.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
      );
      // FRANCE_INFANTRY has one entry for each of nine classes, with CLASS_SPECIALIST taking the
      // place of CLASS_ROCKET.
      FRANCE_INFANTRY.addLoadout(
         SoldierClass.CLASS_RIFLEMAN,
         new Loadout(
               SoldierClass.CLASS_RIFLEMAN,
               new ItemStack(FeatureRegistry.gunLebel1886.get()),
               new ItemStack(FeatureRegistry.gunPistolet1935a.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1886.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragF1.get(), 2))
      );
      FRANCE_INFANTRY.addLoadout(
         SoldierClass.CLASS_LIGHT_RIFLEMAN,
         new Loadout(
            SoldierClass.CLASS_LIGHT_RIFLEMAN,
            new ItemStack(FeatureRegistry.gunFusil1917.get()),
            new ItemStack(FeatureRegistry.gunPistolet1935a.get()),
            new ItemStack(FeatureRegistry.meleeKnifeM1886.get())
         )
      );
      FRANCE_INFANTRY.addLoadout(
         SoldierClass.CLASS_ASSAULT,
         new Loadout(
               SoldierClass.CLASS_ASSAULT,
               new ItemStack(FeatureRegistry.gunMas38.get()),
               new ItemStack(FeatureRegistry.gunPistolet1935a.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1886.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragF1.get()))
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeFumigeneMle1916.get(), 2))
      );
      FRANCE_INFANTRY.addLoadout(
         SoldierClass.CLASS_SUPPORT,
         new Loadout(
               SoldierClass.CLASS_SUPPORT,
               new ItemStack(FeatureRegistry.gunStenMk2.get()),
               new ItemStack(FeatureRegistry.gunPistolet1935a.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1886.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentAmmoBag.get(), 1))
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragF1.get(), 2))
      );
      FRANCE_INFANTRY.addLoadout(
         SoldierClass.CLASS_MEDIC,
         new Loadout(
               SoldierClass.CLASS_MEDIC,
               new ItemStack(FeatureRegistry.gunTrenchgun.get()),
               new ItemStack(FeatureRegistry.gun1892.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1886.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalBag.get(), 3))
            .addExtra(new ItemStack(FeatureRegistry.equipmentMedicalSyringe.get(), 5))
      );
      // The scoped rifle here is an item of its own rather than a withScope call on a plain stack.
      FRANCE_INFANTRY.addLoadout(
         SoldierClass.CLASS_SNIPER,
         new Loadout(
               SoldierClass.CLASS_SNIPER,
               new ItemStack(FeatureRegistry.gunLebel1886Scoped.get()),
               new ItemStack(FeatureRegistry.gunPistolet1935a.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1886.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeSmokeFumigeneMle1916.get(), 2))
      );
      FRANCE_INFANTRY.addLoadout(
         SoldierClass.CLASS_MACHINE_GUNNER,
         new Loadout(
               SoldierClass.CLASS_MACHINE_GUNNER,
               new ItemStack(FeatureRegistry.gunMac1931.get()),
               new ItemStack(FeatureRegistry.gunPistolet1935a.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1886.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.equipmentLandmine.get(), 2))
      );
      // Keyed and built as CLASS_SPECIALIST, so for FRANCE_INFANTRY getLoadout(CLASS_ROCKET, 0)
      // returns null.
      FRANCE_INFANTRY.addLoadout(
         SoldierClass.CLASS_SPECIALIST,
         new Loadout(
            SoldierClass.CLASS_SPECIALIST,
            new ItemStack(FeatureRegistry.gunBatr.get()),
            new ItemStack(FeatureRegistry.gun1892.get()),
            new ItemStack(FeatureRegistry.meleeKnifeM1886.get())
         )
      );
      // Last add of the block; once it runs, every faction has a CLASS_RIFLEMAN entry at index 0,
      // which randomFaction requires.
      FRANCE_INFANTRY.addLoadout(
         SoldierClass.CLASS_COMMANDER,
         new Loadout(
               SoldierClass.CLASS_COMMANDER,
               new ItemStack(FeatureRegistry.gunMas38.get()),
               new ItemStack(FeatureRegistry.gun1892.get()),
               new ItemStack(FeatureRegistry.meleeKnifeM1886.get())
            )
            .addExtra(new ItemStack(FeatureRegistry.grenadeFragF1.get(), 2))
            .addExtra(new ItemStack(FeatureRegistry.equipmentRadio.get()))
      );
   }

   /**
    * Each constant holds a fixed tag, display name and allied flag from its constructor, plus
    * mutable lists and sounds filled by the static block at the end. Enum constants are shared
    * singletons, so anything added later through the public register methods is seen by every user
    * of that constant.
    */
   public static enum Nation implements StringRepresentable {
      /**
       * Tags are short lowercase keys used by fromTag, by the StringRepresentable method and in
       * the flag texture path. They need to stay unique, or fromTag would return only the first of
       * two equal tags in declaration order.
       */
      UNITED_STATES("us", "United States", true),
      NAZI_GERMANY("ger", "Nazi Germany", false),
      GREAT_BRITAIN("gb", "Great Britain", true),
      SOVIET_UNION("ussr", "Soviet Union", true),
      FRANCE("fr", "France", true),
      POLAND("pol", "Poland", true),
      JAPAN("jpn", "Japan", false),
      /**
       * isAllied is false for NAZI_GERMANY, JAPAN and ITALY and true for the other five. Only
       * getName exposes the display-name argument.
       */
      ITALY("it", "Fascist Italy", false);

      /**
       * Named sounds set by registerSound and read by getSound; registering again under the same
       * name replaces the earlier sound. The static block below registers none.
       */
      private final Object2ObjectMap<String, RegistryObject<SoundEvent>> teamSounds = new Object2ObjectOpenHashMap<>();
      /**
       * The three war cry sounds start from shared defaults and are replaced together by
       * registerWarCrySounds. In the static block only JAPAN does this, so the other seven keep
       * these defaults unless other code registers new ones.
       */
      @Nonnull
      private RegistryObject<SoundEvent> warCrySound = ModSounds.TEAM_SHARED_WARCRY;
      @Nonnull
      private RegistryObject<SoundEvent> warCrySoundDistant = ModSounds.TEAM_SHARED_WARCRY_DISTANT;
      @Nonnull
      private RegistryObject<SoundEvent> warCrySoundCommander = ModSounds.ITEM_WHISTLE_WHISTLE;
      /**
       * After the static block, GREAT_BRITAIN has two voices and every other nation has one.
       */
      private final List<BotVoices> botVoices = new ObjectArrayList<>();
      /**
       * Names are kept in registration order with no duplicate check, so a name added twice would
       * be drawn twice as often.
       */
      private final List<String> usernames = new ObjectArrayList<>();
      /**
       * Stores suppliers rather than items, so they can be registered before the items exist and
       * resolved later by whoever reads getMiscItems.
       */
      private final List<Supplier<? extends Item>> miscItems = new ObjectArrayList<>();
      /**
       * Set once in the constructor. It is the key for fromTag and the string returned by m_7912_.
       */
      private final String tag;
      private final String name;
      /**
       * Built once in the constructor from the tag; getNationIcon returns this same instance each
       * time.
       */
      private final ResourceLocation nationIcon;
      /**
       * Fixed per constant; the register methods never change it.
       */
      private final boolean isAllied;

      /**
       * Enum constructors run during class initialization, before the static block below. They
       * only set the fixed fields, and the lists above already exist because field initializers
       * run ahead of the constructor body.
       */
      private Nation(@Nonnull String tag, @Nonnull String name, boolean isAllied) {
         this.tag = tag;
         this.name = name;
         this.isAllied = isAllied;
         // Example: tag "us" gives the path "textures/misc/flag_us.png" and "jpn" gives
         // "textures/misc/flag_jpn.png"; ResourceHelper.location turns the path into the stored
         // location.
         this.nationIcon = ResourceHelper.location("textures/misc/flag_" + tag + ".png");
      }

      /**
       * Reverse of getTag: a linear scan of values() using equals. Returns null for unknown or
       * differently cased tags, so fromTag("US") gives null while fromTag("us") gives
       * UNITED_STATES.
       */
      @Nullable
      public static Faction.Nation fromTag(@Nonnull String tag) {
         for (Faction.Nation nation : values()) {
            if (nation.tag.equals(tag)) {
               return nation;
            }
         }

         return null;
      }

      /**
       * Appends to this nation's pool for getRandomUsername; the same name may sit in several
       * nations' pools without affecting the others.
       */
      public void registerName(@Nonnull String name) {
         this.usernames.add(name);
      }

      /**
       * Uniform pick: POLAND's 20 names each have chance 1/20, and each of the other nations' 16
       * names has 1/16. An empty pool makes nextInt(0) throw IllegalArgumentException.
       */
      public String getRandomUsername() {
         return this.usernames.get(ThreadLocalRandom.current().nextInt(this.usernames.size()));
      }

      /**
       * The same supplier can be registered for several nations: miscAlliedItem goes to four and
       * miscAxisItem to two in the block below.
       */
      public void registerMiscItem(@Nonnull Supplier<? extends Item> supp) {
         this.miscItems.add(supp);
      }

      /**
       * Returns the live list rather than a copy, so changes made by a caller alter this nation's
       * list for everyone. POLAND registers nothing, so its list is empty.
       */
      public List<Supplier<? extends Item>> getMiscItems() {
         return this.miscItems;
      }

      /**
       * The choice is made by RandomHelper.pick over the registered voices; for GREAT_BRITAIN that
       * means one of two.
       */
      public BotVoices getRandomBotVoice() {
         return RandomHelper.pick(this.botVoices);
      }

      /**
       * Keys are plain strings and must match exactly what callers later pass to getSound.
       */
      public void registerSound(@Nonnull String name, @Nonnull RegistryObject<SoundEvent> obj) {
         this.teamSounds.put(name, obj);
      }

      /**
       * Appends, so calling it again adds a voice instead of replacing one, as GREAT_BRITAIN's two
       * calls show.
       */
      public void registerBotVoice(@Nonnull BotVoices voice) {
         this.botVoices.add(voice);
      }

      /**
       * Replaces all three war cry sounds in one call, so there is no way to change just one
       * through this method.
       */
      public void registerWarCrySounds(
         @Nonnull RegistryObject<SoundEvent> warCrySound,
         @Nonnull RegistryObject<SoundEvent> warCrySoundDistant,
         @Nonnull RegistryObject<SoundEvent> warCrySoundCommander
      ) {
         this.warCrySound = warCrySound;
         this.warCrySoundDistant = warCrySoundDistant;
         this.warCrySoundCommander = warCrySoundCommander;
      }

      /**
       * Holds the registered war cry or the shared default; the field is never left null.
       */
      @Nonnull
      public RegistryObject<SoundEvent> getWarCrySound() {
         return this.warCrySound;
      }

      @Nonnull
      public RegistryObject<SoundEvent> getWarCrySoundDistant() {
         return this.warCrySoundDistant;
      }

      @Nonnull
      public RegistryObject<SoundEvent> getWarCrySoundCommander() {
         return this.warCrySoundCommander;
      }

      /**
       * Returns the sound registered under the name, or null when there is none; getOrDefault with
       * null gives the same result as a plain get.
       */
      @Nullable
      public RegistryObject<SoundEvent> getSound(@Nonnull String name) {
         return this.teamSounds.getOrDefault(name, null);
      }

      public String getTag() {
         return this.tag;
      }

      /**
       * Returns the display name from the constructor, which differs from both the tag and the
       * constant's own name.
       */
      public String getName() {
         return this.name;
      }

      /**
       * The path comes from the tag as shown in the constructor.
       */
      public ResourceLocation getNationIcon() {
         return this.nationIcon;
      }

      /**
       * Fixed by the constructor argument, so the split into allied and non-allied nations cannot
       * change at runtime.
       */
      public boolean isAllied() {
         return this.isAllied;
      }

      /**
       * StringRepresentable override returning the tag, so the string form and what fromTag
       * accepts are the same value.
       */
      @Nonnull
      public String m_7912_() {
         return this.tag;
      }

      static {
         // Runs after all eight constants are constructed, which is what lets it call instance
         // methods on them. Each nation registers its voice built from seven team sounds in the
         // same argument order, then its misc items, then its names; the call order becomes list
         // order.
         UNITED_STATES.registerBotVoice(
            new BotVoices(
               ModSounds.TEAM_US_BOT_GO,
               ModSounds.TEAM_US_BOT_GRENADE,
               ModSounds.TEAM_US_BOT_HURT,
               ModSounds.TEAM_US_BOT_RELOADING,
               ModSounds.TEAM_US_BOT_SPOTTED,
               ModSounds.TEAM_US_BOT_TAUNT,
               ModSounds.TEAM_US_BOT_INTRO
            )
         );
         // The US registers its own supplier first and the shared allied one second, so
         // getMiscItems lists them in that order.
         UNITED_STATES.registerMiscItem(FeatureRegistry.miscUsItem);
         UNITED_STATES.registerMiscItem(FeatureRegistry.miscAlliedItem);
         UNITED_STATES.registerName("John");
         UNITED_STATES.registerName("Roy");
         UNITED_STATES.registerName("Billy");
         UNITED_STATES.registerName("Peter");
         UNITED_STATES.registerName("Joe");
         UNITED_STATES.registerName("Bruce");
         UNITED_STATES.registerName("Willie");
         UNITED_STATES.registerName("Henry");
         UNITED_STATES.registerName("Carl");
         UNITED_STATES.registerName("Jack");
         UNITED_STATES.registerName("Arthur");
         UNITED_STATES.registerName("Wayne");
         UNITED_STATES.registerName("Terry");
         UNITED_STATES.registerName("Lawrence");
         UNITED_STATES.registerName("Douglas");
         UNITED_STATES.registerName("Steven");
         // NAZI_GERMANY's voice follows the same seven-argument pattern as the US one.
         NAZI_GERMANY.registerBotVoice(
            new BotVoices(
               ModSounds.TEAM_GER_BOT_GO,
               ModSounds.TEAM_GER_BOT_GRENADE,
               ModSounds.TEAM_GER_BOT_HURT,
               ModSounds.TEAM_GER_BOT_RELOADING,
               ModSounds.TEAM_GER_BOT_SPOTTED,
               ModSounds.TEAM_GER_BOT_TAUNT,
               ModSounds.TEAM_GER_BOT_INTRO
            )
         );
         // NAZI_GERMANY registers six misc suppliers, including three gun suppliers also used in
         // the German loadouts above.
         NAZI_GERMANY.registerMiscItem(FeatureRegistry.miscGerItem);
         NAZI_GERMANY.registerMiscItem(FeatureRegistry.gunGerMedicPrimary);
         NAZI_GERMANY.registerMiscItem(FeatureRegistry.miscGerItemExtra);
         NAZI_GERMANY.registerMiscItem(FeatureRegistry.miscAxisItem);
         NAZI_GERMANY.registerMiscItem(FeatureRegistry.gunPanzerbuchse39);
         NAZI_GERMANY.registerMiscItem(FeatureRegistry.gunMg34);
         NAZI_GERMANY.registerName("Hans");
         NAZI_GERMANY.registerName("Michael");
         NAZI_GERMANY.registerName("Helmut");
         NAZI_GERMANY.registerName("Gerhard");
         NAZI_GERMANY.registerName("Reiner");
         NAZI_GERMANY.registerName("Rolf");
         NAZI_GERMANY.registerName("Klaus");
         NAZI_GERMANY.registerName("Werner");
         NAZI_GERMANY.registerName("Karl");
         NAZI_GERMANY.registerName("Berndt");
         NAZI_GERMANY.registerName("Horst");
         NAZI_GERMANY.registerName("Peter");
         NAZI_GERMANY.registerName("Holger");
         NAZI_GERMANY.registerName("Joachim");
         NAZI_GERMANY.registerName("Herbert");
         NAZI_GERMANY.registerName("Jens");
         // FRANCE registers one voice and only the shared allied misc item.
         FRANCE.registerBotVoice(
            new BotVoices(
               ModSounds.TEAM_FR_BOT_GO,
               ModSounds.TEAM_FR_BOT_GRENADE,
               ModSounds.TEAM_FR_BOT_HURT,
               ModSounds.TEAM_FR_BOT_RELOADING,
               ModSounds.TEAM_FR_BOT_SPOTTED,
               ModSounds.TEAM_FR_BOT_TAUNT,
               ModSounds.TEAM_FR_BOT_INTRO
            )
         );
         FRANCE.registerMiscItem(FeatureRegistry.miscAlliedItem);
         FRANCE.registerName("Jean");
         FRANCE.registerName("Michel");
         FRANCE.registerName("Claude");
         FRANCE.registerName("Andre");
         FRANCE.registerName("Pierre");
         FRANCE.registerName("Jacques");
         FRANCE.registerName("Bernard");
         FRANCE.registerName("Gerard");
         FRANCE.registerName("Daniel");
         FRANCE.registerName("Rene");
         FRANCE.registerName("Robert");
         FRANCE.registerName("Henri");
         FRANCE.registerName("Roger");
         FRANCE.registerName("Marcel");
         FRANCE.registerName("Georges");
         FRANCE.registerName("Maurice");
         JAPAN.registerBotVoice(
            new BotVoices(
               ModSounds.TEAM_JPN_BOT_GO,
               ModSounds.TEAM_JPN_BOT_GRENADE,
               ModSounds.TEAM_JPN_BOT_HURT,
               ModSounds.TEAM_JPN_BOT_RELOADING,
               ModSounds.TEAM_JPN_BOT_SPOTTED,
               ModSounds.TEAM_JPN_BOT_TAUNT,
               ModSounds.TEAM_JPN_BOT_INTRO
            )
         );
         // JAPAN is the only nation in this block that replaces the default war cry set, so its
         // three getters return these sounds instead of the defaults.
         JAPAN.registerWarCrySounds(ModSounds.TEAM_JPN_BANZAI, ModSounds.TEAM_JPN_BANZAI_DISTANT, ModSounds.TEAM_JPN_BANZAI_COMMANDER);
         JAPAN.registerMiscItem(FeatureRegistry.miscJpnItem);
         JAPAN.registerName("Koichi");
         JAPAN.registerName("Shimamura");
         JAPAN.registerName("Kamimura");
         JAPAN.registerName("Murakami");
         JAPAN.registerName("Kanji");
         JAPAN.registerName("Akiyama");
         JAPAN.registerName("Dewa");
         JAPAN.registerName("Kataoka");
         JAPAN.registerName("Misu");
         JAPAN.registerName("Uryu");
         JAPAN.registerName("Kabayama");
         JAPAN.registerName("Matsumura");
         JAPAN.registerName("Nashiba");
         JAPAN.registerName("Shibayama");
         JAPAN.registerName("Yamaya");
         JAPAN.registerName("Tetsutaro");
         // GREAT_BRITAIN's first voice; the next call appends a second one instead of replacing
         // it.
         GREAT_BRITAIN.registerBotVoice(
            new BotVoices(
               ModSounds.TEAM_GB_BOT_GO,
               ModSounds.TEAM_GB_BOT_GRENADE,
               ModSounds.TEAM_GB_BOT_HURT,
               ModSounds.TEAM_GB_BOT_RELOADING,
               ModSounds.TEAM_GB_BOT_SPOTTED,
               ModSounds.TEAM_GB_BOT_TAUNT,
               ModSounds.TEAM_GB_BOT_INTRO
            )
         );
         // With two voices, getRandomBotVoice for GREAT_BRITAIN can return either one.
         GREAT_BRITAIN.registerBotVoice(
            new BotVoices(
               ModSounds.TEAM_GB_SCOT_BOT_GO,
               ModSounds.TEAM_GB_SCOT_BOT_GRENADE,
               ModSounds.TEAM_GB_SCOT_BOT_HURT,
               ModSounds.TEAM_GB_SCOT_BOT_RELOADING,
               ModSounds.TEAM_GB_SCOT_BOT_SPOTTED,
               ModSounds.TEAM_GB_SCOT_BOT_TAUNT,
               ModSounds.TEAM_GB_SCOT_BOT_INTRO
            )
         );
         // GREAT_BRITAIN's own supplier comes before the shared allied one, the same order the US
         // uses.
         GREAT_BRITAIN.registerMiscItem(FeatureRegistry.miscGbItem);
         GREAT_BRITAIN.registerMiscItem(FeatureRegistry.miscAlliedItem);
         GREAT_BRITAIN.registerName("Noah");
         GREAT_BRITAIN.registerName("Leo");
         GREAT_BRITAIN.registerName("Archie");
         GREAT_BRITAIN.registerName("Freddie");
         GREAT_BRITAIN.registerName("Oliver");
         GREAT_BRITAIN.registerName("Oscar");
         GREAT_BRITAIN.registerName("Arthur");
         GREAT_BRITAIN.registerName("Alfie");
         GREAT_BRITAIN.registerName("Theor");
         GREAT_BRITAIN.registerName("George");
         GREAT_BRITAIN.registerName("Charlie");
         GREAT_BRITAIN.registerName("Thomas");
         GREAT_BRITAIN.registerName("Henry");
         GREAT_BRITAIN.registerName("Jack");
         GREAT_BRITAIN.registerName("William");
         GREAT_BRITAIN.registerName("Alexander");
         // SOVIET_UNION registers one voice and, below, only the shared allied misc item.
         SOVIET_UNION.registerBotVoice(
            new BotVoices(
               ModSounds.TEAM_RUS_BOT_GO,
               ModSounds.TEAM_RUS_BOT_GRENADE,
               ModSounds.TEAM_RUS_BOT_HURT,
               ModSounds.TEAM_RUS_BOT_RELOADING,
               ModSounds.TEAM_RUS_BOT_SPOTTED,
               ModSounds.TEAM_RUS_BOT_TAUNT,
               ModSounds.TEAM_RUS_BOT_INTRO
            )
         );
         // Fourth nation given miscAlliedItem; all four share the same supplier object.
         SOVIET_UNION.registerMiscItem(FeatureRegistry.miscAlliedItem);
         SOVIET_UNION.registerName("Voroshilov");
         SOVIET_UNION.registerName("Mikhail");
         SOVIET_UNION.registerName("Alexander");
         SOVIET_UNION.registerName("Semyon");
         SOVIET_UNION.registerName("Vasily");
         SOVIET_UNION.registerName("Grigory");
         SOVIET_UNION.registerName("Georgy");
         SOVIET_UNION.registerName("Zhukov");
         SOVIET_UNION.registerName("Blyukher");
         SOVIET_UNION.registerName("Joseph");
         SOVIET_UNION.registerName("Ivan");
         SOVIET_UNION.registerName("Leonid");
         SOVIET_UNION.registerName("Rodion");
         SOVIET_UNION.registerName("Fyodor");
         SOVIET_UNION.registerName("Kirill");
         SOVIET_UNION.registerName("Nikolai");
         // ITALY registers the shared axis supplier before its own, the reverse of the US and GB
         // order.
         ITALY.registerBotVoice(
            new BotVoices(
               ModSounds.TEAM_IT_BOT_GO,
               ModSounds.TEAM_IT_BOT_GRENADE,
               ModSounds.TEAM_IT_BOT_HURT,
               ModSounds.TEAM_IT_BOT_RELOADING,
               ModSounds.TEAM_IT_BOT_SPOTTED,
               ModSounds.TEAM_IT_BOT_TAUNT,
               ModSounds.TEAM_IT_BOT_INTRO
            )
         );
         ITALY.registerMiscItem(FeatureRegistry.miscAxisItem);
         ITALY.registerMiscItem(FeatureRegistry.miscItItem);
         ITALY.registerName("Abramo");
         ITALY.registerName("Alessandro");
         ITALY.registerName("Alessio");
         ITALY.registerName("Brando");
         ITALY.registerName("Daniel");
         ITALY.registerName("Davide");
         ITALY.registerName("Diego");
         ITALY.registerName("Emanuele");
         ITALY.registerName("Federico");
         ITALY.registerName("Filippo");
         ITALY.registerName("Gabriel");
         ITALY.registerName("Jacopo");
         ITALY.registerName("Leonardo");
         ITALY.registerName("Lorenzo");
         ITALY.registerName("Manuel");
         ITALY.registerName("Stefano");
         // POLAND registers a voice and names but no misc item and no war cry sounds, so
         // getMiscItems is empty and the war cries stay at the defaults.
         POLAND.registerBotVoice(
            new BotVoices(
               ModSounds.TEAM_POL_BOT_GO,
               ModSounds.TEAM_POL_BOT_GRENADE,
               ModSounds.TEAM_POL_BOT_HURT,
               ModSounds.TEAM_POL_BOT_RELOADING,
               ModSounds.TEAM_POL_BOT_SPOTTED,
               ModSounds.TEAM_POL_BOT_TAUNT,
               ModSounds.TEAM_POL_BOT_INTRO
            )
         );
         // Twenty names for POLAND, four more than each other nation; they are stored exactly as
         // written, including non-ASCII letters.
         POLAND.registerName("Zygmunt");
         POLAND.registerName("Władysław");
         POLAND.registerName("Czesław");
         POLAND.registerName("Stanisław");
         POLAND.registerName("Józef");
         POLAND.registerName("Jan");
         POLAND.registerName("Kazimierz");
         POLAND.registerName("Tomasz");
         POLAND.registerName("Andrzej");
         POLAND.registerName("Ludwik");
         POLAND.registerName("Zdzisław");
         POLAND.registerName("Henryk");
         POLAND.registerName("Marian");
         POLAND.registerName("Bolesław");
         POLAND.registerName("Walerian");
         POLAND.registerName("Stefan");
         POLAND.registerName("Antoni");
         POLAND.registerName("Franciszek");
         POLAND.registerName("Edward");
         POLAND.registerName("Roman");
      }
   }
}

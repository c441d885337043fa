/*
 * Declares the mod's sound events as static DeferredHolder fields, each created by register, which
 * queues a lazily built SoundEvent on one DeferredRegister and records the holder in
 * registeredSoundsByKey under its full location string. Static initialization runs in textual
 * order: first the register and the collections, then every holder field, then the static block
 * that fills snapSounds and memeSoundsByName, then the alias fields that follow it, which reuse
 * existing holders and register nothing new. findSoundEvent and findKey scan registeredSoundsByKey
 * in opposite directions, from an id string to an event and from an event back to its stored key.
 * Callers reach sounds through the fields, through snapSounds by index, or through
 * memeSoundsByName by short name.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds every sound event of the mod as a static DeferredHolder, plus name-based lookups over
 * them. All holders are created during class initialization, so any first access to this class
 * (including reading soundRegister to hook it up) runs every register call below before anything
 * else.
 */
public final class Sounds {
   /**
    * The single register for all entries in this class; every register call below adds to it. A
    * DeferredRegister does not take new entries once its registry event has fired, so holders have
    * to be created here, during class initialization, and not later at runtime.
    */
   @NotNull
   public static final DeferredRegister<SoundEvent> soundRegister = DeferredRegister.create(Registries.SOUND_EVENT, "bf");
   /**
    * Short meme names mapped to holders, filled only by the static block at the end. Keys are the
    * names callers pass in, not the registry path. Look sounds up through this map rather than
    * building a path from the key.
    */
   @NotNull
   public static final Object2ObjectMap<String, DeferredHolder<SoundEvent, SoundEvent>> memeSoundsByName = new Object2ObjectOpenHashMap();
   /**
    * Keyed by location.toString() of every holder created through register. It must be declared
    * and initialized above the first register call. Static fields initialize in textual order, so
    * a register call that ran while this field was still null would throw NullPointerException
    * during class loading.
    */
   @NotNull
   public static final Object2ObjectMap<String, DeferredHolder<SoundEvent, SoundEvent>> registeredSoundsByKey = new Object2ObjectOpenHashMap();
   /**
    * The bullet snap variants, filled by the static block after the holders exist. The list index
    * matches the numeric suffix of the path: index 0 is snap.0 and index 5 is snap.5.
    */
   @NotNull
   public static final ObjectList<DeferredHolder<SoundEvent, SoundEvent>> snapSounds = new ObjectArrayList();
   /**
    * First holder. Every field from here on relies on soundRegister and registeredSoundsByKey
    * already being initialized above, so new maps or lists used by register must be declared
    * before this line. Each path must be unique. A repeated path would replace the earlier holder
    * in registeredSoundsByKey.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicMenu = register("music.menu");
   /**
    * Its path extends music.menu by one segment, yet the two are unrelated events: register builds
    * each id from its own string, and nothing in this class treats a longer path as a child or
    * variant of a shorter one.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicMenuSearching = register("music.menu.searching");
   /**
    * No alias at the end points at this holder, so code reaches it only through this field or by
    * id. For example, findSoundEvent("music.bootcamp") matches the registry key bf:music.bootcamp
    * through the prepended "bf:".
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicBootcamp = register("music.bootcamp");
   /**
    * The conclude, suspense, start, warmup and offensive cues of one music set. Each is its own
    * sound event, so adding a cue means adding both a field here and a matching sound definition
    * for its path.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeConclude = register("music.sets.europe.conclude");
   /**
    * Read again at the end as ROUND_CONCLUDE_GENERIC, while ROUND_CONCLUDE takes the plain
    * conclude holder just above. The two aliases therefore resolve to different events even though
    * their paths differ only by the trailing .generic.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeConcludeGeneric = register("music.sets.europe.conclude.generic");
   /**
    * The three suspense cues are three fields, not a list, and ROUND_SUSPENSE_ONE, _TWO and _THREE
    * map one to one onto them. A fourth cue needs its own field here and, if callers use the alias
    * style, its own alias at the end.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeSuspenseOne = register("music.sets.europe.suspense.one");
   /**
    * Aliased as ROUND_SUSPENSE_TWO. That alias reads this field by simple name, so renaming the
    * field means editing the alias initializer as well.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeSuspenseTwo = register("music.sets.europe.suspense.two");
   /**
    * Aliased as ROUND_SUSPENSE_THREE, the last of the three suspense holders.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeSuspenseThree = register("music.sets.europe.suspense.three");
   /**
    * Aliased as ROUND_START. ROUND_START_GENERIC points at the .generic holder below, which
    * mirrors the conclude pair above.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeStart = register("music.sets.europe.start");
   /**
    * Aliased as ROUND_START_GENERIC.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeStartGeneric = register("music.sets.europe.start.generic");
   /**
    * Aliased as ROUND_WARMUP, the only warmup entry in this music set.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeWarmup = register("music.sets.europe.warmup");
   /**
    * Each of the three offensive cues below is aliased by a ROUND_OFFENSIVE_ name at the end; this
    * one backs ROUND_OFFENSIVE_POINT_TAKEN.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeOffensivePointTaken = register("music.sets.europe.offensive.point.taken");
   /**
    * Backs ROUND_OFFENSIVE_REINFORCEMENTS_HINT. Hint and arrive are declared in that order, but
    * order among holders only sets class-initialization order, not the ids they receive.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeOffensiveReinforcementsHint = register("music.sets.europe.offensive.reinforcements.hint");
   /**
    * Backs ROUND_OFFENSIVE_REINFORCEMENTS_ARRIVE. With this field, each of the eleven
    * music.sets.europe holders has exactly one ROUND_ alias at the end.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> musicSetsEuropeOffensiveReinforcementsArrive = register("music.sets.europe.offensive.reinforcements.arrive");
   /**
    * Like every holder, this one is stored in registeredSoundsByKey under location.toString() for
    * the name misc.hitmarker. findKey returns that string when given the event this holder
    * produces.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> miscHitmarker = register("misc.hitmarker");
   /**
    * A separate event from blockRadioMorse further down. The paths misc.morsecode and
    * block.radio.morse share no holder, so changing one sound definition leaves the other as it
    * was.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> miscMorsecode = register("misc.morsecode");
   /**
    * A plain holder with no alias. findSoundEvent reaches it as "misc.radio.transmission" or as
    * "bf:misc.radio.transmission".
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> miscRadioTransmission = register("misc.radio.transmission");
   /**
    * Aliased at the end as LOW_HEALTH_AMBIENCE, so that name and this field are one and the same
    * holder object.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> miscHeartbeat = register("misc.heartbeat");
   /**
    * A single event for rank promotion. The summary screen's guiGameSummaryPromoted below is
    * registered independently and does not reuse this holder.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> miscRankUp = register("misc.rank.up");
   /**
    * Aliased as MISC_GORE. The nose variant on the next field has its own alias, MISC_GORE_NOSE.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> miscGore = register("misc.gore");
   /**
    * Aliased as MISC_GORE_NOSE. Its path adds .nose to misc.gore, but as with every path here that
    * suffix forms a different id rather than a variant of the same event.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> miscGoreNose = register("misc.gore.nose");
   /**
    * Start and stop are registered as two independent events. Removing either field leaves the
    * other's registration unaffected.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> miscVcStart = register("misc.vc.start");
   /**
    * The stop half of the pair above, with no alias.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> miscVcStop = register("misc.vc.stop");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> miscPatreonLink = register("misc.patreon.link");
   /**
    * The particle. prefix is only part of the id string. This holder still goes to the sound-event
    * register like every other field, because register always uses soundRegister.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> particleSurrenderpaperFall = register("particle.surrenderpaper.fall");
   /**
    * Aliased as READY_SOUND at the end. The three gui.update holders back READY_SOUND, LOOP_SOUND
    * and PREPARING_SOUND respectively.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiUpdateComplete = register("gui.update.complete");
   /**
    * Aliased as LOOP_SOUND.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiUpdateLoop = register("gui.update.loop");
   /**
    * Aliased as PREPARING_SOUND. It is declared last of the three, but declaration order does not
    * change which path each holder gets.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiUpdateStart = register("gui.update.start");
   /**
    * No alias and no lookup collection covers this holder, so it is reached only by field or by
    * id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiPrestigePrompt = register("gui.prestige.prompt");
   /**
    * The game-summary holders from here to guiGameSummaryPromoted form a group by path prefix
    * only. Nothing in this class iterates them as a set.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameSummaryIntroMapVote = register("gui.game.summary.intro.map.vote");
   /**
    * Its path extends the map-vote intro path by .conclude, which gives a separate id with its own
    * definition.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameSummaryIntroMapVoteConclude = register("gui.game.summary.intro.map.vote.conclude");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameSummaryIntroProgress = register("gui.game.summary.intro.progress");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameSummaryIntroTopPlayers = register("gui.game.summary.intro.top.players");
   /**
    * The entry and entry.final holders are distinct events, so a caller that wants the final
    * variant has to use the next field.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameSummaryTopPlayersEntry = register("gui.game.summary.top.players.entry");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameSummaryTopPlayersEntryFinal = register("gui.game.summary.top.players.entry.final");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameSummaryPromoted = register("gui.game.summary.promoted");
   /**
    * The vote holders share the prefix gui.game.vote and are otherwise unrelated. vote.vote.self
    * differs from vote.vote by one segment and is its own event.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameVoteError = register("gui.game.vote.error");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameVoteVote = register("gui.game.vote.vote");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameVoteVoteSelf = register("gui.game.vote.vote.self");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameVoteRate = register("gui.game.vote.rate");
   /**
    * The five armory defaults (shared, gun, melee, card, armor) are separate fields, and no map
    * from category to holder exists. Code that chooses by category has to switch over these fields
    * itself.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiArmoryDefaultShared = register("gui.armory.default.shared");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiArmoryDefaultGun = register("gui.armory.default.gun");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiArmoryDefaultMelee = register("gui.armory.default.melee");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiArmoryDefaultCard = register("gui.armory.default.card");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiArmoryDefaultArmor = register("gui.armory.default.armor");
   /**
    * Created during class initialization like all entries. Its holder cannot resolve an event
    * until the register has been hooked up and its registry event has fired.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiBootcampComplete = register("gui.bootcamp.complete");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiDailyrewardOpen = register("gui.dailyreward.open");
   /**
    * complete and complete.all are two ids; the second is not derived from the first.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiDailychallengeComplete = register("gui.dailychallenge.complete");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiDailychallengeCompleteAll = register("gui.dailychallenge.complete.all");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiDailychallengeReminder = register("gui.dailychallenge.reminder");
   /**
    * The three lobby holders (search, cancel, join) carry no aliases.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiLobbySearch = register("gui.lobby.search");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiLobbyCancel = register("gui.lobby.cancel");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiLobbyJoin = register("gui.lobby.join");
   /**
    * Read twice at the end, as NOTIFICATION_SLIDE and MENU_OPEN. Both names are this one holder,
    * so changing this path changes the sound for both.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiSidemenuOpen = register("gui.sidemenu.open");
   /**
    * Read twice at the end, as MENU_CLOSE and GUI_SIDEMENU_CLOSE.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiSidemenuClose = register("gui.sidemenu.close");
   /**
    * Aliased as LINK_OPEN.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiOpenurl = register("gui.openurl");
   /**
    * Read at the end as NOTIFICATION_SHOW and POPUP, two names for this single holder.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiNewmessage = register("gui.newmessage");
   /**
    * Separate from blockTypewriterType and the other block.typewriter entries, because
    * gui.typewriter is its own id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiTypewriter = register("gui.typewriter");
   /**
    * The most aliased holder in the class. BUTTON_CLICK, CLICK, SETTING_CLICK, UI_CLICK,
    * UI_SELECT, GUI_BUTTON_PRESS and ITEM_TOGGLE all refer to it, so these seven names always play
    * the same event.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiButtonPress = register("gui.button.press");
   /**
    * Aliased as UI_ALT_CLICK and GUI_BUTTON_HOVER.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiButtonHover = register("gui.button.hover");
   /**
    * Aliased as NOTIFICATION_DECLINE and UI_BACK.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiButtonBack = register("gui.button.back");
   /**
    * Aliased as NOTIFICATION_ACCEPT, UI_CONFIRM and ITEM_BUY.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiButtonForward = register("gui.button.forward");
   /**
    * No alias. gui.events.hover is a different id from the button hover above.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiEventsHover = register("gui.events.hover");
   /**
    * The three inventory holders are independent, so crate.open, item.inspect and item.trophy each
    * need their own sound definition.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiInventoryCrateOpen = register("gui.inventory.crate.open");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiInventoryItemInspect = register("gui.inventory.item.inspect");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiInventoryItemTrophy = register("gui.inventory.item.trophy");
   /**
    * The gui.intro holders from here through gui.intro.ww2 are nine separate events, and no list
    * collects them. A caller that steps through intro stages must name each field.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiIntroContent = register("gui.intro.content");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiIntroRules = register("gui.intro.rules");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiIntroRefer = register("gui.intro.refer");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiIntroDiscord = register("gui.intro.discord");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiIntroPatreon = register("gui.intro.patreon");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiIntroStudio = register("gui.intro.studio");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiIntroBlockfront = register("gui.intro.blockfront");
   /**
    * Adds .legacy to gui.intro.blockfront, which forms a separate id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiIntroBlockfrontLegacy = register("gui.intro.blockfront.legacy");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> guiIntroWw2 = register("gui.intro.ww2");
   /**
    * The commander radio group is the base path plus three suffixed ids (error.time, all, local),
    * each registered on its own.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchCommanderRadio = register("match.commander.radio");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchCommanderRadioErrorTime = register("match.commander.radio.error.time");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchCommanderRadioAll = register("match.commander.radio.all");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchCommanderRadioLocal = register("match.commander.radio.local");
   /**
    * Aliased as PING at the end.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchPingRegular = register("match.ping.regular");
   /**
    * Aliased as PING_WARNING.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchPingRegularWarning = register("match.ping.regular.warning");
   /**
    * No alias; reached by field or by id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchTip = register("match.tip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchRespawn = register("match.respawn");
   /**
    * Aliased as BOUNDARY_ENTER.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchBoundaryEnter = register("match.boundary.enter");
   /**
    * Aliased as BOUNDARY_EXIT, so code that uses that alias plays the path match.boundary.leave.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchBoundaryLeave = register("match.boundary.leave");
   /**
    * Tock is declared before tick. The two are independent ids, and their order here has no effect
    * on either.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchTock = register("match.tock");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchTick = register("match.tick");
   /**
    * The capture-point siren and tick are separate ids. Captured further down is a third, with the
    * flagpole entries declared in between.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchCapturepointSiren = register("match.capturepoint.siren");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchCapturepointTick = register("match.capturepoint.tick");
   /**
    * The flagpole holders (flap, hoist, hoist.finish) are three separate ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchFlagpoleFlap = register("match.flagpole.flap");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchFlagpoleHoist = register("match.flagpole.hoist");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchFlagpoleHoistFinish = register("match.flagpole.hoist.finish");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchCapturepointCaptured = register("match.capturepoint.captured");
   /**
    * No alias.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchPopupKills = register("match.popup.kills");
   /**
    * Aliased as MATCH_AMMOPOINT_REFILL.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchAmmopointRefill = register("match.ammopoint.refill");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchClassesChange = register("match.classes.change");
   /**
    * Dominating and revenge are two unrelated holders with no aliases.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchDominating = register("match.dominating");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchRevenge = register("match.revenge");
   /**
    * The ttt holders from here to death.traitor are grouped only by path. The win, role, randomat
    * and death entries each form their own ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTttWinInnocent = register("match.gamemode.ttt.win.innocent");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTttWinTraitor = register("match.gamemode.ttt.win.traitor");
   /**
    * Four role holders follow (detective, innocent, traitor, reveal). No map from a role to its
    * holder exists, so code must choose the field.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTttRoleDetective = register("match.gamemode.ttt.role.detective");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTttRoleInnocent = register("match.gamemode.ttt.role.innocent");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTttRoleTraitor = register("match.gamemode.ttt.role.traitor");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTttRoleReveal = register("match.gamemode.ttt.role.reveal");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTttRandomatFart = register("match.gamemode.ttt.randomat.fart");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTttDeathTraitor = register("match.gamemode.ttt.death.traitor");
   /**
    * The sg holders are a cannon with a .stereo partner and a music start/end pair.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeSgCannon = register("match.gamemode.sg.cannon");
   /**
    * The .stereo partner of the cannon above. Whoever plays the sound chooses between the two.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeSgCannonStereo = register("match.gamemode.sg.cannon.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeSgMusicStart = register("match.gamemode.sg.music.start");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeSgMusicEnd = register("match.gamemode.sg.music.end");
   /**
    * The inf holders are newround, endround, gameover, doground with its .end, and hoard.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeInfNewround = register("match.gamemode.inf.newround");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeInfEndround = register("match.gamemode.inf.endround");
   /**
    * Aliased as MATCH_GAMEMODE_INF_GAMEOVER; the other inf holders have no alias.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeInfGameover = register("match.gamemode.inf.gameover");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeInfDoground = register("match.gamemode.inf.doground");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeInfDogroundEnd = register("match.gamemode.inf.doground.end");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeInfHoard = register("match.gamemode.inf.hoard");
   /**
    * Aliased as MATCH_GAMEMODE_TDM_STREAK_END. The streak holders are separate fields, not a list,
    * so a streak count does not map to a holder by itself.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTdmStreakEnd = register("match.gamemode.tdm.streak.end");
   /**
    * No alias, unlike the streak holders around it.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTdmAnnouncerFirstblood = register("match.gamemode.tdm.announcer.firstblood");
   /**
    * The numbered streak holders step by 5 from 5 to 30, each with a matching
    * MATCH_GAMEMODE_TDM_STREAK_ alias. A streak of 15, for example, has to be mapped by caller
    * code to matchGamemodeTdmStreak15, because nothing here computes the field from the number.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTdmStreak5 = register("match.gamemode.tdm.streak.5");
   /**
    * Aliased as MATCH_GAMEMODE_TDM_STREAK_10.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTdmStreak10 = register("match.gamemode.tdm.streak.10");
   /**
    * Aliased as MATCH_GAMEMODE_TDM_STREAK_15.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTdmStreak15 = register("match.gamemode.tdm.streak.15");
   /**
    * Aliased as MATCH_GAMEMODE_TDM_STREAK_20.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTdmStreak20 = register("match.gamemode.tdm.streak.20");
   /**
    * Aliased as MATCH_GAMEMODE_TDM_STREAK_25.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTdmStreak25 = register("match.gamemode.tdm.streak.25");
   /**
    * Aliased as MATCH_GAMEMODE_TDM_STREAK_30, the highest numbered streak path.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTdmStreak30 = register("match.gamemode.tdm.streak.30");
   /**
    * Aliased as MATCH_GAMEMODE_TDM_STREAK_MAX. Its path ends in max rather than a number, so a
    * scheme that builds a path from a count cannot reach it.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeTdmStreakMax = register("match.gamemode.tdm.streak.max");
   /**
    * The dom holders are point captured and point lost, two separate ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeDomPointCaptured = register("match.gamemode.dom.point.captured");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeDomPointLost = register("match.gamemode.dom.point.lost");
   /**
    * The boot holders run from here to instructor.friendlyfire: the horn, three more entries, and
    * thirteen instructor lines.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootHorn = register("match.gamemode.boot.horn");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootJazz = register("match.gamemode.boot.jazz");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootUsa = register("match.gamemode.boot.usa");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootUsradio = register("match.gamemode.boot.usradio");
   /**
    * Thirteen instructor holders follow in this group. Each is its own field and id, and none are
    * collected in a list.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorCongratulations = register("match.gamemode.boot.instructor.congratulations");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorFulldayahead = register("match.gamemode.boot.instructor.fulldayahead");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorGogogo = register("match.gamemode.boot.instructor.gogogo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorGrenade = register("match.gamemode.boot.instructor.grenade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorNotend = register("match.gamemode.boot.instructor.notend");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorObstacle = register("match.gamemode.boot.instructor.obstacle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorPickupweapon = register("match.gamemode.boot.instructor.pickupweapon");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorSwim = register("match.gamemode.boot.instructor.swim");
   /**
    * The four target ratings (bad, good, ok, best) are separate fields. Nothing here orders them
    * or maps a score to one of them.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorTargetBad = register("match.gamemode.boot.instructor.target.bad");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorTargetGood = register("match.gamemode.boot.instructor.target.good");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorTargetOk = register("match.gamemode.boot.instructor.target.ok");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorTargetBest = register("match.gamemode.boot.instructor.target.best");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchGamemodeBootInstructorFriendlyfire = register("match.gamemode.boot.instructor.friendlyfire");
   /**
    * Also read at the end as matchEventAirstrikeFlyby, a lower-case alias that points at this
    * mapeffect holder rather than at an event.* path.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMapeffectPlaneFlyby = register("match.mapeffect.plane.flyby");
   /**
    * The low flyby is a separate id with no alias.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMapeffectPlaneFlybyLow = register("match.mapeffect.plane.flyby.low");
   /**
    * The fire holders here come as plain, .stereo and .commander variants, each registered
    * separately.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMapeffectTbtskFire = register("match.mapeffect.tbtsk.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMapeffectTbtskFireStereo = register("match.mapeffect.tbtsk.fire.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMapeffectTbtskFireCommander = register("match.mapeffect.tbtsk.fire.commander");
   /**
    * The flak event holders are six separate ids: the base, distant with .stereo, plane with
    * .stereo, and plane.hit.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchEventFlak = register("match.event.flak");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchEventFlakDistant = register("match.event.flak.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchEventFlakDistantStereo = register("match.event.flak.distant.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchEventFlakPlane = register("match.event.flak.plane");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchEventFlakPlaneStereo = register("match.event.flak.plane.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchEventFlakPlaneHit = register("match.event.flak.plane.hit");
   /**
    * Two avalanche holders, rumble and rocks, with no aliases.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchEventAvalancheRumble = register("match.event.avalanche.rumble");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchEventAvalancheRocks = register("match.event.avalanche.rocks");
   /**
    * Aliased as MATCH_AIRSTRIKE_FIRE at the end.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchEventAirstrikeFire = register("match.event.airstrike.fire");
   /**
    * The generic entity.vehicle holders from explode to turret.fire.internal name no single
    * vehicle in their paths. The vehicle-specific groups follow.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleExplode = register("entity.vehicle.explode");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleZoomIn = register("entity.vehicle.zoom.in");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleZoomOut = register("entity.vehicle.zoom.out");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleAlarm = register("entity.vehicle.alarm");
   /**
    * The .internal suffix forms its own id, separate from entity.vehicle.alarm.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleAlarmInternal = register("entity.vehicle.alarm.internal");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleHatch = register("entity.vehicle.hatch");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleDoor = register("entity.vehicle.door");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleDestroyedFire = register("entity.vehicle.destroyed.fire");
   /**
    * Damage comes as plain, .distant and .internal ids, with an unrelated holder declared between
    * the second and the third.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleDamage = register("entity.vehicle.damage");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleDamageDistant = register("entity.vehicle.damage.distant");

   /** The scream the monkey bomb (BombMob) lets out while it walks. */
   public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_MONKEYBOMB_SCREAM = register("entity.monkeybomb.scream");
   /**
    * The internal damage holder, a separate id from entity.vehicle.damage.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleDamageInternal = register("entity.vehicle.damage.internal");
   /**
    * Separate from each vehicle's own turret fire holders below.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleTurretFireInternal = register("entity.vehicle.turret.fire.internal");
   /**
    * The .distant paths are separate events from the near ones below. Choosing between near and
    * distant happens at the caller, and both need their own definition.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineForwardDistant = register("entity.vehicle.sherman.engine.forward.distant");
   /**
    * For this vehicle the six .distant holders are declared as a block before the six near ones.
    * The order has no effect, because each id comes from its own path string.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineForwardStartDistant = register("entity.vehicle.sherman.engine.forward.start.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineForwardStopDistant = register("entity.vehicle.sherman.engine.forward.stop.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineIdleDistant = register("entity.vehicle.sherman.engine.idle.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineStartDistant = register("entity.vehicle.sherman.engine.start.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineStopDistant = register("entity.vehicle.sherman.engine.stop.distant");
   /**
    * Near counterpart of the .distant forward holder declared above; the two are linked only by
    * their path strings.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineForward = register("entity.vehicle.sherman.engine.forward");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineForwardStart = register("entity.vehicle.sherman.engine.forward.start");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineForwardStop = register("entity.vehicle.sherman.engine.forward.stop");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineIdle = register("entity.vehicle.sherman.engine.idle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineStart = register("entity.vehicle.sherman.engine.start");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanEngineStop = register("entity.vehicle.sherman.engine.stop");
   /**
    * Tracks and tracks.turn are separate ids, and no distant variant is registered for either.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanTracks = register("entity.vehicle.sherman.tracks");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanTracksTurn = register("entity.vehicle.sherman.tracks.turn");
   /**
    * The turret.move holders come as move, move.start and move.stop, three ids that a caller
    * sequences itself.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanTurretMove = register("entity.vehicle.sherman.turret.move");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanTurretMoveStart = register("entity.vehicle.sherman.turret.move.start");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanTurretMoveStop = register("entity.vehicle.sherman.turret.move.stop");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanTurretReload = register("entity.vehicle.sherman.turret.reload");
   /**
    * Turret fire has plain, .add, .distant and .hifi ids, each needing its own definition.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanTurretFire = register("entity.vehicle.sherman.turret.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanTurretFireAdd = register("entity.vehicle.sherman.turret.fire.add");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanTurretFireDistant = register("entity.vehicle.sherman.turret.fire.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleShermanTurretFireHifi = register("entity.vehicle.sherman.turret.fire.hifi");
   /**
    * This vehicle registers only engine and tracks holders, with no .distant ids and no turret
    * entries. findSoundEvent therefore returns null for any distant or turret path built for it.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleChihaEngineForward = register("entity.vehicle.chiha.engine.forward");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleChihaEngineForwardStart = register("entity.vehicle.chiha.engine.forward.start");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleChihaEngineForwardStop = register("entity.vehicle.chiha.engine.forward.stop");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleChihaEngineIdle = register("entity.vehicle.chiha.engine.idle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleChihaEngineStart = register("entity.vehicle.chiha.engine.start");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleChihaEngineStop = register("entity.vehicle.chiha.engine.stop");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleChihaTracks = register("entity.vehicle.chiha.tracks");
   /**
    * A horn with a .distant partner; no engine holders are registered for this vehicle.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleWillysJeepHorn = register("entity.vehicle.willys.jeep.horn");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleWillysJeepHornDistant = register("entity.vehicle.willys.jeep.horn.distant");
   /**
    * For this vehicle the near and .distant holders alternate field by field, unlike the block
    * layout above. Both layouts register the same way.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineForward = register("entity.vehicle.lancia_1zm.engine.forward");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineForwardDistant = register("entity.vehicle.lancia_1zm.engine.forward.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineForwardStart = register("entity.vehicle.lancia_1zm.engine.forward.start");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineForwardStartDistant = register("entity.vehicle.lancia_1zm.engine.forward.start.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineForwardStop = register("entity.vehicle.lancia_1zm.engine.forward.stop");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineForwardStopDistant = register("entity.vehicle.lancia_1zm.engine.forward.stop.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineIdle = register("entity.vehicle.lancia_1zm.engine.idle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineIdleDistant = register("entity.vehicle.lancia_1zm.engine.idle.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineStart = register("entity.vehicle.lancia_1zm.engine.start");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineStartDistant = register("entity.vehicle.lancia_1zm.engine.start.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineStop = register("entity.vehicle.lancia_1zm.engine.stop");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmEngineStopDistant = register("entity.vehicle.lancia_1zm.engine.stop.distant");
   /**
    * Turret turn is a single id here, unlike the move, start and stop triples of the other
    * turrets.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmTurretTurn = register("entity.vehicle.lancia_1zm.turret.turn");
   /**
    * wheels and wheels.turn are two separate ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmWheels = register("entity.vehicle.lancia_1zm.wheels");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleLancia1zmWheelsTurn = register("entity.vehicle.lancia_1zm.wheels.turn");
   /**
    * Turret holders only: move with start and stop, reload, and fire with .hifi. No engine holders
    * are registered for this vehicle.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleFlak88TurretMove = register("entity.vehicle.flak88.turret.move");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleFlak88TurretMoveStart = register("entity.vehicle.flak88.turret.move.start");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleFlak88TurretMoveStop = register("entity.vehicle.flak88.turret.move.stop");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleFlak88TurretReload = register("entity.vehicle.flak88.turret.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleFlak88TurretFire = register("entity.vehicle.flak88.turret.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleFlak88TurretFireHifi = register("entity.vehicle.flak88.turret.fire.hifi");
   /**
    * No alias.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityVehicleTilt = register("entity.vehicle.tilt");
   /**
    * Aliased as ENTITY_CORPSE_FLY.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityCorpseFly = register("entity.corpse.fly");
   /**
    * No alias.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityObungaIdle = register("entity.obunga.idle");
   /**
    * Aliased as ENTITY_PANZERKNACKER_IDLE.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityPanzerknackerIdle = register("entity.panzerknacker.idle");
   /**
    * entity.player.foley.arm is a different id from the item.gun.shared.foley.arm holders further
    * down, even though the paths end alike.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityPlayerFoleyArm = register("entity.player.foley.arm");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityPlayerFoleyLand = register("entity.player.foley.land");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityPlayerFoleyRainCoat = register("entity.player.foley.rain_coat");
   /**
    * Prone down and up are separate ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityPlayerProneDown = register("entity.player.prone.down");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityPlayerProneUp = register("entity.player.prone.up");
   /**
    * The rocket holders are loop, bounce, ricochet, fall and flyby, then tank flyby and tank fire.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketLoop = register("entity.rocket.loop");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketBounce = register("entity.rocket.bounce");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketRicochet = register("entity.rocket.ricochet");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketFall = register("entity.rocket.fall");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketFlyby = register("entity.rocket.flyby");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketTankFlyby = register("entity.rocket.tank.flyby");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketTankFire = register("entity.rocket.tank.fire");
   /**
    * The infected holders cover hurt, death, two dog sounds and the spitter.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityInfectedHurt = register("entity.infected.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityInfectedDeath = register("entity.infected.death");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityInfectedDogBark = register("entity.infected.dog.bark");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityInfectedDogHowl = register("entity.infected.dog.howl");
   /**
    * Aliased as ENTITY_INFECTED_SPITTER_SPIT.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityInfectedSpitterSpit = register("entity.infected.spitter.spit");
   /**
    * The acidball splat is its own id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityAcidballSplat = register("entity.acidball.splat");
   /**
    * Four gundealer holders: sale, relocate, resupply and open.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityGundealerSale = register("entity.gundealer.sale");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityGundealerRelocate = register("entity.gundealer.relocate");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityGundealerResupply = register("entity.gundealer.resupply");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityGundealerOpen = register("entity.gundealer.open");
   /**
    * No alias. entity.flame.ignite is separate from team.shared.ignite and from the flamethrower
    * ignite holders.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> entityFlameIgnite = register("entity.flame.ignite");
   /**
    * The block holders start here and run to block.alarm.on.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockFieldCrateUse = register("block.field.crate.use");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockBarrelSpill = register("block.barrel.spill");
   /**
    * Static and morse are separate ids under block.radio.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockRadioStatic = register("block.radio.static");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockRadioMorse = register("block.radio.morse");
   /**
    * The jeep and tank block engine holders are separate from every entity.vehicle engine id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockJeepEngine = register("block.jeep.engine");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockTankEngine = register("block.tank.engine");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockPianoHit = register("block.piano.hit");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockHedgehogHit = register("block.hedgehog.hit");
   /**
    * The powerline holders are zap, explode and electric.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockPowerlineZap = register("block.powerline.zap");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockPowerlineExplode = register("block.powerline.explode");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockPowerlineElectric = register("block.powerline.electric");
   /**
    * A german and american chatter pair, two ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockRadioChatterGerman = register("block.radio.chatter.german");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockRadioChatterAmerican = register("block.radio.chatter.american");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockPlankStep = register("block.plank.step");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockRubbleStep = register("block.rubble.step");
   /**
    * Target hit with a .distant partner.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockTargetHit = register("block.target.hit");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockTargetHitDistant = register("block.target.hit.distant");
   /**
    * Bunker door open and close.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockDoorBunkerOpen = register("block.door.bunker.open");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockDoorBunkerClose = register("block.door.bunker.close");
   /**
    * Aliased as SWITCH_USE.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockButtonPress = register("block.button.press");
   /**
    * Aliased as SWITCH_TRIGGER and SOUND_FACING_TRIGGER, so both names play block.button.release.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockButtonRelease = register("block.button.release");
   /**
    * The bell with a .far partner on the next field.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockBellBell = register("block.bell.bell");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockBellBellFar = register("block.bell.bell.far");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockShisaWhisper = register("block.shisa.whisper");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockSwingingLogCreak = register("block.swinging.log.creak");
   /**
    * Read again right after its own declaration as AMBIENT_BLOCK. That alias must stay below this
    * field, because reading a static field by simple name before its declaration does not compile.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockWindChimeChime = register("block.wind_chime.chime");
   /** The wind chime's sound under the name the ambient sound block uses. */
   public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_BLOCK = blockWindChimeChime;
   /**
    * Telephone impact, no alias.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockTelephoneImpact = register("block.telephone.impact");
   /**
    * The typewriter impact, type and ping holders are three ids, separate from gui.typewriter.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockTypewriterImpact = register("block.typewriter.impact");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockTypewriterType = register("block.typewriter.type");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockTypewriterPing = register("block.typewriter.ping");
   /**
    * Only an alarm.on id is registered under block.alarm.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> blockAlarmOn = register("block.alarm.on");
   /**
    * The syringe equip and use holders.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemSyringeEquip = register("item.syringe.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemSyringeUse = register("item.syringe.use");
   /**
    * The binoculars have three ids: equip, use and stop_using; the underscore is part of the path.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBinocularsEquip = register("item.binoculars.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBinocularsUse = register("item.binoculars.use");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBinocularsStopUsing = register("item.binoculars.stop_using");
   /**
    * Separate from the flamethrower weapon holders under item.gun.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemFlamethrowerMove = register("item.flamethrower.move");
   /**
    * The radio has equip, equipped and call ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemRadioEquip = register("item.radio.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemRadioEquipped = register("item.radio.equipped");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemRadioCall = register("item.radio.call");
   /**
    * The grenade holders through item.grenade.holyhandgrenade are a common equip, throw and pin,
    * three bounce surfaces, and then explode ids per grenade type.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeEquip = register("item.grenade.equip");
   /**
    * Aliased as ITEM_GRENADE_THROW.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeThrow = register("item.grenade.throw");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadePin = register("item.grenade.pin");
   /**
    * Three bounce holders keyed by surface (metal, wood, dirt). No map from a surface to its
    * holder exists here.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeBounceMetal = register("item.grenade.bounce.metal");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeBounceWood = register("item.grenade.bounce.wood");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeBounceDirt = register("item.grenade.bounce.dirt");
   /**
    * The flash grenade's explode and blind ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeFlashExplode = register("item.grenade.flash.explode");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeFlashBlind = register("item.grenade.flash.blind");
   /**
    * Aliased as ITEM_GRENADE_SMOKE_EXPLODE; the burn holder below has no alias.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeSmokeExplode = register("item.grenade.smoke.explode");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeSmokeBurn = register("item.grenade.smoke.burn");
   /**
    * The fire grenade's explode id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeFireExplode = register("item.grenade.fire.explode");
   /**
    * The molotov has its own explode, equip and throw ids, separate from the common grenade equip
    * and throw.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeMolotovExplode = register("item.grenade.molotov.explode");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeMolotovEquip = register("item.grenade.molotov.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeMolotovThrow = register("item.grenade.molotov.throw");
   /**
    * Aliased as ITEM_GRENADE_HOLYHANDGRENADE.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGrenadeHolyhandgrenade = register("item.grenade.holyhandgrenade");
   /**
    * Aliased as ITEM_MEDICALBAG_BOUNCE.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemMedicalbagBounce = register("item.medicalbag.bounce");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemMedicalbagHeal = register("item.medicalbag.heal");
   /**
    * Aliased as ITEM_LANDMINE_DEPLOY.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemLandmineDeploy = register("item.landmine.deploy");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemLandmineBounce = register("item.landmine.bounce");
   /**
    * The ammo box bounce and heal ids; box is an extra path segment.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemAmmoBoxBounce = register("item.ammo.box.bounce");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemAmmoBoxHeal = register("item.ammo.box.heal");
   /**
    * The bomb holders run from beep to defuse.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBombBeep = register("item.bomb.beep");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBombIgnite = register("item.bomb.ignite");
   /**
    * Also read by one alias at the end.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBombExplode = register("item.bomb.explode");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBombPlant = register("item.bomb.plant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBombPlanting = register("item.bomb.planting");
   /**
    * Aliased as SWITCH_USE_RARE and ITEM_BOMB_BUTTON. The block button press has its own alias,
    * SWITCH_USE, so the two switch aliases play different events.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBombButton = register("item.bomb.button");
   /**
    * The defusing and defuse ids are separate, as are planting and plant above.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBombDefusing = register("item.bomb.defusing");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemBombDefuse = register("item.bomb.defuse");
   /**
    * The randomat activate and activate.all ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemRandomatActivate = register("item.randomat.activate");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemRandomatActivateAll = register("item.randomat.activate.all");
   /**
    * The .stereo variants are registered as separate events next to their mono paths. A caller
    * picks one or the other; they are not linked here.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpact = register("item.gun.bullet.impact");
   /**
    * The nose impact with a .stereo partner on the next field.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactNose = register("item.gun.bullet.impact.nose");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactNoseStereo = register("item.gun.bullet.impact.nose.stereo");
   /**
    * A weapon-specific impact with its own .stereo partner.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactMg42 = register("item.gun.bullet.impact.mg42");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactMg42Stereo = register("item.gun.bullet.impact.mg42.stereo");
   /**
    * Glass, stone, sand, dirt and wood impacts each have a .debris partner. Barrel, metal and
    * water have only the plain id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactGlass = register("item.gun.bullet.impact.glass");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactGlassDebris = register("item.gun.bullet.impact.glass.debris");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactBarrel = register("item.gun.bullet.impact.barrel");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactMetal = register("item.gun.bullet.impact.metal");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactStone = register("item.gun.bullet.impact.stone");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactStoneDebris = register("item.gun.bullet.impact.stone.debris");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactSand = register("item.gun.bullet.impact.sand");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactSandDebris = register("item.gun.bullet.impact.sand.debris");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactDirt = register("item.gun.bullet.impact.dirt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactDirtDebris = register("item.gun.bullet.impact.dirt.debris");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactWood = register("item.gun.bullet.impact.wood");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactWoodDebris = register("item.gun.bullet.impact.wood.debris");
   /**
    * The flesh impacts are six ids: plain, head, local, head.helmet, stereo and nose.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFlesh = register("item.gun.bullet.impact.flesh");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFleshHead = register("item.gun.bullet.impact.flesh.head");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFleshLocal = register("item.gun.bullet.impact.flesh.local");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFleshHeadHelmet = register("item.gun.bullet.impact.flesh.head.helmet");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFleshStereo = register("item.gun.bullet.impact.flesh.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFleshNose = register("item.gun.bullet.impact.flesh.nose");
   /**
    * The water impact, with no .debris partner.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactWater = register("item.gun.bullet.impact.water");
   /**
    * pass and pass.at are separate ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletPass = register("item.gun.bullet.pass");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletPassAt = register("item.gun.bullet.pass.at");
   /**
    * Snap 0 to 5 are collected into snapSounds by index. Keep the numbering contiguous from 0 and
    * add any new snap to the static block, or it will never be picked through that list.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletSnap0 = register("item.gun.bullet.snap.0");
   /**
    * Index 1 of snapSounds.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletSnap1 = register("item.gun.bullet.snap.1");
   /**
    * Index 2 of snapSounds.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletSnap2 = register("item.gun.bullet.snap.2");
   /**
    * Index 3 of snapSounds.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletSnap3 = register("item.gun.bullet.snap.3");
   /**
    * Index 4 of snapSounds.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletSnap4 = register("item.gun.bullet.snap.4");
   /**
    * Index 5, the last. snapSounds.size() is 6 after the static block, so valid indices are 0 to
    * 5.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletSnap5 = register("item.gun.bullet.snap.5");
   /**
    * Not added to snapSounds, so code that indexes that list never reaches the indoor or outdoor
    * stereo snaps; they are used by field only.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletSnapStereoIndoors = register("item.gun.bullet.snap.stereo.indoors");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletSnapStereoOutdoors = register("item.gun.bullet.snap.stereo.outdoors");
   /**
    * ricochet and ricochet.impact are two ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletRicochet = register("item.gun.bullet.ricochet");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletRicochetImpact = register("item.gun.bullet.ricochet.impact");
   /**
    * The first of the item.gun.shared holders, which belong to no single weapon's path.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFiremode = register("item.gun.shared.firemode");
   /**
    * The close corebass ids cover weapon classes (lmg, mg, smg, pistol, rifle) and several
    * specific weapons.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassCloseLmg = register("item.gun.shared.corebass.close.lmg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassCloseMg = register("item.gun.shared.corebass.close.mg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassCloseMg34 = register("item.gun.shared.corebass.close.mg34");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassCloseMg42 = register("item.gun.shared.corebass.close.mg42");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassCloseMp40 = register("item.gun.shared.corebass.close.mp40");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassClosePistol = register("item.gun.shared.corebass.close.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassCloseRifle = register("item.gun.shared.corebass.close.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassCloseStg44 = register("item.gun.shared.corebass.close.stg44");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassCloseSmg = register("item.gun.shared.corebass.close.smg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassCloseM1garand = register("item.gun.shared.corebass.close.m1garand");
   /**
    * The distant corebass holders cover lmg, pistol, rifle, smg, rocket and mg only. A caller that
    * derives a distant path from the weapon-specific close paths above gets null from
    * findSoundEvent.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassLmgDistant = register("item.gun.shared.corebass.lmg.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassPistolDistant = register("item.gun.shared.corebass.pistol.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassRifleDistant = register("item.gun.shared.corebass.rifle.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassSmgDistant = register("item.gun.shared.corebass.smg.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassRocketDistant = register("item.gun.shared.corebass.rocket.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassMgDistant = register("item.gun.shared.corebass.mg.distant");
   /**
    * nose and nose.stereo are a mono and stereo pair.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedNose = register("item.gun.shared.nose");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedNoseStereo = register("item.gun.shared.nose.stereo");
   /**
    * Six earlysnap ids, one per weapon.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEarlysnapMp40 = register("item.gun.shared.earlysnap.mp40");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEarlysnapStg44 = register("item.gun.shared.earlysnap.stg44");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEarlysnapBren = register("item.gun.shared.earlysnap.bren");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEarlysnapM1carbine = register("item.gun.shared.earlysnap.m1carbine");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEarlysnapM1garand = register("item.gun.shared.earlysnap.m1garand");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEarlysnapMosin = register("item.gun.shared.earlysnap.mosin");
   /**
    * Four rattle ids by weapon class.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedRattleMg = register("item.gun.shared.rattle.mg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedRattleSmg = register("item.gun.shared.rattle.smg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedRattleLmg = register("item.gun.shared.rattle.lmg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedRattleMg42 = register("item.gun.shared.rattle.mg42");
   /**
    * Four towards ids by weapon class.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedTowardsMg = register("item.gun.shared.towards.mg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedTowardsPistol = register("item.gun.shared.towards.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedTowardsRifle = register("item.gun.shared.towards.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedTowardsSmg = register("item.gun.shared.towards.smg");
   /**
    * Four add ids, including rifle.semi beside rifle.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedAddPistol = register("item.gun.shared.add.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedAddRifle = register("item.gun.shared.add.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedAddRifleSemi = register("item.gun.shared.add.rifle.semi");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedAddSmg = register("item.gun.shared.add.smg");
   /**
    * Nine dryfire ids by class: pistol, revolver, smg, rifle, carbine, shotgun, mg, lmg and at.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedDryfirePistol = register("item.gun.shared.dryfire.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedDryfireRevolver = register("item.gun.shared.dryfire.revolver");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedDryfireSmg = register("item.gun.shared.dryfire.smg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedDryfireRifle = register("item.gun.shared.dryfire.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedDryfireCarbine = register("item.gun.shared.dryfire.carbine");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedDryfireShotgun = register("item.gun.shared.dryfire.shotgun");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedDryfireMg = register("item.gun.shared.dryfire.mg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedDryfireLmg = register("item.gun.shared.dryfire.lmg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedDryfireAt = register("item.gun.shared.dryfire.at");
   /**
    * The close echo holders are a base, self, indoors, class-specific indoors entries, self
    * variants with .open partners, and suppressor.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoClose = register("item.gun.shared.echo.close");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseSelf = register("item.gun.shared.echo.close.self");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoors = register("item.gun.shared.echo.close.indoors");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsMg = register("item.gun.shared.echo.close.indoors.mg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsPistol = register("item.gun.shared.echo.close.indoors.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsRifle = register("item.gun.shared.echo.close.indoors.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsSmg = register("item.gun.shared.echo.close.indoors.smg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsSelf = register("item.gun.shared.echo.close.indoors.self");
   /**
    * The .open partner of indoors.self. Each such pair is two ids chosen by the caller.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsSelfOpen = register("item.gun.shared.echo.close.indoors.self.open");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsSelfMg = register("item.gun.shared.echo.close.indoors.self.mg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsSelfMgOpen = register("item.gun.shared.echo.close.indoors.self.mg.open");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsSelfPistol = register("item.gun.shared.echo.close.indoors.self.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsSelfPistolOpen = register("item.gun.shared.echo.close.indoors.self.pistol.open");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsSelfRifle = register("item.gun.shared.echo.close.indoors.self.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsSelfRifleOpen = register("item.gun.shared.echo.close.indoors.self.rifle.open");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseIndoorsSelfSmg = register("item.gun.shared.echo.close.indoors.self.smg");
   /**
    * suppressor and suppressor.self are two ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseSuppressor = register("item.gun.shared.echo.close.suppressor");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoCloseSuppressorSelf = register("item.gun.shared.echo.close.suppressor.self");
   /**
    * Distant echoes come in mono/.stereo pairs per weapon or weapon class. Removing one half of a
    * pair leaves the other still registered.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantM3 = register("item.gun.shared.echo.distant.m3");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantM3Stereo = register("item.gun.shared.echo.distant.m3.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantStenmk2 = register("item.gun.shared.echo.distant.stenmk2");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantStenmk2Stereo = register("item.gun.shared.echo.distant.stenmk2.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantPps43 = register("item.gun.shared.echo.distant.pps43");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantPps43Stereo = register("item.gun.shared.echo.distant.pps43.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMg42 = register("item.gun.shared.echo.distant.mg42");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMg42Stereo = register("item.gun.shared.echo.distant.mg42.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantSmg = register("item.gun.shared.echo.distant.smg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantSmgStereo = register("item.gun.shared.echo.distant.smg.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantShotgun = register("item.gun.shared.echo.distant.shotgun");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantShotgunStereo = register("item.gun.shared.echo.distant.shotgun.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantRifle = register("item.gun.shared.echo.distant.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantRifleStereo = register("item.gun.shared.echo.distant.rifle.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantAt = register("item.gun.shared.echo.distant.at");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantAtStereo = register("item.gun.shared.echo.distant.at.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMeloncannon = register("item.gun.shared.echo.distant.meloncannon");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMeloncannonStereo = register("item.gun.shared.echo.distant.meloncannon.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantRifleSemi = register("item.gun.shared.echo.distant.rifle.semi");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantRifleSemiStereo = register("item.gun.shared.echo.distant.rifle.semi.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMg = register("item.gun.shared.echo.distant.mg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMgStereo = register("item.gun.shared.echo.distant.mg.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantLmg = register("item.gun.shared.echo.distant.lmg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantLmgStereo = register("item.gun.shared.echo.distant.lmg.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantRocket = register("item.gun.shared.echo.distant.rocket");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantRocketStereo = register("item.gun.shared.echo.distant.rocket.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantPistol = register("item.gun.shared.echo.distant.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantPistolStereo = register("item.gun.shared.echo.distant.pistol.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMusket = register("item.gun.shared.echo.distant.musket");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMusketStereo = register("item.gun.shared.echo.distant.musket.stereo");
   /**
    * The indoors distant echoes have no .stereo partners, unlike the outdoor pairs around them.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantIndoors = register("item.gun.shared.echo.distant.indoors");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantIndoorsMg = register("item.gun.shared.echo.distant.indoors.mg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantIndoorsPistol = register("item.gun.shared.echo.distant.indoors.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantIndoorsRifle = register("item.gun.shared.echo.distant.indoors.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantIndoorsSmg = register("item.gun.shared.echo.distant.indoors.smg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantRevolver = register("item.gun.shared.echo.distant.revolver");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantRevolverStereo = register("item.gun.shared.echo.distant.revolver.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantLeeenfield = register("item.gun.shared.echo.distant.leeenfield");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantLeeenfieldStereo = register("item.gun.shared.echo.distant.leeenfield.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantSpringfield = register("item.gun.shared.echo.distant.springfield");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantSpringfieldStereo = register("item.gun.shared.echo.distant.springfield.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantLewisgun = register("item.gun.shared.echo.distant.lewisgun");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantLewisgunStereo = register("item.gun.shared.echo.distant.lewisgun.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMp40 = register("item.gun.shared.echo.distant.mp40");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMp40Stereo = register("item.gun.shared.echo.distant.mp40.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantM1carbine = register("item.gun.shared.echo.distant.m1carbine");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantM1carbineStereo = register("item.gun.shared.echo.distant.m1carbine.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantM1garand = register("item.gun.shared.echo.distant.m1garand");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantM1garandStereo = register("item.gun.shared.echo.distant.m1garand.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantKar98k = register("item.gun.shared.echo.distant.kar98k");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantKar98kStereo = register("item.gun.shared.echo.distant.kar98k.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMosin = register("item.gun.shared.echo.distant.mosin");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedEchoDistantMosinStereo = register("item.gun.shared.echo.distant.mosin.stereo");
   /**
    * The shared lmg bullet id, followed by dirt, wood, metal and water variants.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedBulletLmg = register("item.gun.shared.bullet.lmg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedBulletLmgDirt = register("item.gun.shared.bullet.lmg.dirt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedBulletLmgWood = register("item.gun.shared.bullet.lmg.wood");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedBulletLmgMetal = register("item.gun.shared.bullet.lmg.metal");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedBulletLmgWater = register("item.gun.shared.bullet.lmg.water");
   /**
    * The shotgun and vehicle bullet ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedBulletShotgun = register("item.gun.shared.bullet.shotgun");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedBulletVehicle = register("item.gun.shared.bullet.vehicle");
   /**
    * Four lfe ids: lmg, pistol, rifle and rpg.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedLfeLmg = register("item.gun.shared.lfe.lmg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedLfePistol = register("item.gun.shared.lfe.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedLfeRifle = register("item.gun.shared.lfe.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedLfeRpg = register("item.gun.shared.lfe.rpg");
   /**
    * The overheat id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedOverheat = register("item.gun.shared.overheat");
   /**
    * The shared reload holders are bolt, shell, bullet.rifle, pump with back and forward, bolt
    * back and forward, and a lever.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedReloadBolt = register("item.gun.shared.reload.bolt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedReloadShell = register("item.gun.shared.reload.shell");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedReloadBulletRifle = register("item.gun.shared.reload.bullet.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedReloadPump = register("item.gun.shared.reload.pump");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedReloadPumpBack = register("item.gun.shared.reload.pump.back");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedReloadPumpForward = register("item.gun.shared.reload.pump.forward");
   /**
    * bolt.back and bolt.forward are separate from the plain reload.bolt declared above them.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedReloadBoltBack = register("item.gun.shared.reload.bolt.back");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedReloadBoltForward = register("item.gun.shared.reload.bolt.forward");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedReloadWinchesterLever = register("item.gun.shared.reload.winchester.lever");
   /**
    * Four foley arm ids by class; the five foley equip ids follow.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFoleyArmLmg = register("item.gun.shared.foley.arm.lmg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFoleyArmPistol = register("item.gun.shared.foley.arm.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFoleyArmRifle = register("item.gun.shared.foley.arm.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFoleyArmSmg = register("item.gun.shared.foley.arm.smg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFoleyEquipPistol = register("item.gun.shared.foley.equip.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFoleyEquipRifle = register("item.gun.shared.foley.equip.rifle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFoleyEquipRocket = register("item.gun.shared.foley.equip.rocket");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFoleyEquipSmg = register("item.gun.shared.foley.equip.smg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFoleyEquipRevolver = register("item.gun.shared.foley.equip.revolver");
   /**
    * Deploy and undeploy are a pair of ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedDeploy = register("item.gun.shared.deploy");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedUndeploy = register("item.gun.shared.undeploy");
   /**
    * From here to the end of the item.gun weapon holders, each weapon gets some of fire, reload,
    * reload.empty, pre and equip, and sometimes .suppressor or other ids. Which suffixes exist
    * differs per weapon, so a path built as item.gun.<weapon>.reload.empty gives null from
    * findSoundEvent for weapons without that entry.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunColtFire = register("item.gun.colt.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunColtReload = register("item.gun.colt.reload");
   /**
    * reload.empty is separate from reload.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunColtReloadEmpty = register("item.gun.colt.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBerettam1934Fire = register("item.gun.berettam1934.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBerettam1934Reload = register("item.gun.berettam1934.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBerettam1934ReloadEmpty = register("item.gun.berettam1934.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFnmodel1910Fire = register("item.gun.fnmodel1910.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFnmodel1910Reload = register("item.gun.fnmodel1910.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFnmodel1910ReloadEmpty = register("item.gun.fnmodel1910.reload.empty");
   /**
    * This weapon also has .ping and .pre ids besides fire and reload.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM1garandFire = register("item.gun.m1garand.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM1garandReload = register("item.gun.m1garand.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM1garandReloadEmpty = register("item.gun.m1garand.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM1garandPing = register("item.gun.m1garand.ping");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM1garandPre = register("item.gun.m1garand.pre");
   /**
    * Fire and pre only.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPiatFire = register("item.gun.piat.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPiatPre = register("item.gun.piat.pre");
   /**
    * Fire, reload, reload.empty and pre.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunThompsonFire = register("item.gun.thompson.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunThompsonReload = register("item.gun.thompson.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunThompsonReloadEmpty = register("item.gun.thompson.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunThompsonPre = register("item.gun.thompson.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunGreasegunFire = register("item.gun.greasegun.fire");
   /**
    * Suppressed fire and suppressed pre are registered as fire.suppressor and pre.suppressor, with
    * the suffix after the action.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunGreasegunFireSuppressor = register("item.gun.greasegun.fire.suppressor");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunGreasegunReload = register("item.gun.greasegun.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunGreasegunPreSuppressor = register("item.gun.greasegun.pre.suppressor");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBarFire = register("item.gun.bar.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBarReload = register("item.gun.bar.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBarReloadEmpty = register("item.gun.bar.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBarPre = register("item.gun.bar.pre");
   /**
    * Only a fire id is registered for this weapon.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSpringfieldFire = register("item.gun.springfield.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrowning30Fire = register("item.gun.browning30.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrowning30Reload = register("item.gun.browning30.reload");
   /**
    * Fire, reload and pre.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM1carbineFire = register("item.gun.m1carbine.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM1carbineReload = register("item.gun.m1carbine.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM1carbinePre = register("item.gun.m1carbine.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM2carbineFire = register("item.gun.m2carbine.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM2carbineReload = register("item.gun.m2carbine.reload");
   /**
    * Only a fire id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBazookaFire = register("item.gun.bazooka.fire");
   /**
    * Reload is declared before fire here; order among fields has no effect on their ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMeloncannonReload = register("item.gun.meloncannon.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMeloncannonFire = register("item.gun.meloncannon.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunP38Fire = register("item.gun.p38.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunP38Reload = register("item.gun.p38.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunP38ReloadEmpty = register("item.gun.p38.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunLugerFire = register("item.gun.luger.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunLugerReload = register("item.gun.luger.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunLugerReloadEmpty = register("item.gun.luger.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMauserC96Fire = register("item.gun.mauser_c96.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMauserC96Reload = register("item.gun.mauser_c96.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMauserC96ReloadEmpty = register("item.gun.mauser_c96.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM712Fire = register("item.gun.m712.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM712Pre = register("item.gun.m712.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM712Reload = register("item.gun.m712.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM712ReloadEmpty = register("item.gun.m712.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunKar98kFire = register("item.gun.kar98k.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunKar98kReload = register("item.gun.kar98k.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunKar98kPre = register("item.gun.kar98k.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunTrenchgunFire = register("item.gun.trenchgun.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunTrenchgunPre = register("item.gun.trenchgun.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrowninga5Fire = register("item.gun.browninga5.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrowninga5Pre = register("item.gun.browninga5.pre");
   /**
    * Five ids for this weapon, including equip.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMp40Fire = register("item.gun.mp40.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMp40Reload = register("item.gun.mp40.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMp40ReloadEmpty = register("item.gun.mp40.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMp40Pre = register("item.gun.mp40.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMp40Equip = register("item.gun.mp40.equip");
   /**
    * Only a fire id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMp41Fire = register("item.gun.mp41.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunStg44Fire = register("item.gun.stg44.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunStg44Reload = register("item.gun.stg44.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunStg44ReloadEmpty = register("item.gun.stg44.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunStg44Equip = register("item.gun.stg44.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFg42Fire = register("item.gun.fg42.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFg42Reload = register("item.gun.fg42.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMg42Fire = register("item.gun.mg42.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMg42Reload = register("item.gun.mg42.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMg42Pre = register("item.gun.mg42.pre");
   /**
    * Only a fire id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPanzerschreckFire = register("item.gun.panzerschreck.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunGewehr43Fire = register("item.gun.gewehr43.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunGewehr43Reload = register("item.gun.gewehr43.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunGewehr43ReloadEmpty = register("item.gun.gewehr43.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunTokarevtt33Fire = register("item.gun.tokarevtt33.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunTokarevtt33Reload = register("item.gun.tokarevtt33.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunTokarevtt33ReloadEmpty = register("item.gun.tokarevtt33.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBlyskawicaFire = register("item.gun.blyskawica.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBlyskawicaReload = register("item.gun.blyskawica.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBlyskawicaReloadEmpty = register("item.gun.blyskawica.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunDp28Fire = register("item.gun.dp28.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunDp28Reload = register("item.gun.dp28.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunKbkwz29Fire = register("item.gun.kbkwz29.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunKbkwz29Reload = register("item.gun.kbkwz29.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunKoppalFire = register("item.gun.koppal.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunKoppalReload = register("item.gun.koppal.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM1944Fire = register("item.gun.m1944.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM1944Reload = register("item.gun.m1944.reload");
   /**
    * Fire, reload, pre and equip.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMg34Fire = register("item.gun.mg34.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMg34Reload = register("item.gun.mg34.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMg34Pre = register("item.gun.mg34.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMg34Equip = register("item.gun.mg34.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMosinnagantFire = register("item.gun.mosinnagant.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMosinnagantPre = register("item.gun.mosinnagant.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPanzerfaustFire = register("item.gun.panzerfaust.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPanzerfaustReload = register("item.gun.panzerfaust.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPps43Fire = register("item.gun.pps43.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPps43Reload = register("item.gun.pps43.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPps43Equip = register("item.gun.pps43.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPpshFire = register("item.gun.ppsh.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPpshReload = register("item.gun.ppsh.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPpshEquip = register("item.gun.ppsh.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPtrsFire = register("item.gun.ptrs.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPtrsReload = register("item.gun.ptrs.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunTokarevavt40Fire = register("item.gun.tokarevavt40.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunTokarevavt40Reload = register("item.gun.tokarevavt40.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFbvisFire = register("item.gun.fbvis.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFbvisReload = register("item.gun.fbvis.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFbvisReloadEmpty = register("item.gun.fbvis.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunZb26Fire = register("item.gun.zb26.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunZb26Reload = register("item.gun.zb26.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType14Fire = register("item.gun.type14.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType14Reload = register("item.gun.type14.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType14ReloadEmpty = register("item.gun.type14.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType94Fire = register("item.gun.type94.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType94Reload = register("item.gun.type94.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType94ReloadEmpty = register("item.gun.type94.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType26Fire = register("item.gun.type26.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType26Reload = register("item.gun.type26.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType38Fire = register("item.gun.type38.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType38Pre = register("item.gun.type38.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType99Fire = register("item.gun.type99.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType99Reload = register("item.gun.type99.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType4Fire = register("item.gun.type4.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType4Reload = register("item.gun.type4.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType92Fire = register("item.gun.type92.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType92Reload = register("item.gun.type92.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType92Equip = register("item.gun.type92.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType11Fire = register("item.gun.type11.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType11Reload = register("item.gun.type11.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType100Fire = register("item.gun.type100.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType100Reload = register("item.gun.type100.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType100ReloadEmpty = register("item.gun.type100.reload.empty");
   /**
    * The weapon part of this path spans two segments, so nothing may split these paths on dots to
    * recover a weapon name.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrenMk2Fire = register("item.gun.bren.mk2.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrenMk2Pre = register("item.gun.bren.mk2.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrenMk2Reload = register("item.gun.bren.mk2.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType96Fire = register("item.gun.type96.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType96Pre = register("item.gun.type96.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType96Reload = register("item.gun.type96.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType96Equip = register("item.gun.type96.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType98Fire = register("item.gun.type98.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunType98Reload = register("item.gun.type98.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunLeeenfieldmk1Fire = register("item.gun.leeenfieldmk1.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunLeeenfieldmk1Pre = register("item.gun.leeenfieldmk1.pre");
   /**
    * The weapon part spans two segments here as well.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWebleyMk6Fire = register("item.gun.webley.mk6.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWebleyMk6Pre = register("item.gun.webley.mk6.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWebleyMk6Reload = register("item.gun.webley.mk6.reload");
   /**
    * The underscore keeps this weapon name in one segment.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunNagantM1895Fire = register("item.gun.nagant_m1895.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunNagantM1895Pre = register("item.gun.nagant_m1895.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunNagantM1895Reload = register("item.gun.nagant_m1895.reload");
   /**
    * Six ids for this weapon, including suppressed fire and pre.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunStenmk2Fire = register("item.gun.stenmk2.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunStenmk2Reload = register("item.gun.stenmk2.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunStenmk2Pre = register("item.gun.stenmk2.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunStenmk2ReloadEmpty = register("item.gun.stenmk2.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunStenmk2FireSuppressor = register("item.gun.stenmk2.fire.suppressor");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunStenmk2PreSuppressor = register("item.gun.stenmk2.pre.suppressor");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunDelislecarbineFire = register("item.gun.delislecarbine.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunDelislecarbinePre = register("item.gun.delislecarbine.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunDelislecarbineReload = register("item.gun.delislecarbine.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunVickerskFire = register("item.gun.vickersk.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunVickerskReload = register("item.gun.vickersk.reload");
   /**
    * Only a fire id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunCarcanoFire = register("item.gun.carcano.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModel1935Fire = register("item.gun.model1935.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModel1935Reload = register("item.gun.model1935.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModel38Fire = register("item.gun.model38.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModel38Pre = register("item.gun.model38.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModel38Reload = register("item.gun.model38.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModel38Equip = register("item.gun.model38.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModel1930Fire = register("item.gun.model1930.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModel1930Reload = register("item.gun.model1930.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModel1930ReloadEmpty = register("item.gun.model1930.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFiatrevelliFire = register("item.gun.fiatrevelli.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunTrombonicinoFire = register("item.gun.tromboncino.fire");
   /**
    * The weapon part of this path spans three segments.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunGlisentiModel1910Fire = register("item.gun.glisenti.model.1910.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunGlisentiModel1910Reload = register("item.gun.glisenti.model.1910.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunGlisentiModel1910ReloadEmpty = register("item.gun.glisenti.model.1910.reload.empty");
   /**
    * Only a fire id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunLebel1886Fire = register("item.gun.lebel1886.fire");
   /**
    * Underscores keep this long weapon name in one path segment.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPistoletAutomatiqueModele1935aFire = register("item.gun.pistolet_automatique_modele_1935a.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPistoletAutomatiqueModele1935aReload = register("item.gun.pistolet_automatique_modele_1935a.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPistoletAutomatiqueModele1935aReloadEmpty = register("item.gun.pistolet_automatique_modele_1935a.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMacmle1931Fire = register("item.gun.macmle1931.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMacmle1931Reload = register("item.gun.macmle1931.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMacmle1931Pre = register("item.gun.macmle1931.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFusil1917Fire = register("item.gun.fusil1917.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFusil1917Reload = register("item.gun.fusil1917.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMas38Fire = register("item.gun.mas38.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMas38Reload = register("item.gun.mas38.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMas38Pre = register("item.gun.mas38.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBatrFire = register("item.gun.batr.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBatrReload = register("item.gun.batr.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBatrPre = register("item.gun.batr.pre");
   /**
    * Fire, reload, pre and equip.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPanzerbuchse39Fire = register("item.gun.panzerbuchse39.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPanzerbuchse39Reload = register("item.gun.panzerbuchse39.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPanzerbuchse39Pre = register("item.gun.panzerbuchse39.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunPanzerbuchse39Equip = register("item.gun.panzerbuchse39.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModele1892RevolverFire = register("item.gun.modele_1892_revolver.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModele1892RevolverPre = register("item.gun.modele_1892_revolver.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunModele1892RevolverReload = register("item.gun.modele_1892_revolver.reload");
   /**
    * The flamethrower weapon has seven ids: fire, reload, pre, post, last, ignite.start and
    * ignite.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM2flamethrowerFire = register("item.gun.m2flamethrower.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM2flamethrowerReload = register("item.gun.m2flamethrower.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM2flamethrowerPre = register("item.gun.m2flamethrower.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM2flamethrowerPost = register("item.gun.m2flamethrower.post");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM2flamethrowerLast = register("item.gun.m2flamethrower.last");
   /**
    * ignite.start is declared before ignite; they are separate ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM2flamethrowerIgniteStart = register("item.gun.m2flamethrower.ignite.start");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM2flamethrowerIgnite = register("item.gun.m2flamethrower.ignite");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM30Fire = register("item.gun.m30.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM30Reload = register("item.gun.m30.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunAk74Fire = register("item.gun.ak74.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunAk74Pre = register("item.gun.ak74.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunAk74Reload = register("item.gun.ak74.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunAk74ReloadEmpty = register("item.gun.ak74.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM4a4Fire = register("item.gun.m4a4.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM4a4Reload = register("item.gun.m4a4.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunM4a4Pre = register("item.gun.m4a4.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunLewisgunFire = register("item.gun.lewisgun.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunLewisgunReload = register("item.gun.lewisgun.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWelrodFire = register("item.gun.welrod.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWelrodPre = register("item.gun.welrod.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWelrodReload = register("item.gun.welrod.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWelrodEquip = register("item.gun.welrod.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrowninghipowerFire = register("item.gun.browninghipower.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrowninghipowerReload = register("item.gun.browninghipower.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrowninghipowerReloadEmpty = register("item.gun.browninghipower.reload.empty");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrownbessFire = register("item.gun.brownbess.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBrownbessPre = register("item.gun.brownbess.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunHowellFire = register("item.gun.howell.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunHowellReload = register("item.gun.howell.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunHowellPre = register("item.gun.howell.pre");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunKisFire = register("item.gun.kis.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunKisReload = register("item.gun.kis.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunKisReloadEmpty = register("item.gun.kis.reload.empty");
   /**
    * The weapon part spans two segments.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMp3008Fire = register("item.gun.mp.3008.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMp3008Reload = register("item.gun.mp.3008.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunMp3008ReloadEmpty = register("item.gun.mp.3008.reload.empty");
   /**
    * The weapon part spans two segments.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWinchester1895Fire = register("item.gun.winchester.1895.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWinchester1895Reload = register("item.gun.winchester.1895.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWz35Fire = register("item.gun.wz35.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWz35Reload = register("item.gun.wz35.reload");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunWz35Pre = register("item.gun.wz35.pre");
   /**
    * The last weapon group, with fire and pre only.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFlak38Fire = register("item.gun.flak38.fire");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunFlak38Pre = register("item.gun.flak38.pre");
   /**
    * The melee holders are knife equip, swing and trick.0, then swings for the shovel, sword and
    * wrench.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemKnifeEquip = register("item.knife.equip");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemKnifeSwing = register("item.knife.swing");
   /**
    * Only trick.0 is registered, and no list collects tricks the way snapSounds collects snaps. A
    * numbered path built for any other index has no event.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemKnifeTrick0 = register("item.knife.trick.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemShovelSwing = register("item.shovel.swing");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemSwordSwing = register("item.sword.swing");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemWrenchSwing = register("item.wrench.swing");
   /**
    * Zoom in and out pairs for four classes: pistol, mg, rifle and smg.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedZoomPistolIn = register("item.gun.shared.zoom.pistol.in");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedZoomPistolOut = register("item.gun.shared.zoom.pistol.out");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedZoomMgIn = register("item.gun.shared.zoom.mg.in");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedZoomMgOut = register("item.gun.shared.zoom.mg.out");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedZoomRifleIn = register("item.gun.shared.zoom.rifle.in");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedZoomRifleOut = register("item.gun.shared.zoom.rifle.out");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedZoomSmgIn = register("item.gun.shared.zoom.smg.in");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedZoomSmgOut = register("item.gun.shared.zoom.smg.out");
   /**
    * Five lastround ids by class.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedLastroundSmg = register("item.gun.shared.lastround.smg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedLastroundLmg = register("item.gun.shared.lastround.lmg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedLastroundMg = register("item.gun.shared.lastround.mg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedLastroundPistol = register("item.gun.shared.lastround.pistol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedLastroundShotgun = register("item.gun.shared.lastround.shotgun");
   /**
    * The ambient wildlife holders start here.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeBirdsChirp = register("ambient.wildlife.birds.chirp");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeBirdsCrowCalls = register("ambient.wildlife.birds.crow.calls");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeCockerelCall = register("ambient.wildlife.cockerel.call");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeDogBarkDistant = register("ambient.wildlife.dog.bark.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeBirdsRobinCry = register("ambient.wildlife.birds.robin.cry");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeBirdsRavenCry = register("ambient.wildlife.birds.raven.cry");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeBirdsDoveCall = register("ambient.wildlife.birds.dove.call");
   /**
    * crow.calls.near is a separate id from crow.calls.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeBirdsCrowCallsNear = register("ambient.wildlife.birds.crow.calls.near");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeBirdsWoodpecker = register("ambient.wildlife.birds.woodpecker");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeBirdsBluejay = register("ambient.wildlife.birds.bluejay");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeBirdsPrairieSing = register("ambient.wildlife.birds.prairie.sing");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeOwlCall = register("ambient.wildlife.owl.call");
   /**
    * The owl call has a .distant partner; the screech is distant only.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeOwlCallDistant = register("ambient.wildlife.owl.call.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeOwlScreechDistant = register("ambient.wildlife.owl.screech.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeBirdsSeagull = register("ambient.wildlife.birds.seagull");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWildlifeTropical = register("ambient.wildlife.tropical");
   /**
    * The distant, far and close artillery holders are three separate ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarArtilleryDistant = register("ambient.war.artillery.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarArtilleryFar = register("ambient.war.artillery.far");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarArtilleryClose = register("ambient.war.artillery.close");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarArtilleryKatyusha = register("ambient.war.artillery.katyusha");
   /**
    * distant.tank.shot is declared before distant.tank; they are unrelated ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarDistantTankShot = register("ambient.war.distant.tank.shot");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarDistantTank = register("ambient.war.distant.tank");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarDistantGunfight = register("ambient.war.distant.gunfight");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarDistantGun = register("ambient.war.distant.gun");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarDistantFlak = register("ambient.war.distant.flak");
   /**
    * ambient.war.distant.artillery and ambient.war.artillery.distant are different ids with the
    * same words in a different order. findSoundEvent matches only the exact order.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarDistantArtillery = register("ambient.war.distant.artillery");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarDistantExplosion = register("ambient.war.distant.explosion");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarGunshot = register("ambient.war.gunshot");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWarFlakClose = register("ambient.war.flak.close");
   /**
    * The lightning holders are nose, stereo and plain.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWeatherLightningNose = register("ambient.weather.lightning.nose");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWeatherLightningStereo = register("ambient.weather.lightning.stereo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWeatherLightning = register("ambient.weather.lightning");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientWeatherSnowGust = register("ambient.weather.snow.gust");
   /**
    * The horror scream, no alias.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientHorrorScream = register("ambient.horror.scream");
   /**
    * The lsp holders start here and run to ambient.lsp.rubble.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMosqueCall = register("ambient.lsp.mosque.call");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspBladeCreak = register("ambient.lsp.blade.creak");
   /**
    * Ten alarm holders, .0 to .9, not collected into any list. Code that chooses by number must
    * map the number to the field itself, for example 3 to ambientLspAlarm3.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm0 = register("ambient.lsp.alarm.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm1 = register("ambient.lsp.alarm.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm2 = register("ambient.lsp.alarm.2");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm3 = register("ambient.lsp.alarm.3");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm4 = register("ambient.lsp.alarm.4");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm5 = register("ambient.lsp.alarm.5");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm6 = register("ambient.lsp.alarm.6");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm7 = register("ambient.lsp.alarm.7");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm8 = register("ambient.lsp.alarm.8");
   /**
    * alarm.9 is the last; no .10 path is registered.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm9 = register("ambient.lsp.alarm.9");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspBeachWave = register("ambient.lsp.beach.wave");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioGerman = register("ambient.lsp.radio.german");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioJapan = register("ambient.lsp.radio.japan");
   /**
    * The radio music holders are numbered per language from 0, and the counts differ: jazz 0-1,
    * church 0, polish 0-2, arabic 0-1, french 0-2, african 0-1, greek 0-1, japanese 0-2, italian
    * 0-3.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicJazz0 = register("ambient.lsp.radio.music.jazz.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicJazz1 = register("ambient.lsp.radio.music.jazz.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicChurch0 = register("ambient.lsp.radio.music.church.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicPolish0 = register("ambient.lsp.radio.music.polish.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicPolish1 = register("ambient.lsp.radio.music.polish.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicPolish2 = register("ambient.lsp.radio.music.polish.2");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicArabic0 = register("ambient.lsp.radio.music.arabic.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicArabic1 = register("ambient.lsp.radio.music.arabic.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicFrench0 = register("ambient.lsp.radio.music.french.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicFrench1 = register("ambient.lsp.radio.music.french.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicFrench2 = register("ambient.lsp.radio.music.french.2");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicAfrican0 = register("ambient.lsp.radio.music.african.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicAfrican1 = register("ambient.lsp.radio.music.african.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicGreek0 = register("ambient.lsp.radio.music.greek.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicGreek1 = register("ambient.lsp.radio.music.greek.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicJapanese0 = register("ambient.lsp.radio.music.japanese.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicJapanese1 = register("ambient.lsp.radio.music.japanese.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicJapanese2 = register("ambient.lsp.radio.music.japanese.2");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicItalian0 = register("ambient.lsp.radio.music.italian.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicItalian1 = register("ambient.lsp.radio.music.italian.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicItalian2 = register("ambient.lsp.radio.music.italian.2");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRadioMusicItalian3 = register("ambient.lsp.radio.music.italian.3");
   /**
    * machinery runs 0-4 and machinery.function runs 0-6; both are separate numbered fields with no
    * list.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachinery0 = register("ambient.lsp.machinery.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachinery1 = register("ambient.lsp.machinery.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachinery2 = register("ambient.lsp.machinery.2");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachinery3 = register("ambient.lsp.machinery.3");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachinery4 = register("ambient.lsp.machinery.4");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachineryFunction0 = register("ambient.lsp.machinery.function.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachineryFunction1 = register("ambient.lsp.machinery.function.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachineryFunction2 = register("ambient.lsp.machinery.function.2");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachineryFunction3 = register("ambient.lsp.machinery.function.3");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachineryFunction4 = register("ambient.lsp.machinery.function.4");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachineryFunction5 = register("ambient.lsp.machinery.function.5");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMachineryFunction6 = register("ambient.lsp.machinery.function.6");
   /**
    * Ambient vehicle idles, separate from every entity.vehicle engine id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspVehicleTankEngineIdle = register("ambient.lsp.vehicle.tank.engine.idle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspVehiclePlaneEngineIdleDistant = register("ambient.lsp.vehicle.plane.engine.idle.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspVehicleTruckEngineIdle = register("ambient.lsp.vehicle.truck.engine.idle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspVehicleBoatEngineIdle = register("ambient.lsp.vehicle.boat.engine.idle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspVehicleUboatEngineIdle = register("ambient.lsp.vehicle.uboat.engine.idle");
   /**
    * A single plane crash id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspVehiclePlaneCrashCrete = register("ambient.lsp.vehicle.plane.crash.crete");
   /**
    * Also read at the end as AMBIENT_LSP_HUMAN_WHISTLE.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspHumanWhistle = register("ambient.lsp.human.whistle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspPhoneRing = register("ambient.lsp.phone.ring");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspMusicReichstag = register("ambient.lsp.music.reichstag");
   /**
    * The digit is joined to bell without a dot (bell0), unlike alarm.0, and findSoundEvent needs
    * that exact spelling. Each bell has a .far partner.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspChurchBell0 = register("ambient.lsp.church.bell0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspChurchBell0Far = register("ambient.lsp.church.bell0.far");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspChurchBell1 = register("ambient.lsp.church.bell1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspChurchBell1Far = register("ambient.lsp.church.bell1.far");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspChurchBell2 = register("ambient.lsp.church.bell2");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspChurchBell2Far = register("ambient.lsp.church.bell2.far");
   /**
    * The docks shipbell and horn ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspDocksShipbell = register("ambient.lsp.docks.shipbell");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspDocksHorn = register("ambient.lsp.docks.horn");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspThunder = register("ambient.lsp.thunder");
   /**
    * Water drips: heavy 0-1 and metal 0-1.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspWaterDripHeavy0 = register("ambient.lsp.water.drip.heavy.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspWaterDripHeavy1 = register("ambient.lsp.water.drip.heavy.1");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspWaterDripMetal0 = register("ambient.lsp.water.drip.metal.0");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspWaterDripMetal1 = register("ambient.lsp.water.drip.metal.1");
   /**
    * Industrial clanking and stress ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspIndustrialMetalClanking = register("ambient.lsp.industrial.metal.clanking");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspIndustrialMetalStress = register("ambient.lsp.industrial.metal.stress");
   /**
    * The fire holders are small, large and metal.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspFireSmall = register("ambient.lsp.fire.small");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspFireLarge = register("ambient.lsp.fire.large");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspFireMetal = register("ambient.lsp.fire.metal");
   /**
    * siren and siren.double are two ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspSiren = register("ambient.lsp.siren");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspSirenDouble = register("ambient.lsp.siren.double");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspRubble = register("ambient.lsp.rubble");
   /**
    * The ambient.loop holders run from here to ambient.loop.urban.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopCrickets = register("ambient.loop.crickets");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopCricketsDesert = register("ambient.loop.crickets.desert");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopForest = register("ambient.loop.forest");
   /**
    * Interior loops for a house, a bunker and a wind howl.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopInteriorHouse = register("ambient.loop.interior.house");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopInteriorBunker = register("ambient.loop.interior.bunker");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopInteriorWindHowl = register("ambient.loop.interior.wind.howl");
   /**
    * rainstorm, rainstorm.urban and interior.rainstorm.urban are three ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopRainstorm = register("ambient.loop.rainstorm");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopRainstormUrban = register("ambient.loop.rainstorm.urban");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopInteriorRainstormUrban = register("ambient.loop.interior.rainstorm.urban");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopWar = register("ambient.loop.war");
   /**
    * Eight wind loops: wind, scary, cold, blizzard, blizzard.strong, sandstorm, sandstorm.foliage
    * and strong.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopWind = register("ambient.loop.wind");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopWindScary = register("ambient.loop.wind.scary");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopWindCold = register("ambient.loop.wind.cold");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopWindBlizzard = register("ambient.loop.wind.blizzard");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopWindBlizzardStrong = register("ambient.loop.wind.blizzard.strong");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopWindSandstorm = register("ambient.loop.wind.sandstorm");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopWindSandstormFoliage = register("ambient.loop.wind.sandstorm.foliage");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopWindStrong = register("ambient.loop.wind.strong");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLoopUrban = register("ambient.loop.urban");
   /**
    * Aliased as ITEM_GRENADE_NOSE_CLOSE. The grenade aliases at the end point into this
    * ambient.explosion group although their names start with ITEM_.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeNose = register("ambient.explosion.grenade.nose");
   /**
    * Aliased as ITEM_GRENADE_NOSE_DISTANT.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeNoseDistant = register("ambient.explosion.grenade.nose.distant");
   /**
    * Read twice at the end, as ITEM_GRENADE_DEBRIS and AMBIENCE.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeAmbience = register("ambient.explosion.grenade.ambience");
   /**
    * No alias.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeAmbienceDistant = register("ambient.explosion.grenade.ambience.distant");
   /**
    * Aliased as ITEM_GRENADE_DEBRIS_INDOORS.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeAmbienceIndoors = register("ambient.explosion.grenade.ambience.indoors");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeAmbienceIndoorsDistant = register("ambient.explosion.grenade.ambience.indoors.distant");
   /**
    * The explode.close holders are plain, indoors and stereo.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeExplodeClose = register("ambient.explosion.grenade.explode.close");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeExplodeCloseIndoors = register("ambient.explosion.grenade.explode.close.indoors");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeExplodeCloseStereo = register("ambient.explosion.grenade.explode.close.stereo");
   /**
    * Read twice at the end, as ITEM_GRENADE_LFE and AMBIENT_EXPLOSION_GRENADE_EXPLODE_BASS.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeExplodeBass = register("ambient.explosion.grenade.explode.bass");
   /**
    * explode.distant with an indoors variant.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeExplodeDistant = register("ambient.explosion.grenade.explode.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionGrenadeExplodeDistantIndoors = register("ambient.explosion.grenade.explode.distant.indoors");
   /**
    * The artillery ambience with a .distant partner.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionArtilleryAmbience = register("ambient.explosion.artillery.ambience");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionArtilleryAmbienceDistant = register("ambient.explosion.artillery.ambience.distant");
   /**
    * The debris holders are plain, indoors and seven materials. ambient.explosion.debris is
    * distinct from the grenade ambience holder aliased as ITEM_GRENADE_DEBRIS.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionDebris = register("ambient.explosion.debris");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionDebrisIndoors = register("ambient.explosion.debris.indoors");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionDebrisBrick = register("ambient.explosion.debris.brick");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionDebrisRock = register("ambient.explosion.debris.rock");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionDebrisMetal = register("ambient.explosion.debris.metal");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionDebrisGlass = register("ambient.explosion.debris.glass");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionDebrisSandbag = register("ambient.explosion.debris.sandbag");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionDebrisWood = register("ambient.explosion.debris.wood");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientExplosionDebrisVehicle = register("ambient.explosion.debris.vehicle");
   /**
    * Each team block registers the same cue suffixes (intro, go, grenade, hurt, reloading,
    * spotted, taunt). Keep a new team block in the same shape so the sets line up one to one.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamUsBotIntro = register("team.us.bot.intro");
   /**
    * Go cue of the first team block.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamUsBotGo = register("team.us.bot.go");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamUsBotGrenade = register("team.us.bot.grenade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamUsBotHurt = register("team.us.bot.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamUsBotReloading = register("team.us.bot.reloading");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamUsBotSpotted = register("team.us.bot.spotted");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamUsBotTaunt = register("team.us.bot.taunt");
   /**
    * The second team block, in the same seven-cue shape.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGerBotIntro = register("team.ger.bot.intro");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGerBotGo = register("team.ger.bot.go");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGerBotGrenade = register("team.ger.bot.grenade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGerBotHurt = register("team.ger.bot.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGerBotReloading = register("team.ger.bot.reloading");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGerBotSpotted = register("team.ger.bot.spotted");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGerBotTaunt = register("team.ger.bot.taunt");
   /**
    * The third team block.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamJpnBotIntro = register("team.jpn.bot.intro");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamJpnBotGo = register("team.jpn.bot.go");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamJpnBotGrenade = register("team.jpn.bot.grenade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamJpnBotHurt = register("team.jpn.bot.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamJpnBotReloading = register("team.jpn.bot.reloading");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamJpnBotSpotted = register("team.jpn.bot.spotted");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamJpnBotTaunt = register("team.jpn.bot.taunt");
   /**
    * Three banzai ids (plain, distant, commander) extend this team outside the seven-cue shape.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamJpnBanzai = register("team.jpn.banzai");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamJpnBanzaiDistant = register("team.jpn.banzai.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamJpnBanzaiCommander = register("team.jpn.banzai.commander");
   /**
    * The next team block.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamFrBotIntro = register("team.fr.bot.intro");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamFrBotGo = register("team.fr.bot.go");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamFrBotGrenade = register("team.fr.bot.grenade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamFrBotHurt = register("team.fr.bot.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamFrBotReloading = register("team.fr.bot.reloading");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamFrBotSpotted = register("team.fr.bot.spotted");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamFrBotTaunt = register("team.fr.bot.taunt");
   /**
    * The next team block.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbBotIntro = register("team.gb.bot.intro");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbBotGo = register("team.gb.bot.go");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbBotGrenade = register("team.gb.bot.grenade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbBotHurt = register("team.gb.bot.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbBotReloading = register("team.gb.bot.reloading");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbBotSpotted = register("team.gb.bot.spotted");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbBotTaunt = register("team.gb.bot.taunt");
   /**
    * The extra segment means these paths also start with team.gb., so any code that groups by that
    * prefix takes in both sets.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbScotBotIntro = register("team.gb.scot.bot.intro");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbScotBotGo = register("team.gb.scot.bot.go");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbScotBotGrenade = register("team.gb.scot.bot.grenade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbScotBotHurt = register("team.gb.scot.bot.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbScotBotReloading = register("team.gb.scot.bot.reloading");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbScotBotSpotted = register("team.gb.scot.bot.spotted");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamGbScotBotTaunt = register("team.gb.scot.bot.taunt");
   /**
    * The next team block.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamRusBotIntro = register("team.rus.bot.intro");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamRusBotGo = register("team.rus.bot.go");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamRusBotGrenade = register("team.rus.bot.grenade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamRusBotHurt = register("team.rus.bot.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamRusBotReloading = register("team.rus.bot.reloading");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamRusBotSpotted = register("team.rus.bot.spotted");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamRusBotTaunt = register("team.rus.bot.taunt");
   /**
    * The team.shared holders are twelve ids belonging to no team: three screams, three warcries,
    * whistle, ignite, cough, gasp, hurt and panic.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedScream = register("team.shared.scream");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedScreamExplosion = register("team.shared.scream.explosion");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedScreamWilhelm = register("team.shared.scream.wilhelm");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedWarcry = register("team.shared.warcry");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedWarcryDistant = register("team.shared.warcry.distant");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedWarcryCrowd = register("team.shared.warcry.crowd");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedWhistle = register("team.shared.whistle");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedIgnite = register("team.shared.ignite");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedCough = register("team.shared.cough");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedGasp = register("team.shared.gasp");
   /**
    * team.shared.hurt is separate from each team's bot.hurt holder.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedHurt = register("team.shared.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedPanic = register("team.shared.panic");
   /**
    * The next team block.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamItBotIntro = register("team.it.bot.intro");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamItBotGo = register("team.it.bot.go");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamItBotGrenade = register("team.it.bot.grenade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamItBotHurt = register("team.it.bot.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamItBotReloading = register("team.it.bot.reloading");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamItBotSpotted = register("team.it.bot.spotted");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamItBotTaunt = register("team.it.bot.taunt");
   /**
    * The last team block.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamPolBotIntro = register("team.pol.bot.intro");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamPolBotGo = register("team.pol.bot.go");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamPolBotGrenade = register("team.pol.bot.grenade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamPolBotHurt = register("team.pol.bot.hurt");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamPolBotReloading = register("team.pol.bot.reloading");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamPolBotSpotted = register("team.pol.bot.spotted");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> teamPolBotTaunt = register("team.pol.bot.taunt");
   /**
    * Meme sounds. Besides being fields, each one is listed under a short name in memeSoundsByName
    * by the static block. A new field added here without a matching put there will not be found in
    * that map.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesCheese = register("match.memes.cheese");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesStefan = register("match.memes.stefan");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesDanke = register("match.memes.danke");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSucka = register("match.memes.sucka");
   /**
    * For most meme fields the map key in the static block equals the last path segment, so
    * "everything" finds this holder in memeSoundsByName.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesEverything = register("match.memes.everything");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWho = register("match.memes.who");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHowdareyou = register("match.memes.howdareyou");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWhoru = register("match.memes.whoru");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHush = register("match.memes.hush");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesNotalent = register("match.memes.notalent");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesNorespect = register("match.memes.norespect");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSkillissue = register("match.memes.skillissue");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesMonke = register("match.memes.monke");
   /**
    * puff and badum are put into the map in the reverse of their declaration order. The map is a
    * hash map, so put order has no effect on lookups.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesPuff = register("match.memes.puff");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesBadum = register("match.memes.badum");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesBefehl = register("match.memes.befehl");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesBlade = register("match.memes.blade");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesBruh = register("match.memes.bruh");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesChicken = register("match.memes.chicken");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesChocolatecake = register("match.memes.chocolatecake");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesCiao = register("match.memes.ciao");
   /**
    * Distinct from ambient.loop.crickets; the two share a word but no id.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesCrickets = register("match.memes.crickets");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesCupboard = register("match.memes.cupboard");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesDamn = register("match.memes.damn");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesDebile = register("match.memes.debile");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesDepp = register("match.memes.depp");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesEli = register("match.memes.eli");
   /**
    * Separate from the ttt randomat holder with a similar path; the two are distinct ids.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesFart = register("match.memes.fart");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesFast = register("match.memes.fast");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesForknife = register("match.memes.forknife");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesFunny = register("match.memes.funny");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesGnome = register("match.memes.gnome");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHaha = register("match.memes.haha");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHamster = register("match.memes.hamster");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHb = register("match.memes.hb");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHeadshot = register("match.memes.headshot");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHia = register("match.memes.hia");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHoho = register("match.memes.hoho");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHonk = register("match.memes.honk");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesInception = register("match.memes.inception");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesJeopardy = register("match.memes.jeopardy");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesKill = register("match.memes.kill");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesLala = register("match.memes.lala");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesLeeroy = register("match.memes.leeroy");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesLol = register("match.memes.lol");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesLvlup = register("match.memes.lvlup");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesMeeting = register("match.memes.meeting");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesMew = register("match.memes.mew");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesNein = register("match.memes.nein");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesNoice = register("match.memes.noice");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesPpp = register("match.memes.ppp");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesQuack = register("match.memes.quack");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesRaw = register("match.memes.raw");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSheee = register("match.memes.sheee");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSmooch = register("match.memes.smooch");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSplodged = register("match.memes.splodged");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSpongebub = register("match.memes.spongebub");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSqueak = register("match.memes.squeak");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSus = register("match.memes.sus");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSuspense = register("match.memes.suspense");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWeed = register("match.memes.weed");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWoaw = register("match.memes.woaw");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWow = register("match.memes.wow");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWrong = register("match.memes.wrong");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesYay = register("match.memes.yay");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesYeehaw = register("match.memes.yeehaw");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesZonk = register("match.memes.zonk");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesAyo = register("match.memes.ayo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSpoon = register("match.memes.spoon");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSlap = register("match.memes.slap");
   /**
    * Put under the key "no". memeSoundsByName.get("No") returns null because keys are compared
    * case-sensitively.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesNo = register("match.memes.no");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesPizza = register("match.memes.pizza");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesCrackbone = register("match.memes.crackbone");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHimom = register("match.memes.himom");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesAngry = register("match.memes.angry");
   /**
    * The key contains a digit; keys are plain strings, so any characters are allowed.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesCs4kids = register("match.memes.cs4kids");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesLopez = register("match.memes.lopez");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesGman = register("match.memes.gman");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesMissed = register("match.memes.missed");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesFuc = register("match.memes.fuc");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesDelicious = register("match.memes.delicious");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesFatass = register("match.memes.fatass");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesGuy = register("match.memes.guy");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesObamna = register("match.memes.obamna");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWassup = register("match.memes.wassup");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesQuandale = register("match.memes.quandale");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesCanny = register("match.memes.canny");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesDrink = register("match.memes.drink");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesLegitness = register("match.memes.legitness");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesMilk = register("match.memes.milk");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesMojo = register("match.memes.mojo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesOverthere = register("match.memes.overthere");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesScared = register("match.memes.scared");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesScott = register("match.memes.scott");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSheet = register("match.memes.sheet");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesBall = register("match.memes.ball");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesComeagain = register("match.memes.comeagain");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesOnball = register("match.memes.onball");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesShamwow = register("match.memes.shamwow");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSnooping = register("match.memes.snooping");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWhatiswrong = register("match.memes.whatiswrong");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWololo = register("match.memes.wololo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWoohoo = register("match.memes.woohoo");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesMerkel = register("match.memes.merkel");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesBalegdah = register("match.memes.balegdah");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWhoasked = register("match.memes.whoasked");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSurvival = register("match.memes.survival");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesToothpaste = register("match.memes.toothpaste");
   /**
    * Put under the key "huh".
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHuh = register("match.memes.huh");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesHowto = register("match.memes.howto");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesEyebrows = register("match.memes.eyebrows");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSqueaky = register("match.memes.squeaky");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWyd = register("match.memes.wyd");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWhat = register("match.memes.what");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesGaben = register("match.memes.gaben");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSalami = register("match.memes.salami");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesDayum = register("match.memes.dayum");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWam = register("match.memes.wam");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesEua = register("match.memes.eua");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesAugh = register("match.memes.augh");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesKekeke = register("match.memes.kekeke");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesWth = register("match.memes.wth");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesOmg = register("match.memes.omg");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesSeasamecake = register("match.memes.seasamecake");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesIaint = register("match.memes.iaint");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesDammit = register("match.memes.dammit");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesJockey = register("match.memes.jockey");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesNether = register("match.memes.nether");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesRules = register("match.memes.rules");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesNed = register("match.memes.ned");
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesMirrors = register("match.memes.mirrors");
   /**
    * The last register call in the class. A holder declared below the static block would still be
    * registered during class initialization, but the block could not read it by simple name, so it
    * could not join snapSounds or memeSoundsByName there.
    */
   @NotNull
   public static final DeferredHolder<SoundEvent, SoundEvent> matchMemesV8motor = register("match.memes.v8motor");

   /**
    * Creates the id through ModResources.bfLocation, queues a lazy supplier with the register, and
    * records the holder under the full location string. The supplier runs when the registry event
    * fires, not here, so no SoundEvent object exists yet when this returns.
    */
   @NotNull
   private static DeferredHolder<SoundEvent, SoundEvent> register(@NotNull String name) {
      // Runs once per field during class initialization. An exception here aborts initialization
      // of the whole class, and any later access to Sounds then fails with NoClassDefFoundError.
      ResourceLocation location = ModResources.bfLocation(name);
      // Only the path goes to the register, so the registered id takes its namespace from
      // soundRegister ("bf"), while the SoundEvent itself carries the full location.
      // createVariableRangeEvent gives the event a hearing range that grows with playback volume
      // instead of a fixed range.
      DeferredHolder<SoundEvent, SoundEvent> holder = soundRegister.register(location.getPath(), () -> SoundEvent.createVariableRangeEvent(location));
      // An existing key is overwritten. Two fields with the same path would leave only the later
      // holder in this map.
      registeredSoundsByKey.put(location.toString(), holder);

      // The same object goes to the field and to the map, so findKey can go from any field's event
      // back to its key.
      return holder;
   }

   /**
    * Linear lookup by sound id. It accepts either the full "namespace:path" form or a bare path,
    * which is also tried with "bf:" in front; for example, "item.gun.mp40.fire" and
    * "bf:item.gun.mp40.fire" find the same event. Returns null when nothing matches. Every holder
    * is resolved with get(), so this is only usable after registration has bound the holders.
    */
   @Nullable
   public static SoundEvent findSoundEvent(@NotNull String name) {
      // Each call walks the map values and resolves every holder until a match is found, so the
      // cost grows with the number of registered sounds.
      for (DeferredHolder<SoundEvent, SoundEvent> holder : registeredSoundsByKey.values()) {
         // Uses the registry's own key rather than the map key, so a match reflects the id the
         // event was actually registered under. An event missing from the built-in registry gives
         // a null key and is skipped.
         ResourceLocation key = BuiltInRegistries.SOUND_EVENT.getKey(holder.get());
         // getKey gives null for an object the registry does not contain.
         if (key == null) {
            continue;
         }

         // The form is namespace:path, for example "bf:misc.gore" for the holder registered with
         // "misc.gore".
         String keyString = key.toString();
         // The name is compared exactly and case-sensitively, both as given and with "bf:"
         // prepended. A name carrying some other namespace can only match through the first
         // comparison.
         if (!keyString.equals(name) && !keyString.equals("bf:" + name)) {
            // Example: "misc.gore" fails the first equals and passes "bf:" + "misc.gore", while
            // "minecraft:misc.gore" fails both and the loop moves on.
            continue;
         }

         // Returns on the first match. Registry ids are unique, so at most one holder can match a
         // given name.
         return Optional.of(holder).map(DeferredHolder::get).orElse(null);
      }

      // Reached when no registry key equals name or "bf:" + name, for example "bf:bf:misc.gore" or
      // an upper-case spelling of a path.
      return null;
   }

   /**
    * Reverse lookup that returns the map key (the location string stored by register) for this
    * exact event instance, or null if none holds it. The comparison is by identity, so only the
    * object obtained from one of these holders matches. Like findSoundEvent, it calls get() on
    * every holder and has the same timing rule.
    */
   @Nullable
   public static String findKey(@NotNull SoundEvent event) {
      // Linear scan over a hash map in unspecified order. Each holder resolves to its own
      // registered object, so at most one entry can be identical to the argument.
      for (Map.Entry<String, DeferredHolder<SoundEvent, SoundEvent>> entry : registeredSoundsByKey.entrySet()) {
         // A SoundEvent built elsewhere with the same location is a different object and does not
         // match.
         if (entry.getValue().get() == event) {
            // The result is the location string register stored for this holder, not an alias
            // name, because aliases never enter the map.
            return Optional.of(entry).map(Map.Entry::getKey).orElse(null);
         }
      }

      // Reached for any event that none of these holders produces, such as a built-in game sound.
      return null;
   }

   static {
      // The holders are read by simple name here. This block must stay after their declarations,
      // since moving it above them is an illegal forward reference. The add order fixes index i to
      // snap.i, which is how snapSounds is meant to be indexed.
      snapSounds.add(itemGunBulletSnap0);
      // Index 1 of snapSounds.
      snapSounds.add(itemGunBulletSnap1);
      snapSounds.add(itemGunBulletSnap2);
      snapSounds.add(itemGunBulletSnap3);
      snapSounds.add(itemGunBulletSnap4);
      // Index 5, making the size 6. A snap.6 needs a field declared above this block and an add
      // after this line.
      snapSounds.add(itemGunBulletSnap5);
      // Keys are the short names used for lookup. Putting an existing key again replaces its
      // holder, so each key should appear once, and each new meme field needs its own put here to
      // be reachable through this map.
      memeSoundsByName.put("cheese", matchMemesCheese);
      // The put order differs from field order, which is harmless because lookups do not depend on
      // insertion order.
      memeSoundsByName.put("iaint", matchMemesIaint);
      memeSoundsByName.put("seasamecake", matchMemesSeasamecake);
      memeSoundsByName.put("omg", matchMemesOmg);
      memeSoundsByName.put("wth", matchMemesWth);
      memeSoundsByName.put("kekeke", matchMemesKekeke);
      memeSoundsByName.put("augh", matchMemesAugh);
      memeSoundsByName.put("eua", matchMemesEua);
      memeSoundsByName.put("stefan", matchMemesStefan);
      memeSoundsByName.put("danke", matchMemesDanke);
      memeSoundsByName.put("sucka", matchMemesSucka);
      memeSoundsByName.put("everything", matchMemesEverything);
      memeSoundsByName.put("who", matchMemesWho);
      memeSoundsByName.put("howdareyou", matchMemesHowdareyou);
      memeSoundsByName.put("whoru", matchMemesWhoru);
      memeSoundsByName.put("hush", matchMemesHush);
      memeSoundsByName.put("notalent", matchMemesNotalent);
      memeSoundsByName.put("norespect", matchMemesNorespect);
      memeSoundsByName.put("skillissue", matchMemesSkillissue);
      memeSoundsByName.put("monke", matchMemesMonke);
      // Put under the key "salami".
      memeSoundsByName.put("salami", matchMemesSalami);
      memeSoundsByName.put("dayum", matchMemesDayum);
      memeSoundsByName.put("wam", matchMemesWam);
      memeSoundsByName.put("gaben", matchMemesGaben);
      memeSoundsByName.put("what", matchMemesWhat);
      memeSoundsByName.put("survival", matchMemesSurvival);
      memeSoundsByName.put("toothpaste", matchMemesToothpaste);
      memeSoundsByName.put("huh", matchMemesHuh);
      memeSoundsByName.put("howto", matchMemesHowto);
      memeSoundsByName.put("eyebrows", matchMemesEyebrows);
      memeSoundsByName.put("squeaky", matchMemesSqueaky);
      memeSoundsByName.put("wyd", matchMemesWyd);
      memeSoundsByName.put("whoasked", matchMemesWhoasked);
      memeSoundsByName.put("balegdah", matchMemesBalegdah);
      memeSoundsByName.put("ball", matchMemesBall);
      memeSoundsByName.put("comeagain", matchMemesComeagain);
      memeSoundsByName.put("onball", matchMemesOnball);
      memeSoundsByName.put("shamwow", matchMemesShamwow);
      memeSoundsByName.put("snooping", matchMemesSnooping);
      memeSoundsByName.put("whatiswrong", matchMemesWhatiswrong);
      memeSoundsByName.put("wololo", matchMemesWololo);
      memeSoundsByName.put("woohoo", matchMemesWoohoo);
      memeSoundsByName.put("drink", matchMemesDrink);
      memeSoundsByName.put("legitness", matchMemesLegitness);
      memeSoundsByName.put("milk", matchMemesMilk);
      memeSoundsByName.put("mojo", matchMemesMojo);
      memeSoundsByName.put("overthere", matchMemesOverthere);
      memeSoundsByName.put("scared", matchMemesScared);
      memeSoundsByName.put("scott", matchMemesScott);
      memeSoundsByName.put("sheet", matchMemesSheet);
      // Put under the key "badum".
      memeSoundsByName.put("badum", matchMemesBadum);
      memeSoundsByName.put("puff", matchMemesPuff);
      memeSoundsByName.put("befehl", matchMemesBefehl);
      memeSoundsByName.put("blade", matchMemesBlade);
      memeSoundsByName.put("bruh", matchMemesBruh);
      memeSoundsByName.put("chicken", matchMemesChicken);
      memeSoundsByName.put("chocolatecake", matchMemesChocolatecake);
      memeSoundsByName.put("ciao", matchMemesCiao);
      memeSoundsByName.put("crickets", matchMemesCrickets);
      memeSoundsByName.put("cupboard", matchMemesCupboard);
      memeSoundsByName.put("damn", matchMemesDamn);
      memeSoundsByName.put("debile", matchMemesDebile);
      memeSoundsByName.put("depp", matchMemesDepp);
      memeSoundsByName.put("eli", matchMemesEli);
      memeSoundsByName.put("fart", matchMemesFart);
      memeSoundsByName.put("fast", matchMemesFast);
      memeSoundsByName.put("forknife", matchMemesForknife);
      memeSoundsByName.put("funny", matchMemesFunny);
      memeSoundsByName.put("gnome", matchMemesGnome);
      memeSoundsByName.put("haha", matchMemesHaha);
      memeSoundsByName.put("hamster", matchMemesHamster);
      memeSoundsByName.put("hb", matchMemesHb);
      memeSoundsByName.put("headshot", matchMemesHeadshot);
      memeSoundsByName.put("hia", matchMemesHia);
      memeSoundsByName.put("hoho", matchMemesHoho);
      memeSoundsByName.put("honk", matchMemesHonk);
      memeSoundsByName.put("inception", matchMemesInception);
      memeSoundsByName.put("jeopardy", matchMemesJeopardy);
      memeSoundsByName.put("kill", matchMemesKill);
      memeSoundsByName.put("lala", matchMemesLala);
      memeSoundsByName.put("leeroy", matchMemesLeeroy);
      memeSoundsByName.put("lol", matchMemesLol);
      memeSoundsByName.put("lvlup", matchMemesLvlup);
      memeSoundsByName.put("meeting", matchMemesMeeting);
      memeSoundsByName.put("mew", matchMemesMew);
      memeSoundsByName.put("nein", matchMemesNein);
      memeSoundsByName.put("noice", matchMemesNoice);
      memeSoundsByName.put("ppp", matchMemesPpp);
      memeSoundsByName.put("quack", matchMemesQuack);
      memeSoundsByName.put("raw", matchMemesRaw);
      memeSoundsByName.put("sheee", matchMemesSheee);
      memeSoundsByName.put("smooch", matchMemesSmooch);
      memeSoundsByName.put("splodged", matchMemesSplodged);
      memeSoundsByName.put("spongebob", matchMemesSpongebub);
      memeSoundsByName.put("squeak", matchMemesSqueak);
      memeSoundsByName.put("sus", matchMemesSus);
      memeSoundsByName.put("suspense", matchMemesSuspense);
      memeSoundsByName.put("weed", matchMemesWeed);
      memeSoundsByName.put("woaw", matchMemesWoaw);
      memeSoundsByName.put("wow", matchMemesWow);
      memeSoundsByName.put("wrong", matchMemesWrong);
      memeSoundsByName.put("yay", matchMemesYay);
      memeSoundsByName.put("yeehaw", matchMemesYeehaw);
      memeSoundsByName.put("zonk", matchMemesZonk);
      memeSoundsByName.put("ayo", matchMemesAyo);
      memeSoundsByName.put("spoon", matchMemesSpoon);
      memeSoundsByName.put("slap", matchMemesSlap);
      // Put under the key "no", which is one of the shortest keys in the map.
      memeSoundsByName.put("no", matchMemesNo);
      memeSoundsByName.put("pizza", matchMemesPizza);
      memeSoundsByName.put("crackbone", matchMemesCrackbone);
      memeSoundsByName.put("himom", matchMemesHimom);
      memeSoundsByName.put("angry", matchMemesAngry);
      memeSoundsByName.put("cs4kids", matchMemesCs4kids);
      memeSoundsByName.put("lopez", matchMemesLopez);
      memeSoundsByName.put("gman", matchMemesGman);
      memeSoundsByName.put("missed", matchMemesMissed);
      memeSoundsByName.put("fuc", matchMemesFuc);
      memeSoundsByName.put("delicious", matchMemesDelicious);
      memeSoundsByName.put("fatass", matchMemesFatass);
      memeSoundsByName.put("guy", matchMemesGuy);
      memeSoundsByName.put("obamna", matchMemesObamna);
      memeSoundsByName.put("wassup", matchMemesWassup);
      memeSoundsByName.put("quandale", matchMemesQuandale);
      memeSoundsByName.put("canny", matchMemesCanny);
      memeSoundsByName.put("merkel", matchMemesMerkel);
      memeSoundsByName.put("dammit", matchMemesDammit);
      memeSoundsByName.put("jockey", matchMemesJockey);
      memeSoundsByName.put("nether", matchMemesNether);
      memeSoundsByName.put("rules", matchMemesRules);
      memeSoundsByName.put("ned", matchMemesNed);
      memeSoundsByName.put("mirrors", matchMemesMirrors);
      // The last put. The map then holds one entry per distinct key put above, and get on any
      // other key returns null.
      memeSoundsByName.put("v8motor", matchMemesV8motor);
   }

   // The names the screens and blocks call some sounds by; each is the same holder as its entry above.
   public static final DeferredHolder<SoundEvent, SoundEvent> NOTIFICATION_SHOW = guiNewmessage;
   /**
    * Aliases are initialized after the static block, but each reads a holder already assigned
    * above it, so none is null once its own line has run. NOTIFICATION_SLIDE is the same holder as
    * MENU_OPEN.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> NOTIFICATION_SLIDE = guiSidemenuOpen;
   /**
    * Shares guiButtonForward with UI_CONFIRM and ITEM_BUY, so all three always play
    * gui.button.forward.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> NOTIFICATION_ACCEPT = guiButtonForward;
   /**
    * Shares guiButtonBack with UI_BACK.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> NOTIFICATION_DECLINE = guiButtonBack;
   /**
    * One of seven names for guiButtonPress.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> BUTTON_CLICK = guiButtonPress;
   public static final DeferredHolder<SoundEvent, SoundEvent> CLICK = guiButtonPress;
   public static final DeferredHolder<SoundEvent, SoundEvent> SETTING_CLICK = guiButtonPress;
   public static final DeferredHolder<SoundEvent, SoundEvent> UI_CLICK = guiButtonPress;
   public static final DeferredHolder<SoundEvent, SoundEvent> UI_SELECT = guiButtonPress;
   /**
    * UI_ALT_CLICK plays the hover sound, gui.button.hover, not a press path.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> UI_ALT_CLICK = guiButtonHover;
   public static final DeferredHolder<SoundEvent, SoundEvent> UI_CONFIRM = guiButtonForward;
   public static final DeferredHolder<SoundEvent, SoundEvent> UI_BACK = guiButtonBack;
   /**
    * GUI_BUTTON_PRESS and the field guiButtonPress are the same object. findKey on its event
    * returns the stored key for gui.button.press, never an alias name.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> GUI_BUTTON_PRESS = guiButtonPress;
   public static final DeferredHolder<SoundEvent, SoundEvent> GUI_BUTTON_HOVER = guiButtonHover;
   public static final DeferredHolder<SoundEvent, SoundEvent> MENU_OPEN = guiSidemenuOpen;
   public static final DeferredHolder<SoundEvent, SoundEvent> MENU_CLOSE = guiSidemenuClose;
   public static final DeferredHolder<SoundEvent, SoundEvent> GUI_SIDEMENU_CLOSE = guiSidemenuClose;
   /**
    * LINK_OPEN plays gui.openurl.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> LINK_OPEN = guiOpenurl;
   public static final DeferredHolder<SoundEvent, SoundEvent> POPUP = guiNewmessage;
   /**
    * SWITCH_USE plays block.button.press, while SWITCH_USE_RARE on the next line plays
    * item.bomb.button.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> SWITCH_USE = blockButtonPress;
   public static final DeferredHolder<SoundEvent, SoundEvent> SWITCH_USE_RARE = itemBombButton;
   public static final DeferredHolder<SoundEvent, SoundEvent> SWITCH_TRIGGER = blockButtonRelease;
   /**
    * The same holder as SWITCH_TRIGGER.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> SOUND_FACING_TRIGGER = blockButtonRelease;
   public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_LSP_HUMAN_WHISTLE = ambientLspHumanWhistle;
   public static final DeferredHolder<SoundEvent, SoundEvent> BOUNDARY_ENTER = matchBoundaryEnter;
   /**
    * BOUNDARY_EXIT maps to the path match.boundary.leave.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> BOUNDARY_EXIT = matchBoundaryLeave;
   public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_CORPSE_FLY = entityCorpseFly;
   public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_INFECTED_SPITTER_SPIT = entityInfectedSpitterSpit;
   public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_PANZERKNACKER_IDLE = entityPanzerknackerIdle;
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_BOMB_BUTTON = itemBombButton;
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_BOMB_JIHAD = itemBombExplode;
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_GRENADE_HOLYHANDGRENADE = itemGrenadeHolyhandgrenade;
   /**
    * An ITEM_ name that resolves to an ambient.explosion holder.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_GRENADE_NOSE_DISTANT = ambientExplosionGrenadeNoseDistant;
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_GRENADE_NOSE_CLOSE = ambientExplosionGrenadeNose;
   /**
    * ITEM_GRENADE_LFE and AMBIENT_EXPLOSION_GRENADE_EXPLODE_BASS below are the same holder.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_GRENADE_LFE = ambientExplosionGrenadeExplodeBass;
   /**
    * ITEM_GRENADE_DEBRIS resolves to the grenade ambience holder, not to ambient.explosion.debris.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_GRENADE_DEBRIS = ambientExplosionGrenadeAmbience;
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_GRENADE_DEBRIS_INDOORS = ambientExplosionGrenadeAmbienceIndoors;
   /**
    * AMBIENCE is the same holder as ITEM_GRENADE_DEBRIS.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENCE = ambientExplosionGrenadeAmbience;
   public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_EXPLOSION_GRENADE_EXPLODE_BASS = ambientExplosionGrenadeExplodeBass;
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_GRENADE_SMOKE_EXPLODE = itemGrenadeSmokeExplode;
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_GRENADE_THROW = itemGrenadeThrow;
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_LANDMINE_DEPLOY = itemLandmineDeploy;
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_MEDICALBAG_BOUNCE = itemMedicalbagBounce;
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_AMMOPOINT_REFILL = matchAmmopointRefill;
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_GAMEMODE_INF_GAMEOVER = matchGamemodeInfGameover;
   /**
    * The streak aliases mirror the fields one to one; they add names, not events.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_GAMEMODE_TDM_STREAK_5 = matchGamemodeTdmStreak5;
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_GAMEMODE_TDM_STREAK_10 = matchGamemodeTdmStreak10;
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_GAMEMODE_TDM_STREAK_15 = matchGamemodeTdmStreak15;
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_GAMEMODE_TDM_STREAK_20 = matchGamemodeTdmStreak20;
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_GAMEMODE_TDM_STREAK_25 = matchGamemodeTdmStreak25;
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_GAMEMODE_TDM_STREAK_30 = matchGamemodeTdmStreak30;
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_GAMEMODE_TDM_STREAK_END = matchGamemodeTdmStreakEnd;
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_GAMEMODE_TDM_STREAK_MAX = matchGamemodeTdmStreakMax;
   /**
    * MATCH_AIRSTRIKE_FIRE plays match.event.airstrike.fire.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> MATCH_AIRSTRIKE_FIRE = matchEventAirstrikeFire;
   public static final DeferredHolder<SoundEvent, SoundEvent> MISC_GORE = miscGore;
   public static final DeferredHolder<SoundEvent, SoundEvent> MISC_GORE_NOSE = miscGoreNose;
   public static final DeferredHolder<SoundEvent, SoundEvent> PING = matchPingRegular;
   public static final DeferredHolder<SoundEvent, SoundEvent> PING_WARNING = matchPingRegularWarning;
   /**
    * LOW_HEALTH_AMBIENCE plays misc.heartbeat.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> LOW_HEALTH_AMBIENCE = miscHeartbeat;
   /**
    * Each ROUND_ alias points at one music.sets.europe holder, so every round cue plays the europe
    * set.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_CONCLUDE = musicSetsEuropeConclude;
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_CONCLUDE_GENERIC = musicSetsEuropeConcludeGeneric;
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_OFFENSIVE_POINT_TAKEN = musicSetsEuropeOffensivePointTaken;
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_OFFENSIVE_REINFORCEMENTS_ARRIVE = musicSetsEuropeOffensiveReinforcementsArrive;
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_OFFENSIVE_REINFORCEMENTS_HINT = musicSetsEuropeOffensiveReinforcementsHint;
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_START = musicSetsEuropeStart;
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_START_GENERIC = musicSetsEuropeStartGeneric;
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_SUSPENSE_ONE = musicSetsEuropeSuspenseOne;
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_SUSPENSE_TWO = musicSetsEuropeSuspenseTwo;
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_SUSPENSE_THREE = musicSetsEuropeSuspenseThree;
   public static final DeferredHolder<SoundEvent, SoundEvent> ROUND_WARMUP = musicSetsEuropeWarmup;
   /**
    * Named like a field but an alias; its event is match.mapeffect.plane.flyby.
    * findSoundEvent("match.event.airstrike.flyby") returns null because no such path is
    * registered.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> matchEventAirstrikeFlyby = matchMapeffectPlaneFlyby;
   /**
    * The three update aliases reuse gui.update.start, loop and complete.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> PREPARING_SOUND = guiUpdateStart;
   public static final DeferredHolder<SoundEvent, SoundEvent> LOOP_SOUND = guiUpdateLoop;
   public static final DeferredHolder<SoundEvent, SoundEvent> READY_SOUND = guiUpdateComplete;
   /**
    * ITEM_BUY plays the same event as UI_CONFIRM.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_BUY = guiButtonForward;
   /**
    * ITEM_TOGGLE is the last of the seven names for guiButtonPress.
    */
   public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_TOGGLE = guiButtonPress;
}

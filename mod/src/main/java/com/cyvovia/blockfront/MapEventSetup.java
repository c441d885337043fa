/*
 * Attaches fixed camera cutscenes and map effects to objects already held by the given game
 * state's content registry. configureMaps makes two passes. The first goes over game definitions
 * and gives an intro and an outro to each cutscene-capable mode whose identifier matches. The
 * second goes over data writers, where a chain of name checks rewrites the effects of that
 * writer's map profiles. Each effect block removes effects of the class it is about to add before
 * adding its own. Nothing is returned: every result is a change to objects reached through the
 * state.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * The class has no fields or instances, so everything it builds ends up in objects owned by the
 * ActiveGameState passed in.
 */
public class MapEventSetup {
    /**
     * Both loops read getEntries() from the registry. If a registry has no entries yet, its pass
     * changes nothing, so this has an effect only once definitions and writers are registered. The
     * two passes touch different objects, so running cutscenes before effects does not change
     * either result.
     */
    public static void configureMaps(@NotNull ActiveGameState state) {
        // start and end are the two endpoints of cutsceneShot, which becomes the first shot of the
        // outro built further down.
        PositionRotation start = new PositionRotation(1, 2, 0.0, 45.0f, 90.0f);
        // The two endpoints differ by 4 on the first coordinate, 30 on the second and 5.0 on the
        // third, so that is how far the camera moves over the shot.
        PositionRotation end = new PositionRotation(5, 32, 5.0, 75.0f, 135.0f);
        // Roll runs from -10.0 to 10.0 over a duration of 10.0. That is a sweep of 20.0, or 2.0
        // per unit of duration on average, and IN_QUAD easing makes the change start slow and
        // speed up. This one instance is built once per call and added to the outro of every
        // matching mode, so all those outros share the same shot object.
        CutsceneShot cutsceneShot = new CutsceneShot()
                .setStartTracking(CameraTracking.POSITION)
                .setEndTracking(CameraTracking.POSITION)
                .setStart(start)
                .setEnd(end)
                .setStartRoll(-10.0f)
                .setEndRoll(10.0F)
                .setDuration(10.0f)
                .setFadeIn(2.0f)
                .setFadeOut(1.0f)
                .setEasing(Easing.IN_QUAD);

        // Bastogne intro and outro cutscenes
          for (GameDefinition gameDefinition : state.getContentRegistry().getRegistry(GameDefinition.class).getEntries().values()) {
        	  // getGame() can return any Game. Only instances that are also CutsceneMode can take
        	  // cutscenes, and every other mode is passed over without change.
        	  Game<?, ?, ?> mode = gameDefinition.getGame();
        	              if (mode instanceof CutsceneMode) {
        	            	 CutsceneMode cutSceneMode = (CutsceneMode) mode;
        	            	  // The check is an exact equals() on the identifier. Every mode that
        	            	  // matches is configured, and each one gets its own newly built intro
        	            	  // and outro data from the builders below.
        	            	  if(cutSceneMode.getIdentifier().equals("dom_bastogne")) {
        	            		  
        	            	        // The intro freezes players and hides the HUD. Its four shots
        	            	        // each last 8.0, so together they run 32.0. Only the first
        	            	        // shot sets a fade-in (3.0) and only the last sets a fade-out
        	            	        // (2.0). Field of view is 40 on the first shot and 30 on the
        	            	        // other three. All four use LINEAR easing, so the camera moves
        	            	        // at a steady rate from each start to each end.
        	            	        CutsceneData cutsceneDataIntro = CutsceneData.builder()
        	            	                .setFreezePlayers(true)
        	            	                .setHideHud(true)
        	            	                .addShot(new CutsceneShot()
        	            	                        .setStart(new PositionRotation(4935.7001953125, 35.099998474121094, 2875.89990234375, -2.7F, 18.9F))
        	            	                        .setEnd(new PositionRotation(4930.60009765625, 37.29999923706055, 2876.60009765625, -0.7F, 11.0F))
        	            	                        .setDuration(8.0F)
        	            	                        .setEasing(Easing.LINEAR)
        	            	                        .setFadeIn(3.0f)
        	            	                        .setFov(40)
        	            	                    )
        	            	                .addShot(new CutsceneShot()
                    	            	                        .setStart(new PositionRotation(4926.2998046875, 35.79999923706055, 2928.800048828125, -12.9F, 175.2F))
                    	            	                        .setEnd(new PositionRotation(4924.7001953125, 35.79999923706055, 2928.89990234375, -13.8F, 177.7F))
                    	            	                        .setDuration(8.0F)
                    	            	                        .setEasing(Easing.LINEAR)
                    	            	                        .setFov(30)
                    	            	                    )
                    	            		    .addShot(new CutsceneShot()
        	            	                        .setStart(new PositionRotation(4826.39990234375, 39.900001525878906, 2888.5, 8.2F, -58.4F))
        	            	                        .setEnd(new PositionRotation(4824.5, 39.900001525878906, 2893.300048828125, 7.2F, -65.4F))
        	            	                        .setDuration(8.0F)
        	            	                        .setEasing(Easing.LINEAR)
        	            	                        .setFov(30)
        	            	                    )
        	            		    .addShot(new CutsceneShot()
        	            	                        .setStart(new PositionRotation(4920.2001953125, 75.19999694824219, 2823.0, 39.8F, -26.3F))
        	            	                        .setEnd(new PositionRotation(4928.89990234375, 75.19999694824219, 2820.300048828125, 38.4F, -16.6F))
        	            	                        .setDuration(8.0F)
        	            	                        .setFadeOut(2.0F)
        	            	                        .setEasing(Easing.LINEAR)
        	            	                        .setFov(30)
        	            	                    )
                    	            	                .build();
        	            	  

        	        
        	            	      // Unlike the intro, the outro sets neither player freezing nor
        	            	      // HUD hiding. It opens with the shared cutsceneShot (10.0) and
        	            	      // then a shot named "summary" (60.0), so its shots add up to
        	            	      // 70.0. The summary shot fades in over 4.0 and sets field of
        	            	      // view 50, while the first shot sets no field of view of its
        	            	      // own.
        	            	      CutsceneData cutsceneDataOutro = CutsceneData.builder()
        	            	                  .addShot(cutsceneShot)
        	            	                  .addShot(new CutsceneShot()
        	            	                          .setStart(new PositionRotation(4919.89990234375, 38.099998474121094, 2885.199951171875, 0.1F, -146.9F))
        	            	                          .setEnd(new PositionRotation(4928.7998046875, 38.099998474121094, 2890.5, 0.0F, -153.3F))
        	            	                          .setName("summary")
        	            	                          .setDuration(60.0f)
        	            	                          .setFadeIn(4.0f)
        	            	                          .setEasing(Easing.LINEAR)
        	            	                          .setFov(50)
        	            	                  )
        	            	                  .build();
        	            	      

        	        
		                // These assignments sit inside the identifier check, so modes with any
		                // other identifier keep whatever intro and outro they had before.
		                cutSceneMode.setIntroCutscene(cutsceneDataIntro);
		                cutSceneMode.setOutroCutscene(cutsceneDataOutro);

        	            	  }

        	        }
          }
        
        // Per-map light and plane fly-by effects
        for (DataWriter dataWriter : state.getContentRegistry().getRegistry(DataWriter.class).getEntries().values()) {
        	// Each name test is its own if with no else, so every writer is compared against every
        	// name in turn. "Zemsta" is tested twice, so in the same loop iteration that writer
        	// gets its lights here and then its fly-by in the last block.
        	if(dataWriter.getName().equals("Zemsta")) {
	       	    	 // This block changes every profile of the writer, unlike the Ortona and Torch
	       	    	 // blocks, which pick out one profile by name.
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old LightEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            // Lights are cleared from both the getActiveEffects() list and the
	        	            // getEffects() list. The fly-by blocks clear only the active list.
	        	            // Without these two removals, lights added by an earlier call would
	        	            // stay in those lists next to the new ones.
	        	            effects.removeIf(eff -> eff instanceof LightEffect);
	        	            p.getEffects().removeIf(eff -> eff instanceof LightEffect);

	        	          // Two lights, both colour 0xFF7200, radius 4.0 and brightness 15.0.
	        	          Vec3 firstLightPos = new Vec3(6636.5, 91.5, 1244.5);
	        	          // The second light is 33.0 from the first on x (6636.5 against 6603.5),
	        	          // 3.45 on y (91.5 against 88.05) and 7.0 on z (1244.5 against 1251.5).
	        	          Vec3 secondLightPos=new Vec3(6603.5, 88.05, 1251.5);
	        	            // Add the new LightEffect instances
	        	            p.addEffect(new LightEffect(0xFF7200, firstLightPos).setRadius(4.0F).setBrightness(15.0F));
	        	            // The two lights differ only in position. They go through addEffect,
	        	            // while every fly-by further down is appended straight to the list
	        	            // from getActiveEffects().
	        	            p.addEffect(new LightEffect(0xFF7200, secondLightPos).setRadius(4.0F).setBrightness(15.0F));
        	    	 }
        	 }
        	
        	// Castle is the only map given CASTLE_PLANE. Castle, Argentan, Storm and Anzio pass
        	// 512 as the fourth constructor argument, where the maps from Brittany onward pass
        	// 400.
        	if(dataWriter.getName().equals("Castle")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            // Only the active list is filtered here. Any FlyByEntitiesEffect held
	        	            // in getEffects() is not touched by this block.
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( 4135.0, 131.0, -1698.0);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	512,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.CASTLE_PLANE);
 	        	         // The fly-by is added only after removeIf has run, so the filter cannot
 	        	         // remove the effect that was just built.
 	        	         p.getActiveEffects().add(fly);
        	    	 }
        	 }
        	
        	// Argentan chains two addVehicle calls on one effect, AXIS_PLANE and then
        	// ALLIED_PLANE. The other blocks with two vehicles follow the same pattern.
        	if(dataWriter.getName().equals("Argentan")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( 5017.0, 115.0, -2533.0);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	512,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.AXIS_PLANE)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	
        	// Storm differs from the other fly-bys in two values: its first constructor argument
        	// is 100 instead of 600, and setDistance is 160.0 instead of 128.0.
        	if(dataWriter.getName().equals("Storm")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( 2087.0, 130.0, -780.0);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	100,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	512,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(160.0)
                         .addVehicle(VehicleRegistry.AXIS_PLANE)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	
        	// The x and z values here are int literals (4312 and 3204), which Java widens to
        	// double for the Vec3 constructor. Most of the blocks below work the same way.
        	if(dataWriter.getName().equals("Anzio")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( 4312, 62.0, 3204);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	512,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.ITALIAN_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	// From Brittany onward, the fourth constructor argument is 400 instead of 512. Apart
        	// from position, this block matches Argentan's, with the same two vehicles in the same
        	// order.
        	if(dataWriter.getName().equals("Brittany")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( -107, 61.0, 659);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.AXIS_PLANE)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	if(dataWriter.getName().equals("Donner")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3 ( 5542, 82.0, 2643);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.AXIS_PLANE)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	
        	// Dunkirk adds only AXIS_PLANE.
        	if(dataWriter.getName().equals("Dunkirk")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( 3405, 69.0, 253);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.AXIS_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	// Flakturm passes 300 as its first constructor argument where most maps pass 600, and
        	// it adds only ALLIED_PLANE.
        	if(dataWriter.getName().equals("Flakturm")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( 4301, 38.0, 4367);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	300,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	// Flash adds ALLIED_PLANE before AXIS_PLANE, the reverse of the order in the Argentan,
        	// Storm, Brittany and Donner blocks.
        	if(dataWriter.getName().equals("Flash")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( 4693, 86.0, -1151);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE)
                         .addVehicle(VehicleRegistry.AXIS_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	if(dataWriter.getName().equals("Fortress")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( 7425, 136.0, -930);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE)
                         .addVehicle(VehicleRegistry.AXIS_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	// Meadows adds only AXIS_PLANE.
        	if(dataWriter.getName().equals("Meadows")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( 2287, 71.0, 127);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.AXIS_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	// Monte uses the same position as Meadows, (2287, 71.0, 127), but adds ALLIED_PLANE
        	// and AXIS_PLANE where Meadows has AXIS_PLANE alone.
        	if(dataWriter.getName().equals("Monte")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);

	        	          Vec3 flybyPos   = new Vec3( 2287, 71.0, 127);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE)
                         .addVehicle(VehicleRegistry.AXIS_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	 }
        	}
        	
        	
        	if(dataWriter.getName().equals("Ortona")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	       	    		 // Only the profile named "default" is changed. Other Ortona profiles keep
	       	    		 // their active list exactly as it was, old fly-bys included.
	       	    		 if(p.getName().equals("default")) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);
	        	          Vec3 flybyPos   = new Vec3( 1749, 67.0, 4758);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE)
                         .addVehicle(VehicleRegistry.AXIS_PLANE);
 	        	         p.getActiveEffects().add(fly);
        	    	 }
	       	    	 }
        	}
        	
        	// Palermo pairs ALLIED_PLANE with ITALIAN_PLANE. Vicoli below uses the same pair.
        	if(dataWriter.getName().equals("Palermo")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);
	        	          Vec3 flybyPos   = new Vec3( 8557, 66.0, 4513);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE)
                         .addVehicle(VehicleRegistry.ITALIAN_PLANE);
 	        	         p.getActiveEffects().add(fly);
	       	    	 }

        	}
        	
        	// Reichstag's x is a double literal (3090.0) and its y an int (93). Java widens both
        	// to double, so the mix makes no difference to the position.
        	if(dataWriter.getName().equals("Reichstag")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);
	        	          Vec3 flybyPos   = new Vec3( 3090.0, 93, 1295);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.AXIS_PLANE);
 	        	         p.getActiveEffects().add(fly);
	       	    	 }
        	}
        	if(dataWriter.getName().equals("Salerno")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);
	        	          Vec3 flybyPos   = new Vec3( 4901, 98.0, 3386);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE)
                         .addVehicle(VehicleRegistry.AXIS_PLANE);
 	        	         p.getActiveEffects().add(fly);
	       	    	 }
        	}
        	if(dataWriter.getName().equals("Torch")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {
	       	    		 // Only the profile named "day" gets a fly-by. Any other Torch profile is
	       	    		 // left untouched.
	       	    		 if(p.getName().equals("day")) {
	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);
	        	          Vec3 flybyPos   = new Vec3( 2198, 130.0, 5672);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.AXIS_PLANE);
 	        	         p.getActiveEffects().add(fly);
	       	    	 }
	       	    	 }
        	}
        	if(dataWriter.getName().equals("Vicoli")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {

	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);
	        	          Vec3 flybyPos   = new Vec3( 7168, 133.0, -2022);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.ALLIED_PLANE)
                         .addVehicle(VehicleRegistry.ITALIAN_PLANE);
 	        	         p.getActiveEffects().add(fly);
	       	    	 }
        	}
        	// This second Zemsta block runs after the light block above, in the same loop
        	// iteration. It filters only FlyByEntitiesEffect, so the two lights just added stay.
        	// Its x and z, 6636 and 1244, are the first light's 6636.5 and 1244.5 with the .5
        	// dropped, at height 133.0.
        	if(dataWriter.getName().equals("Zemsta")) {
	       	    	 for (MapProfile p : dataWriter.profiles.values()) {

	        	           // Remove any old FlyByEntitiesEffect instances
	        	            List<MapEffect> effects = p.getActiveEffects();
	        	            effects.removeIf(eff -> eff instanceof FlyByEntitiesEffect);
	        	          Vec3 flybyPos   = new Vec3( 6636, 133.0, 1244);
	        	            // Add the new FlyByEntitiesEffect
	                  	 FlyByEntitiesEffect fly = new FlyByEntitiesEffect(
 	        	        	600,
	                         6.0f,
 	        	        	flybyPos,
 	        	        	400,
 	        	        	15
 	        	        	)
                         .setSound(Sounds.matchMapeffectPlaneFlybyLow)
                         .setDistance(128.0)
                         .addVehicle(VehicleRegistry.AXIS_PLANE)
			 .addVehicle(VehicleRegistry.EASTERN_PLANE);
 	        	         // Zemsta is the only map given EASTERN_PLANE.
 	        	         p.getActiveEffects().add(fly);
	       	    	 }
        	}
        }    
    }
}

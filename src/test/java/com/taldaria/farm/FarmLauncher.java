/*
 * Runs a scripted play session from standard input. main starts the play test through JUnitCore so
 * the Robolectric runner sets up Android first. play parses each line into a GameDriver call and
 * prints the scene after every accepted command.
 */
package com.taldaria.farm;

import com.taldaria.game.scene2.Scene;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric and reads commands on standard input: tap X Y, drag X1 Y1 X2
 * Y2 (surface pixels of 800x480, y down), wait MS, back, quit. After each it prints the current
 * scene's id and class.
 */
@RunWith(RobolectricTestRunner.class)
public class FarmLauncher {

   public static void main(String[] args) {
      Result result = JUnitCore.runClasses(FarmLauncher.class);
      for(Failure failure : result.getFailures()) {
         System.out.println(failure.getTrace());
      }
      // The exit code is 0 only when the session raised no failure.
      System.exit(result.wasSuccessful() ? 0 : 1);
   }

   @Test
   public void play() throws Exception {
      GameDriver game = new GameDriver();
      print(game.scene());
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      String line;
      // The loop ends at end of input as well as on quit.
      while((line = in.readLine()) != null) {
         String[] w = line.trim().split("\\s+");
         try {
            if(w[0].equals("quit")) {
               break;
            } else if(w[0].equals("tap")) {
               game.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
            } else if(w[0].equals("drag")) {
               game.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
            } else if(w[0].equals("wait")) {
               game.run(Integer.parseInt(w[1]));
            } else if(w[0].equals("back")) {
               game.back();
            } else if(!w[0].isEmpty()) {
               System.out.println("commands: tap X Y, drag X1 Y1 X2 Y2, wait MS, back, quit");
               continue;
            }
         } catch (RuntimeException e) {
            System.out.println("bad command: " + line);
            continue;
         }
         print(game.scene());
      }
      // The activity is torn down in lifecycle order before the test returns.
      game.controller.pause().stop().destroy();
   }

   private static void print(Scene scene) {
      System.out.println("scene " + scene.sceneId + " " + scene.getClass().getSimpleName());
   }
}

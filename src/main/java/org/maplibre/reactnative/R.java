package org.maplibre.reactnative;

public final class R {
   private R() {}

   public static final class drawable {
      public static int default_marker = 2131231021;
      public static int empty = 2131231031;
      public static int empty_drawable = 2131231032;

      private drawable() {
      }
   }
}

package com.google.android.gms.tagmanager.impl;

public final class R {
   private R() {}

   public static final class string {
      public static int tagmanager_preview_dialog_button = 2131886537;
      public static int tagmanager_preview_dialog_message = 2131886538;
      public static int tagmanager_preview_dialog_title = 2131886539;

      private string() {
      }
   }
}

/*
 * Runnable that, when run, scrolls the stored ScrollView to its top-left position, x 0 and y 0; it
 * keeps the activity alongside the view.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.widget.ScrollView;

final class DamageOnlineScrollRunnable implements Runnable
{
  final DamageOnlineActivity activity;
  final ScrollView scrollView;

  DamageOnlineScrollRunnable(DamageOnlineActivity activity, ScrollView scrollView)
  {
    this.activity = activity;
    this.scrollView = scrollView;
  }

  @Override
  public final void run()
  {
    this.scrollView.scrollTo(0, 0);
  }
}

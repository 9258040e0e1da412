/*
 * Posted by PlayListView.onDataLoaded when the server gives a price or count of -1. It builds a
 * warning dialog on the play activity and shows it.
 */
package com.zallenex.listen.widget;

import android.app.AlertDialog;

final class ShowPirateWarningTask implements Runnable
{
  final PlayListView owner;

  ShowPirateWarningTask(PlayListView listView)
  {
    super();
    owner = listView;
  }

  public final void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(owner.playActivity);
    builder.setTitle("警告");
    builder.setMessage("您正在使用的是盗版软件，盗版软件可能含有病毒或恶意插件，请尽快升级到正版软件。");
    AlertDialog dialog = builder.create();
    dialog.getWindow().setType(2003);
    dialog.show();
  }
}

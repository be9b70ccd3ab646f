package com.telmerix.activityscheduler;

/**
 * Data-binding variable ids (what the build's data-binding step would generate). Each value is
 * the id the binding classes and models of this app already use for that variable.
 */
public class BR {
  public static final int _all = 0;
  public static final int activity = 42;
  public static final int avatarModel = 34;
  public static final int awayScore = 21;
  public static final int awayTeamName = 8;
  public static final int calendarEvent = 26;
  public static final int card = 26;
  public static final int checked = 10;
  public static final int columnSelected = 43;
  public static final int event = 26;
  public static final int expanded = 10;
  public static final int favorite = 44;
  public static final int formModel = 42;
  public static final int hasMessages = 45;
  public static final int highlighted = 30;
  public static final int hintText = 41;
  public static final int homeTeamName = 7;
  public static final int info = 14;
  public static final int isHome = 25;
  public static final int isLive = 24;
  public static final int isSelected = 10;
  public static final int item = 26;
  public static final int label = 33;
  public static final int labelText = 13;
  public static final int listItem = 42;
  public static final int loading = 2;
  public static final int match = 26;
  public static final int matchStatus = 9;
  public static final int matchTime = 20;
  public static final int message = 26;
  public static final int messageDomain = 26;
  public static final int model = 16;
  public static final int query = 41;
  public static final int readState = 47;
  public static final int schedule = 26;
  public static final int score = 26;
  public static final int screenModel = 46;
  public static final int selected = 30;
  public static final int settings = 42;
  public static final int slot = 26;
  public static final int state = 42;
  public static final int subscriptionGroup = 26;
  public static final int subtitle = 40;
  public static final int title = 12;
  public static final int unitText = 27;
  public static final int valueText = 40;
  public static final int venueName = 22;
  public static final int viewModel = 42;
}

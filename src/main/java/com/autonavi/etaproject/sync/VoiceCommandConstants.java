package com.autonavi.etaproject.sync;

public class VoiceCommandConstants
{
  /**
   * The BTN_ and HANDLER_ codes are separate sets whose values overlap, e.g. BTN_ROADSTATUS and
   * HANDLER_FRONT_ROADSTATUS are both 3.
   */
  public static final int BTN_GO_COMPANY = 2;
  public static final String BTN_GO_COMPANY_STR = "公司";
  public static final int BTN_GO_HOME = 1;
  public static final String BTN_GO_HOME_STR = "回家";
  public static final int BTN_ROADSTATUS = 3;
  public static final String BTN_ROADSTATUS_STR = "路况";
  public static final int HANDLER_AROUND_ROADSTATUS = 4;
  public static final int HANDLER_FRONT_ROADSTATUS = 3;
  public static final int HANDLER_REFRESH_ETA = 1;
  public static final int HANDLER_ROADSTATUS = 2;
  public static boolean isAppRunning = false;
  public static final int[] VRCMDS;
  public static final int VRCMD_AROUND_ROADSTATUS = 8;
  public static final String VRCMD_AROUND_ROADSTATUS_STR = "周边路况";
  public static final int VRCMD_CANCELMUTE = 16;
  public static final String VRCMD_CANCELMUTE_STR = "取消静音";
  public static final int VRCMD_FROND_ROADSTATUS = 7;
  public static final String VRCMD_FROND_ROADSTATUS_STR = "前方路况";
  public static final int VRCMD_GO_COMP = 5;
  public static final String VRCMD_GO_COMP_STR = "去公司";
  /**
   * VRCMD codes run from 4 to 9, then jump to 16.
   */
  public static final int VRCMD_GO_HOME = 4;
  public static final String VRCMD_GO_HOME_STR = "回家";
  public static final int VRCMD_MUTE = 9;
  public static final String VRCMD_MUTE_STR = "静音";
  public static final int VRCMD_QUERY_ROAD = 6;
  public static final String VRCMD_QUERY_ROAD_STR = "路况查询";
  public static final String[] VRCMDSTR;

  /**
   * VRCMDS and VRCMDSTR are parallel arrays: index i of one names index i of the other, e.g. 16 at
   * index 6 pairs with VRCMD_CANCELMUTE_STR. Add a new command to both arrays at the same index
   * and grow both lengths.
   */
  static
  {
    int[] commands = new int[7];
    commands[0] = 4;
    commands[1] = 5;
    commands[2] = 6;
    commands[3] = 7;
    commands[4] = 8;
    commands[5] = 9;
    commands[6] = 16;
    VRCMDS = commands;
    String[] commandNames = new String[7];
    commandNames[0] = VRCMD_GO_HOME_STR;
    commandNames[1] = VRCMD_GO_COMP_STR;
    commandNames[2] = VRCMD_QUERY_ROAD_STR;
    commandNames[3] = VRCMD_FROND_ROADSTATUS_STR;
    commandNames[4] = VRCMD_AROUND_ROADSTATUS_STR;
    commandNames[5] = VRCMD_MUTE_STR;
    commandNames[6] = VRCMD_CANCELMUTE_STR;
    VRCMDSTR = commandNames;
  }
}

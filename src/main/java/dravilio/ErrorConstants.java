/*
 * Builds the fixed error replies sent back to clients, each one tab-separated line made of the
 * word ERROR, a sequence number and a message, ending in a newline. A shared counter gives each
 * constant its number as it is initialized.
 */
package dravilio;

public class ErrorConstants
{
  /**
   * Declared before the constants, so it is zero when they initialize; static fields initialize in
   * textual order, so UNKNOWN gets 1, COMMAND_NOT_UNDERSTOOD gets 2 and so on, and moving a
   * declaration renumbers the replies.
   */
  private static int errorCount = 0;

  private static String error(String message)
  {
    errorCount++;
    return "ERROR\t"+errorCount+"\t"+message+"\n";
  }

  public static String UNKNOWN =
    error("UNKNOWN ERROR");

  public static String COMMAND_NOT_UNDERSTOOD =
    error("Command not understood");

  public static String BAD_PORT_NUMBER_FORMAT =
    error("Command not parsable; bad port number format");

  public static String BAD_MAX_PLAYER_NUMBER_FORMAT =
    error("Command not parsable; bad max-players number format");

  public static String NO_SUCH_GAME_REGISTERED_AS_OPEN =
    error("No such game registered as open");

  public static String NO_SUCH_GAME_REGISTERED_AS_STARTED =
    error("No such game registered as started.");

  public static String BAD_OPENGAME_PARAMETER_COUNT =
    error("Bad parameter count for OPENGAME command; takes exactly 4 parameters: port, game-name, map-name, max-players.");

  public static String BAD_LIST_PARAMETER_COUNT =
    error("Bad parameter count for LIST command; takes exactly 1 parameter: filter-string.");

  public static String BAD_STARTGAME_PARAMETER_COUNT =
    error("Bad parameter count for STARTGAME command; takes exactly 1 parameter: port.");

  public static String BAD_CLOSEGAME_PARAMETER_COUNT =
    error("Bad parameter count for CLOSEGAME command; takes exactly 2 parameters: port, winner-name.");
}

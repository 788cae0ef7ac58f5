/*
 * Holds one announced game's host, port, game and map names, player limit and status, and stamps
 * it with the clock time at construction. The timestamp has no setter, so a game's age always
 * counts from when the object was built. Its text form puts the fields in a fixed tab-separated
 * order that the LIST replies in the server tests match field by field.
 */
package dravilio;

/**
 * A game announced by a host; its protocol line is its toString.
 */
public class Game
{
  private String host;
  private int port;
  private String gameName;
  private String mapName;
  private int maxPlayers;
  private Status status;
  private long timestamp = System.currentTimeMillis();

  public String getHost()
  {
    return host;
  }

  public void setHost(String host)
  {
    this.host = host;
  }

  public int getPort()
  {
    return port;
  }

  public void setPort(int port)
  {
    this.port = port;
  }

  public void setGameName(String gameName)
  {
    this.gameName = gameName;
  }

  public void setMapName(String mapName)
  {
    this.mapName = mapName;
  }

  public void setMaxPlayers(int maxPlayers)
  {
    this.maxPlayers = maxPlayers;
  }

  public Status getStatus()
  {
    return status;
  }

  public void setStatus(Status status)
  {
    this.status = status;
  }

  /**
   * Returns the time the game was created, in milliseconds
   */
  public long getTimestamp()
  {
    return timestamp;
  }

  public String toString()
  {
    // The status is printed through its own toString, which the server tests show as "open" or
    // "started"; an unset field prints as "null".
    return host+"\t"+port+"\t"+gameName+"\t"+mapName+"\t"+maxPlayers+"\t"+status;
  }
}

/*
 * Tracks announced games in two concurrent maps, one for games waiting to start and one for games
 * under way, both keyed by host and port joined with a colon. Starting a game moves it from the
 * open map to the started map, and closing drops it from the started map. Two daemon threads prune
 * old entries from each map, and the lookups merge both maps into arrays for listing.
 */
package dravilio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameManager
{
  private static GameManager self;
  Map<String, Game> openGames = new ConcurrentHashMap<String, Game>();
  Map<String, Game> startedGames = new ConcurrentHashMap<String, Game>();

  Cleaner openGamesCleaner = new Cleaner(openGames);
  Cleaner startedGamesCleaner = new Cleaner(startedGames);

  class Cleaner extends Thread
  {
    Map<String, Game> subject;
    Cleaner(Map<String, Game> gamemap)
    {
      super("Cleaner");
      this.subject = gamemap;
      setDaemon(true);
    }

    public void run()
    {
      System.out.println("starting cleaner thread.");
      // Sweeps run six hours apart; an interrupt during the sleep ends the loop through the catch.
      long hour = 1000*60*60;
      try
      {
        while(!isInterrupted())
        {
          sleep(6*hour);
          clean();
        }
      } catch(InterruptedException ie) {}
      finally
      {
        System.out.println("stopping cleaner thread.");
      }
    }

    // drops games older than one day
    void clean()
    {
      Iterator<Game> gameItr = subject.values().iterator();
      // Entries with a timestamp more than 24 hours (86,400,000 ms) before now are removed; the
      // concurrent map's iterator allows removal while other threads update the map.
      long threshold = System.currentTimeMillis()-1000*60*60*24;
      while(gameItr.hasNext())
      {
        Game g = gameItr.next();
        if(g.getTimestamp()<threshold)
          gameItr.remove();
      }
    }
  }

  private GameManager()
  {
    openGamesCleaner.start();
    startedGamesCleaner.start();
  }

  public static synchronized GameManager getInstance()
  {
    if(self==null)
      self = new GameManager();
    return self;
  }

  public void openGame(Game game)
  {
    openGames.put(game.getHost()+":"+game.getPort(), game);
  }

  public void startGame(String host, int port)
  {
    String key = host+":"+port;
    Game game = openGames.get(key);
    if(game==null)
      return;
    game.setStatus(Status.STARTED);
    startedGames.put(key, game);
    openGames.remove(key);
  }

  public void closeGame(String host, int port)
  {
    String key = host+":"+port;
    startedGames.remove(key);
  }

  public boolean hasOpenGame(String host, int port)
  {
    String key = host+":"+port;
    return openGames.containsKey(key);
  }

  public boolean hasStartedGame(String host, int port)
  {
    String key = host+":"+port;
    return startedGames.containsKey(key);
  }

  public Game[] getAllGames()
  {
    List<Game> games = new ArrayList<Game>(openGames.size()+startedGames.size());
    games.addAll(openGames.values());
    games.addAll(startedGames.values());
    return games.toArray(new Game[]{});
  }
  
  public Game[] getGameByMatch(String[] filter)
  {
    Game[] gamesofar = new Game[]{};
    // Status.get returns null for "*" or any unknown word, so a filter such as "running" yields an
    // empty array rather than an error.
    Status status = Status.get(filter[0]);
    if(filter[0].equals("*"))
      gamesofar = getAllGames();
    else if(status!=null)
    { List<Game> games = new ArrayList<Game>();
      for(Game game : getAllGames())
        if(status.equals(game.getStatus()))
          games.add(game);
      gamesofar = games.toArray(new Game[]{});
    }
    return gamesofar;
  }
}

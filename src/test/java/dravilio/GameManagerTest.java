package dravilio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameManagerTest
{
  @Test
  public void cleanerDropsGamesOlderThanADay()
  {
    GameManager gm = GameManager.getInstance();
    Game old = new Game()
    { public long getTimestamp()
      { return System.currentTimeMillis()-1000L*60*60*25;
      }
    };
    old.setHost("old-host");
    Game fresh = new Game();
    fresh.setHost("fresh-host");
    gm.openGame(old);
    gm.openGame(fresh);

    gm.openGamesCleaner.clean();

    assertFalse(gm.hasOpenGame("old-host", 0));
    assertTrue(gm.hasOpenGame("fresh-host", 0));
    gm.openGames.remove("fresh-host0");
  }
}

/*
 * Drives the singleton GameManager's cleaner directly, checking that it drops games older than a
 * day and survives games opened while it is iterating. Each test removes its games afterwards
 * because the manager's map is shared by the whole JVM.
 */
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
    // The override reports a creation time 25 hours back, one hour past the one-day limit, while
    // fresh keeps its real timestamp.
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
    // Open games are keyed as "host:port", and port stays 0 here because it was never set.
    gm.openGames.remove("fresh-host:0");
  }

  @Test
  public void cleanerCopesWithGamesOpenedWhileItRuns()
  {
    final GameManager gm = GameManager.getInstance();
    for(int i = 0; i<2; i++)
    { final Game late = new Game();
      late.setHost("late-host"+i);
      // Reading this game's timestamp opens another game, so the open-games map grows while clean
      // walks through it; clean must finish without failing and keep both late games.
      Game early = new Game()
      { public long getTimestamp()
        { gm.openGame(late); // as a session thread would, mid-clean
          return super.getTimestamp();
        }
      };
      early.setHost("early-host"+i);
      gm.openGame(early);
    }

    gm.openGamesCleaner.clean();

    assertTrue(gm.hasOpenGame("late-host0", 0));
    assertTrue(gm.hasOpenGame("late-host1", 0));
    gm.openGames.clear();
  }
}

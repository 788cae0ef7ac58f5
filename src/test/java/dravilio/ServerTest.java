/*
 * Starts one real Server on a daemon thread, then sends it tab-separated text commands over a
 * fresh socket in each test and compares the raw reply lines. The port reaches the server only
 * through a temporary config file. Both tests talk to the same running server, and each of its
 * games is recorded under the client's own address.
 */
package dravilio;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerTest
{
  private static int port;

  private Socket socket;
  private BufferedReader reader;
  private Writer writer;
  private String host;

  @BeforeClass
  public static void startServer() throws Exception
  {
    // Binding port 0 lets the system choose a free port; the socket is closed at once so the
    // server can bind that number.
    ServerSocket free = new ServerSocket(0);
    port = free.getLocalPort();
    free.close();
    File config = File.createTempFile("dravilio", ".config.xml");
    config.deleteOnExit();
    // The chosen port is saved to the file, then the in-memory value is set back to 2620, so the
    // server can reach the test port only by loading configFilename.
    Configuration.getInstance().setPort(port);
    Configuration.getInstance().save(config.getPath());
    Configuration.getInstance().setPort(2620);
    final Server server = new Server();
    server.configFilename = config.getPath();
    Thread thread = new Thread()
    { public void run()
      { try
        { server.run(new String[]{});
        } catch (Exception e)
        { e.printStackTrace();
        }
      }
    };
    // As a daemon, the blocking server thread does not keep the JVM alive once the tests finish.
    thread.setDaemon(true);
    thread.start();
  }

  @Before
  public void connect() throws Exception
  {
    // Retries every 50 ms while the server is still starting; the failure on try 100, the 101st,
    // is rethrown, so the wait lasts about five seconds.
    for(int tries = 0; socket==null; tries++)
    { try
      { socket = new Socket("localhost", port);
      } catch (IOException e)
      { if(tries==100)
          throw e;
        Thread.sleep(50);
      }
    }
    reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
    writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
    // The server records this client address as each game's host, so the expected LIST lines begin
    // with it.
    host = socket.getLocalAddress().getHostAddress();
  }

  @After
  public void disconnect() throws IOException
  {
    socket.close();
  }

  // sends one command; returns its reply lines, the game lines after COUNT sorted
  private String ask(String command) throws IOException
  {
    writer.write(command+"\n");
    writer.flush();
    // readLine strips the newline, so one is added back; the error constants are compared against
    // this whole string including that newline.
    String reply = reader.readLine()+"\n";
    if(reply.startsWith("COUNT\t"))
    { String[] games = new String[Integer.parseInt(reply.trim().substring(6))];
      for(int i = 0; i<games.length; i++)
        games[i] = reader.readLine();
      // Sorting makes the comparison independent of the order in which the server lists games.
      Arrays.sort(games);
      for(String game : games)
        reply += game+"\n";
    }
    return reply;
  }

  @Test
  public void opensListsStartsAndClosesGames() throws IOException
  {
    assertEquals("DONE\n", ask("OPENGAME\t7001\tAlpha\tMoon\t4"));
    // The lowercase command shows that command names are matched regardless of case.
    assertEquals("DONE\n", ask("opengame\t7002\tBeta\tMars\t8"));
    assertEquals("COUNT\t2\n"
      +host+"\t7001\tAlpha\tMoon\t4\topen\n"
      +host+"\t7002\tBeta\tMars\t8\topen\n", ask("LIST\t*"));
    assertEquals("DONE\n", ask("STARTGAME\t7001"));
    // The status filter ignores case, as "STARTED" shows, and "*" lists every game.
    assertEquals("COUNT\t1\n"+host+"\t7002\tBeta\tMars\t8\topen\n", ask("LIST\topen"));
    assertEquals("COUNT\t1\n"+host+"\t7001\tAlpha\tMoon\t4\tstarted\n", ask("LIST\tSTARTED"));
    // CLOSEGAME takes the port plus one more field and removes a game only once it has been
    // started.
    assertEquals("DONE\n", ask("CLOSEGAME\t7001\tAlice"));
    assertEquals("COUNT\t1\n"+host+"\t7002\tBeta\tMars\t8\topen\n", ask("LIST\t*"));
  }

  @Test
  public void answersBadCommandsWithTheirErrors() throws IOException
  {
    // Every game port in this test, 7003, is never opened, so only the error replies can come
    // back.
    assertEquals(ErrorConstants.COMMAND_NOT_UNDERSTOOD, ask("JOINGAME\t7003"));
    assertEquals(ErrorConstants.BAD_OPENGAME_PARAMETER_COUNT, ask("OPENGAME\t7003\tGamma"));
    assertEquals(ErrorConstants.BAD_LIST_PARAMETER_COUNT, ask("LIST"));
    assertEquals(ErrorConstants.BAD_STARTGAME_PARAMETER_COUNT, ask("STARTGAME"));
    assertEquals(ErrorConstants.BAD_CLOSEGAME_PARAMETER_COUNT, ask("CLOSEGAME\t7003"));
    assertEquals(ErrorConstants.BAD_PORT_NUMBER_FORMAT, ask("OPENGAME\tx\tGamma\tMoon\t4"));
    assertEquals(ErrorConstants.BAD_MAX_PLAYER_NUMBER_FORMAT, ask("OPENGAME\t7003\tGamma\tMoon\tfour"));
    assertEquals(ErrorConstants.BAD_PORT_NUMBER_FORMAT, ask("STARTGAME\tx"));
    assertEquals(ErrorConstants.NO_SUCH_GAME_REGISTERED_AS_OPEN, ask("STARTGAME\t7003"));
    assertEquals(ErrorConstants.NO_SUCH_GAME_REGISTERED_AS_STARTED, ask("CLOSEGAME\t7003\tAlice"));
  }
}

/*
 * Serves one connected client on its own thread: it reads UTF-8 lines, treats each line as a
 * tab-separated command and writes one reply before reading the next line. Commands match without
 * regard to case and go to reply builders that check the parameter count, parse numbers and update
 * the shared game registry. The game host is always the socket's remote address, so a client can
 * only start or close games registered from its own address, under the port it names.
 */
package dravilio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.Charset;

public class Session extends Thread
{

  Socket client;

  Session(Socket client)
  { this.client = client;
    System.out.println("Incomming connection from "+client.getInetAddress().getHostAddress());
  }

  public void run()
  {

    // Open the client's input and output streams

    BufferedReader reader = null;
    BufferedWriter writer = null;

    try
    {
      reader = new BufferedReader(
        new InputStreamReader(client.getInputStream(),
          Charset.forName("UTF-8")));

      writer = new BufferedWriter(
        new OutputStreamWriter(client.getOutputStream(),
          Charset.forName("UTF-8")));

      // While session is still "connected"
      while(client.isConnected())
      {
        // Read the next command and answer it
        String line = reader.readLine();
        // readLine returns null once the client closes its end, and that is what ends the loop,
        // because isConnected stays true after a connection has once been made.
        if(line==null)
          break;

        try
        {
          processCommand(line, writer);
        } catch (Exception e)
        {
          System.err.println("ERROR IN COMMAND PROCESSING");
          e.printStackTrace();
          // A failure inside one command is reported to the client as a stack trace after this
          // marker, and the session keeps reading further commands.
          writer.append("!\tINTERNAL SERVER ERROR:");
          e.printStackTrace(new PrintWriter(writer));
          writer.flush();
        }
      }
      try {
        client.close();
      } catch (IOException ex) {}
    }
    catch(IOException e)
    {
      System.err.println("Failed to open streams to client. Reason: ");
      e.printStackTrace();
      try {
        client.close();
      } catch (IOException ex) {}
      return;
    }
  }


  public void processCommand(String line, BufferedWriter writer)
    throws IOException
  {
    if(line!=null)
    {
      // The command word is the first chunk, so OPENGAME with its four parameters gives five
      // chunks; split drops trailing empty strings, so "LIST\t" yields one chunk and a
      // parameter-count error.
      String[] chunks = line.split("\t");
      String cmd = chunks[0].toLowerCase();

      // Any word other than the four commands leaves this reply in place.
      String response = ErrorConstants.COMMAND_NOT_UNDERSTOOD;
      if(cmd.equals("list"))
      {
        response = listReply(chunks);
      } else if(cmd.equals("opengame"))
      {
        response = opengameReply(chunks);
      } else if(cmd.equals("startgame"))
      {
        response = startgameReply(chunks);
      } else if(cmd.equals("closegame"))
      {
        response = closegameReply(chunks);
      }
      
      writer.append(response);
      writer.flush();
    }
  }

  public String listReply(String[] parameters)
  {
      if(parameters.length!=2)
        return ErrorConstants.BAD_LIST_PARAMETER_COUNT;
      else
      {
        // Because the count must be two, the filter is a one-element array holding the status word
        // or "*".
        String[] filter = new String[parameters.length-1];
        System.arraycopy(parameters, 1, filter, 0, filter.length);
        Game[] results = GameManager.getInstance().getGameByMatch(filter);
        StringBuilder sb = new StringBuilder();
        // The reply starts with a COUNT line, then gives one line per game in its string form; no
        // matches gives "COUNT\t0\n".
        sb.append("COUNT\t"); sb.append(results.length); sb.append("\n");
        for(Game r : results)
        { sb.append(r.toString());
          sb.append("\n");
        }
        return sb.toString();
      }
  }

  private String opengameReply(String[] parameters)
  {
    String response = ErrorConstants.UNKNOWN;

    if(parameters.length==5)
    { Game game = new Game();
      game.setHost(client.getInetAddress().getHostAddress());
      try
      { game.setPort(Integer.parseInt(parameters[1]));
      } catch (NumberFormatException nfe) {
        // Returning here leaves the registry untouched, since the game is added only after every
        // field has parsed.
        return ErrorConstants.BAD_PORT_NUMBER_FORMAT;
      }
      game.setGameName(parameters[2]);
      game.setMapName(parameters[3]);
      try
      { game.setMaxPlayers(Integer.parseInt(parameters[4]));
      } catch (NumberFormatException nfe) {
        return ErrorConstants.BAD_MAX_PLAYER_NUMBER_FORMAT;
      }
      game.setStatus(Status.OPEN);
      GameManager.getInstance().openGame(game);
      response = "DONE\n";
    } else {
      response = ErrorConstants.BAD_OPENGAME_PARAMETER_COUNT;
    }

    return response;
  }

  private String startgameReply(String[] parameters)
  {
    String response = ErrorConstants.UNKNOWN;

    if(parameters.length==2)
    { GameManager gm = GameManager.getInstance();
      String host = client.getInetAddress().getHostAddress();
      int port = 0;
      try
      { port = Integer.parseInt(parameters[1]);
      } catch (NumberFormatException nfe) {
        return ErrorConstants.BAD_PORT_NUMBER_FORMAT;
      }

      // Only a game registered from this client's address under the named port qualifies; any
      // other port gets the not-registered-as-open error.
      if(gm.hasOpenGame(host, port))
      { gm.startGame(host, port);
        response = "DONE\n";
      } else
      { response = ErrorConstants.NO_SUCH_GAME_REGISTERED_AS_OPEN;
      }
    } else
    { response = ErrorConstants.BAD_STARTGAME_PARAMETER_COUNT;
    }

    return response;
  }

  private String closegameReply(String[] parameters)
  {
    String response = ErrorConstants.UNKNOWN;

    if(parameters.length==3)
    { GameManager gm = GameManager.getInstance();
      String host = client.getInetAddress().getHostAddress();
      int port = 0;
      try
      { port = Integer.parseInt(parameters[1]);
      } catch (NumberFormatException nfe) {
        return ErrorConstants.BAD_PORT_NUMBER_FORMAT;
      }

      if(gm.hasStartedGame(host, port))
      { gm.closeGame(host, port);
        response = "DONE\n";
      } else
      { response = ErrorConstants.NO_SUCH_GAME_REGISTERED_AS_STARTED;
      }
    } else
    { response = ErrorConstants.BAD_CLOSEGAME_PARAMETER_COUNT;
    }

    return response;
  }
}

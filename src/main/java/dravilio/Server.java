package dravilio;

import java.io.IOException;
import java.net.ServerSocket;

public class Server
{

  Configuration config;
  String configFilename = "dravilio.config.xml";

  public static void main(String[] args)
  {
    Server s = new Server();

    try
    {
      s.run(args);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void run(String[] args) throws Exception
  {
    // prepare configuration
    config = Configuration.getInstance();
    // With a missing or unreadable file the built-in port stays in use.
    config.load(configFilename);

    // Create server socket
    ServerSocket ss = null;
    try {
      System.out.println("Creating server socket to listen on port "+config.getPort()+"...");
      ss = new ServerSocket(config.getPort());
    } catch (IOException ex) {
      throw new Exception("Failed creating server socket.", ex);
    }

    // Create session factory
    SessionManager sessionManager = SessionManager.getInstance();

    // while the thread is not interrupted
    System.out.println("Starts listening...");
    try
    {
      // accept blocks until a client connects. Each connection gets its own thread, so a slow
      // client never holds up the next accept.
      while (!Thread.interrupted())
      {
        // use the session factory to create a session for each accepted connection
        sessionManager.addSession(ss.accept());
      }
    }
    catch (Exception e)
    {
      System.out.println("Caught exception!");
      e.printStackTrace();
    }
    finally
    {
      System.out.println("Shutting down...");
      // Runs however the accept loop ends, including on exceptions.
      sessionManager.shutDown();
    }
  }

}

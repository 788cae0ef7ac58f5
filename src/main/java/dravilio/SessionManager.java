/*
 * Keeps one shared instance, created on first request, and starts a new Session thread for each
 * accepted client socket.
 */
package dravilio;

import java.net.Socket;

public class SessionManager
{
  private static SessionManager self;

  private SessionManager() {}

  public static SessionManager getInstance()
  {
    if(self==null)
      self = new SessionManager();
    return self;
  }

  void addSession(Socket client)
  {
    new Session(client).start();
  }

  void shutDown()
  {
  }

}

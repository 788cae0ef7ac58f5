package dravilio;

public class Configuration
{
  private static Configuration self;

  private int port = 2620;

  public static Configuration getInstance()
  {
    if(self==null)
      self = new Configuration();
    return self;
  }

  private Configuration()
  {
  }

  /**
   * Loads the configuration file; currently does nothing.
   *
   * @param filename full path or relative to working directory
   *                 of the configuration file
   */
  public void load(String filename)
  {
  }

  /**
   * Sets the host port of the server socket
   *
   * @param port the port to host that server socket in.
   */
  public void setPort(int port)
  {
    this.port = port;
  }

  /**
   * Returns server port from memory
   */
  public int getPort()
  {
    return port;
  }

  public void save(String filename)
  {
  }
}

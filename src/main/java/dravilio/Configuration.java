package dravilio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Configuration
{
  private static Configuration self;

  /**
   * Default port; it stays in effect when the configuration file is missing or has no "port"
   * entry.
   */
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
   * Loads the configuration file; a missing or unreadable one
   * leaves the settings as they are.
   *
   * @param filename full path or relative to working directory
   *                 of the configuration file
   */
  public void load(String filename)
  {
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(filename))
    { properties.loadFromXML(in);
      // The current port is the fallback, so a file without a "port" entry keeps whatever is set
      // now.
      port = Integer.parseInt(properties.getProperty("port", ""+port));
    } catch (IOException e)
    { System.out.println("Using default settings; could not read configuration: "+e.getMessage());
    }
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
    Properties properties = new Properties();
    // Only the port is written, in the same XML properties format that load reads back.
    properties.setProperty("port", ""+port);
    try (OutputStream out = new FileOutputStream(filename))
    { properties.storeToXML(out, "dravilio settings");
    } catch (IOException e)
    { System.out.println("Could not save configuration: "+e.getMessage());
    }
  }
}

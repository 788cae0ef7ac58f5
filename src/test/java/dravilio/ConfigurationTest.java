/*
 * Checks that the shared Configuration singleton writes its port to an XML file and reads it back,
 * and that loading an absent file changes nothing.
 */
package dravilio;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class ConfigurationTest
{
  @Test
  public void loadsTheSavedPortBack() throws IOException
  {
    File file = File.createTempFile("dravilio", ".config.xml");
    file.deleteOnExit();
    Configuration config = Configuration.getInstance();
    config.setPort(2621);
    config.save(file.getPath());
    // The port is changed after saving, so the assertion can only pass if load really reads 2621
    // from the file.
    config.setPort(2620);

    config.load(file.getPath());

    assertEquals(2621, config.getPort());
  }

  @Test
  public void loadOfAMissingFileKeepsThePort()
  {
    Configuration config = Configuration.getInstance();
    config.setPort(2622);

    // The path points into a directory that does not exist, so load must neither throw nor reset
    // the port.
    config.load(new File("no-such-dir", "dravilio.config.xml").getPath());

    assertEquals(2622, config.getPort());
  }
}

/*
 * Defines game states as shared named instances compared by name. get maps a word to one of three
 * constants, ignoring case, so "Started" yields STARTED, while "*" or any other word yields null.
 */
package dravilio;

public class Status
{
  private String name;

  private Status(String name)
  {
    this.name = name;
  }

  public String toString()
  {
    return this.name;
  }

  public boolean equals(Object other)
  {
    return (other instanceof Status) && other.toString().equals(this.name);
  }

  public int hashCode()
  {
    return this.name.hashCode();
  }

  public static Status OPEN = new Status("open");
  public static Status STARTED = new Status("started");
  public static Status CLOSED = new Status("closed");

  public static Status get(String pattern)
  {
    Status result = null;
    if(pattern.equalsIgnoreCase("open")) result = OPEN;
    else if(pattern.equalsIgnoreCase("started")) result = STARTED;
    else if(pattern.equalsIgnoreCase("closed")) result = CLOSED;
    return result;
  }
}

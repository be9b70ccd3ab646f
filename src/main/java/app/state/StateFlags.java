/*
 * Carries one mutable active flag, false until a caller sets it.
 */
package app.state;

public class StateFlags
{
    public boolean active;

    public StateFlags()
    {
    }
}

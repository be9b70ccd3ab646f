/*
 * Takes a code and a message in its constructor but keeps neither.
 */
package app.state;

public class CodeMessage
{
    public CodeMessage(int code, String message)
    {
    }
}

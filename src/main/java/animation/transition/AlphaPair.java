/*
 * Holds an immutable pair of start and end alpha values with a reverse flag; create builds a pair
 * with reverse false.
 */
package animation.transition;

public class AlphaPair {
    public AlphaPair(int alphaStart, int alphaEnd, boolean reverse) {
        this.alphaStart = alphaStart;
        this.alphaEnd = alphaEnd;
        this.reverse = reverse;
    }

    public static AlphaPair create(int alphaStart, int alphaEnd) {
        return new AlphaPair(alphaStart, alphaEnd, false);
    }

    public final int alphaStart;
    public final int alphaEnd;
    public final boolean reverse;
}

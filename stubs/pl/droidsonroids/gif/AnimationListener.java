// Stand-in for android-gif-drawable's AnimationListener (not served here), written from this app's calls.
package pl.droidsonroids.gif;

/**
 * Stand-in for android-gif-drawable's AnimationListener (pl.droidsonroids.gif; its native decoder
 * cannot load on the JVM): told each time the animation reaches the end of a loop.
 */
public interface AnimationListener {
    /** loopNumber counts the loops that ended before this one, from 0. */
    void onAnimationCompleted(int loopNumber);
}

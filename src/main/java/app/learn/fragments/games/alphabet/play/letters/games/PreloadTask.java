package app.learn.fragments.games.alphabet.play.letters.games;

/**
 * Alphabet game 115: the letter case game of {@link Analytics}, started with group 115 (small
 * letters shown when the lesson's text names no side).
 */
public class PreloadTask extends Analytics {
}

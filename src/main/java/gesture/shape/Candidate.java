package gesture.shape;

/**
 * Analysed valid path used to determine the shape.
 *
 * This Candidate contains fields that will be used to determine which ShapeType the gesture is.
 * A higher score means a better match.
 */
public class Candidate implements Comparable<Candidate> {

    /** Rotation in degrees */
    public int rotation;
    /** Where the template is configured with an offset, this would be the corresponding offset. */
    public float offset;
    /** The number of pixels of the gesture that matches with the template */
    public int matchCount;
    /**
     * Fraction of the gesture's pixels not covered by the template. A lower number indicates a
     * better fit.
     */
    public float coverage;
    /** The ratio of stray vs template. */
    public float strayRatio;
    /** A composite score of the coverage, stray and match ratios. */
    public float score;
    /** Average score for all candidates. */
    public float meanScore;
    /**
     * This is copied from PathFeatures and is the same for every candidate of one gesture.
     */
    public float pathLength;
    public int leftCount, topCount, rightCount, bottomCount;

    public enum Side { LEFT, TOP, RIGHT, BOTTOM }

    /**
     * A tie counts as TOP.
     */
    public Side dominantSide() {
        return bottomCount > topCount ? Side.BOTTOM : Side.TOP;
    }

    @Override
    public int compareTo(Candidate c) {
        // Candidates are ordered by matchCount only, so Collections.max picks the most overlap
        // even when another candidate has a higher score.
        return Integer.compare(matchCount, c.matchCount);
    }
}

package gesture.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class to analyse shape paths and determine which template they most resemble.
 */
public class PathFeatures {

    /**
     * Every ink and template pass runs on this 28x28 copy, so all pixel counts share one grid.
     */
    public final Path normalizedPath;

    public Paint paint = new Paint();
    /**
     * These counters only ever grow, so calling measure a second time adds to the earlier totals.
     */
    public int inkCount;
    public float pathLength;
    public int leftCount;
    public int rightCount;
    public int topCount;
    public int bottomCount;

    public PathFeatures(Path path) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        // Normalizing first puts the ink in the same 28x28 frame that every template is drawn
        // into.
        normalizedPath = PathTransforms.normalize(path);
        measure(normalizedPath);
    }

    /**
     * Calculates the path length, the number of ink pixels and the number of ink pixels in each
     * half (top, bottom, left, right).
     */
    public final void measure(Path path) {
        // Scoring compares this length against a fixed limit of 100, which only works because the
        // path was normalized first.
        pathLength = new PathMeasure(path, false).getLength();

        // First, draw the ink path in red on a transparent background
        Bitmap b = Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        paint.setColor(Color.RED);
        c.drawPath(path, paint);
        // Copy the pixels for analysis
        int[] inkPixels = new int[28 * 28];
        b.getPixels(inkPixels, 0, 28, 0, 0, 28, 28);

        // Calculate data about half-ness based on number of ink pixels in each plane
        for (int i = 0; i < inkPixels.length; i++) {
            // Only exact opaque red counts, so antialiased edge pixels with partial alpha are left
            // out of every count.
            if (inkPixels[i] == Color.RED) {
                inkCount++;

                // With 784 pixels in row order, the first 392 indices are rows 0 to 13, which is
                // the top half.
                if (i < inkPixels.length/2) topCount++;
                else bottomCount++;

                // The column is the index modulo 28, so columns 0 to 13 count as the left half.
                if (i % 28 < 14) leftCount++;
                else rightCount++;
            }
        }
    }

    /**
     * Generates a list of candidates for the arrow template rotated in steps of 10 degrees
     * over 360 degrees.
     *
     * @param path Arrow ink path to match against
     * @return list of 36 candidates
     */
    public final List<Candidate> sweepRotations(Path path) {
        List<Candidate> candidates = new ArrayList<>();
        Path originalTemplate = ShapeTemplates.createArrowTemplate();
        // This makes 36 steps of 10 degrees, so the list index equals rotation / 10;
        // bestOrientedCandidate depends on that.
        for (int i = 0; i < 36; i++) {
            int rotation = i * 10;
            Path template = PathTransforms.rotateAndNormalize(originalTemplate, rotation);
            Candidate candidate = scoreCandidate(template, path);
            candidate.rotation = rotation;
            candidates.add(candidate);
        }
        return candidates;
    }

    /**
     * Create a new Candidate with the given template path.
     *
     * The Path passed as the {@code template} to match is normalized to better analyse half-ness.
     * For example, the input path could be the template path rotated by 10 degrees against a
     * normalized ink path. Going forward, this method expects normalized inputs.
     *
     * @param template Normalized template path
     * @param path Normalized ink path
     * @return Candidate for this template
     */
    public final Candidate scoreCandidate(Path template, Path path) {
        // Calculate the number of pixels of the template
        Bitmap b = Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The template is drawn in opaque black so that template-only pixels stay exactly
        // Color.BLACK after the ink overlay.
        paint.setColor(Color.BLACK);
        c.drawPath(template, paint);
        int[] templatePixels = new int[28 * 28];
        b.getPixels(templatePixels, 0, 28, 0, 0, 28, 28);
        int templateCount = 0;
        for (int i = 0; i < templatePixels.length; i++) {
            if (templatePixels[i] == Color.BLACK) {
                templateCount++;
            }
        }

        // Draw the path to match on top of the template
        paint.setColor(0x80FFFFFF);
        c.drawPath(path, paint);
        int[] pixels = new int[28 * 28];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, 28, 28);

        // Set up counters
        Candidate candidate = new Candidate();
        float strayCount = 0;
        float mismatchCount = 0;
        int matchCount = 0;

        // Count the number of each pixel type
        for (int pixel : pixels) {
            if (pixel == 0xFF808080) matchCount++; // ink over template: opaque gray
            else if (pixel == 0x80FFFFFF) mismatchCount++; // ink only: white with 50% opacity
            else if (pixel == Color.BLACK) strayCount++; // template only
        }

        // Assign the ratios and the composite score
        candidate.matchCount = matchCount;
        // Ink-only pixels over inkCount; if inkCount is 0, float division gives NaN or Infinity
        // and no exception.
        candidate.coverage = mismatchCount / inkCount;
        // A template that draws no pixels gives templateCount 0, and this division becomes NaN or
        // Infinity.
        candidate.strayRatio = strayCount / templateCount;
        float strayRatio = 1 - candidate.strayRatio;
        float coverage = 1 - candidate.coverage;
        float correctness = matchCount / (float) templateCount;
        // The score is the mean of three terms that are each 1 for a perfect fit, so it is at most
        // 1.
        candidate.score = (strayRatio + coverage + correctness) / 3;
        candidate.leftCount = leftCount;
        candidate.topCount = topCount;
        candidate.rightCount = rightCount;
        candidate.bottomCount = bottomCount;
        candidate.pathLength = pathLength;
        return candidate;
    }

    /**
     * Generates a list of candidates, each representing a potential template and its corresponding
     * scores (fitness, etc.).
     *
     * @param shape Type of shape
     * @param minApertureIndex Minimum index of the aperture offset (inclusive)
     * @param maxApertureIndex Maximum index of the aperture offset (exclusive)
     * @param apertureDegree Number to multiply with the index to get the corresponding degrees
     * @return list of all candidates
     */
    public final List<Candidate> generateCandidates(ShapeType shape,
            int minApertureIndex, int maxApertureIndex, int apertureDegree) {
        List<Candidate> candidates = new ArrayList<>();
        for (Segment segment : ShapeTemplates.getTemplates(shape)) {
            for (int i = minApertureIndex; i < maxApertureIndex; i++) {
                int rotation = i * apertureDegree;
                Path template = PathTransforms.rotateAndNormalize(segment.path, rotation);
                Candidate candidate = scoreCandidate(template, normalizedPath);
                candidate.rotation = rotation;
                candidate.offset = segment.offset;
                candidates.add(candidate);

                // The offset-0 oval is a full circle, so rotating it would give the same pixels;
                // only rotation 0 is scored for it.
                if (shape == ShapeType.OVAL && segment.offset == 0) break;
            }
        }
        return candidates;
    }

    /**
     * Finds the best candidate, i.e., the one with the highest match count.
     *
     * This method will use the rotations from 0 to 170 degrees in steps of 10 degrees.
     * @param shape Type of shape
     * @return Best matching candidate
     */
    public Candidate bestCandidate(ShapeType shape) {
        // Rotations run from 0 to 170; rect and oval outlines look the same after a further 180
        // degrees.
        List<Candidate> candidates = generateCandidates(shape, 0, 18, 10);
        // Candidates are ranked by matchCount through compareTo, not by score.
        Candidate best = Collections.max(candidates);
        best.meanScore = averageScore(candidates);
        return best;
    }

    /**
     * Finds the best oriented candidate.
     *
     * In practice, this method is only used to correct the orientation of the arrow.
     *
     * @return best matching oriented candidate.
     */
    public Candidate bestOrientedCandidate() {
        List<Candidate> candidates = sweepRotations(normalizedPath);
        Candidate best = Collections.max(candidates);
        // Near-horizontal results are kept as they are. In other cases the head must point toward
        // the side that holds more ink, or else the rotation is flipped by 180.
        if ((best.rotation >= 0 && best.rotation <= 20) ||
                (best.rotation <= 360 && best.rotation >= 340) ||
                (best.rotation >= 160 && best.rotation <= 200) ||
                (best.rotation > 180 && best.dominantSide() == Candidate.Side.TOP) ||
                (best.rotation < 180 && best.dominantSide() == Candidate.Side.BOTTOM)) {
            best.meanScore = averageScore(candidates);
            return best;
        } else {
            if (best.rotation < 180) {
                // For example, rotation 70 maps to index 25, which is the 250-degree candidate
                // from the same sweep.
                best = candidates.get((best.rotation + 180) / 10);
            } else {
                best = candidates.get((best.rotation - 180)/ 10);
            }
        }
        // A flipped candidate also gets the mean score of the whole sweep.
        best.meanScore = averageScore(candidates);
        return best;
    }

    public final float averageScore(List<Candidate> candidates) {
        float meanScore = 0;
        for (Candidate candidate : candidates) {
            meanScore += candidate.score;
        }
        // An empty list gives 0/0, which is NaN.
        meanScore /= candidates.size();
        return meanScore;
    }
}

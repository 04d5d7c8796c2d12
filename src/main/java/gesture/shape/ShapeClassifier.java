/*
 * Scores a drawn path against oval, arrow and rect templates via PathFeatures and picks the
 * highest composite score. The winner is rejected as NONE when its coverage or stray ratio exceeds
 * 0.5.
 */
package gesture.shape;

import android.graphics.Path;

public class ShapeClassifier {

    /**
     * Analyses the given path and returns the most probable shape type it represents.
     *
     * @param path The path for the shape to be analysed
     * @return The most probable shape type that the shape represents
     */
    public ClassifiedShape classify(Path path) {
        ClassifiedShape classifiedShape = new ClassifiedShape();
        PathFeatures pathFeatures = new PathFeatures(path);

        Candidate oval = pathFeatures.bestCandidate(ShapeType.OVAL);
        Candidate arrow = pathFeatures.bestOrientedCandidate();
        Candidate rect = pathFeatures.bestCandidate(ShapeType.RECT);

        // Strict comparisons send ties to rect or oval, and a rect-oval tie goes to oval.
        if (arrow.score > rect.score && arrow.score > oval.score) { // arrow
            if ((arrow.coverage > 0.5f || arrow.strayRatio > 0.5f)) {
                classifiedShape.type =  ShapeType.NONE;
            } else if (arrow.pathLength < 100) {
                int horizontalDiff = arrow.topCount - arrow.bottomCount;
                int verticalDiff = arrow.rightCount - arrow.leftCount;
                // Ink split nearly evenly between halves means a plain line when both differences
                // are under 10, e.g. top 40 and bottom 35 differ by 5.
                if (Math.abs(horizontalDiff) < 10 && Math.abs(verticalDiff) < 10) {
                    classifiedShape.type = ShapeType.LINE;
                } else {
                    classifiedShape.type = ShapeType.ARROW;
                }
                classifiedShape.angle = arrow.rotation;
            } else {
                classifiedShape.type = ShapeType.NONE;
            }
        } else if (rect.score > oval.score) { // rect
            if (rect.coverage > 0.5f || rect.strayRatio > 0.5f) {
                classifiedShape.type =  ShapeType.NONE;
            } else {
                classifiedShape.type = ShapeType.RECT;
                classifiedShape.angle = rect.rotation;
                classifiedShape.offset = rect.offset;
            }
        } else { // oval
            if (oval.coverage > 0.5f || oval.strayRatio > 0.5f) {
                classifiedShape.type =  ShapeType.NONE;
            } else {
                classifiedShape.type = ShapeType.OVAL;
                classifiedShape.angle = oval.rotation;
                classifiedShape.offset = oval.offset;
            }
        }

        return classifiedShape;
    }

    /**
     * Angle and offset stay 0 when not set, as for NONE, and offset always stays 0 for LINE and
     * ARROW.
     */
    public static class ClassifiedShape {
        public ShapeType type;
        public int angle;
        public float offset;
    }
}

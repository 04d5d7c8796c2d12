package app.annotation.editor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the annotations in two lists, their combined list and an undo stack.
 */
public class AnnotationStore implements Serializable {

    public ArrayList<DrawingState> allAnnotations = new ArrayList<>();
    public ArrayList<DrawingState> otherAnnotations = new ArrayList<>();
    public ArrayList<DrawingState> primaryAnnotations = new ArrayList<>();
    public Stack<DrawingState> undoStack = new Stack<>();

    /**
     * Each add rebuilds the combined list, which puts primary annotations before the others, and
     * records the annotation for undo.
     */
    public void addPrimary(DrawingState shape) {
        primaryAnnotations.add(shape);
        rebuildList();
        // add the annotation to the undo stack
        undoStack.add(shape);
    }

    public void addOther(DrawingState shape) {
        otherAnnotations.add(shape);
        rebuildList();
        // add the annotation to the undo stack
        undoStack.add(shape);
    }

    public int indexOfAnnotation(DrawingState shape) {
        return allAnnotations.indexOf(shape);
    }

    public void pushToUndo(DrawingState shape) {
        undoStack.push(shape);
    }
    /**
     * A shape is in only one of the two lists, so the primary list is tried only when the other
     * one had no match. All undo entries for it are dropped, because each of its edits added one.
     */
    public void removeAnnotation(DrawingState shape) {
        if (!otherAnnotations.remove(shape)) {
            primaryAnnotations.remove(shape);
        }

        allAnnotations.remove(shape);

        // remove the annotation from the undo stack
        // it may appear multiple times
        int index;
        while ((index = undoStack.indexOf(shape)) != -1) {
            undoStack.remove(index);
        }
    }

    /**
     * Returns the annotation only when its history ran out and it was removed; a step back within
     * its history, or an empty stack, returns null.
     */
    public DrawingState popUndo() {
        DrawingState undone = null;
        boolean hasUndoneCompletely = false;

        // check if there is anything to undo
        if (undoStack.size() > 0) {
            // get the last added shape
            undone = undoStack.pop();
            hasUndoneCompletely = !undone.undo();
        }

        // if the shape had no earlier state left then delete it
        if (hasUndoneCompletely) {
            removeAnnotation(undone);
            return undone;
        }
        return null;
    }

    /**
     * Must run after any change to either source list, or getShapes and the index lookups go
     * stale.
     */
    public final void rebuildList() {
        allAnnotations.clear();
        allAnnotations.addAll(primaryAnnotations);
        allAnnotations.addAll(otherAnnotations);
    }

    public List<DrawingState> getShapes() {
        return allAnnotations;
    }

    public int getCount() {
        return allAnnotations.size();
    }

    public DrawingState getShape(int index) {
        return allAnnotations.get(index);
    }
}

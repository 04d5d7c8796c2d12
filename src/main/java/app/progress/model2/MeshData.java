/*
 * Serializable holder of a scale factor and three float arrays for points, normals and tangents;
 * tangents has no getter and is read through its public field.
 */
package app.progress.model2;

import java.io.Serializable;

public class MeshData implements Serializable {
    public float scale;
    public float points[];
    public float normals[];
    public float tangents[];

    /**
     * The arrays are stored by reference, so later changes by the caller show through.
     */
    public MeshData(float scale, float[] pt, float[] n, float[] t)
    {
        this.scale = scale;
        this.points = pt;
        this.normals = n;
        this.tangents = t;
    }

    public float getScale() {
        return scale;
    }

    public float[] getNormals() {
        return normals;
    }

    public float[] getPoints() {
        return points;
    }
}

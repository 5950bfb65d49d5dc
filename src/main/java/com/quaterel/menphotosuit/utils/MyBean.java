package com.quaterel.menphotosuit.utils;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One erase stroke as it was drawn: the path, the matrix it was drawn under and the brush. It keeps
 * copies, because the editor resets its path and changes its brush after handing them over.
 */
public class MyBean {
    private final Path path;
    private final Matrix matrix;
    private final Paint paint;

    public MyBean(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Path getPath() {
        return path;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }
}

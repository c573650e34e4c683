/*
 * Reads a rotation in whole degrees from an Android Matrix as atan2 of value slots 1 and 0,
 * converted from radians and rounded to between -180 and 180; a null matrix gives 0.
 */
package com.netease.gameforums.ui.utils;

import android.graphics.Matrix;

/**
 * Matrix 工具类
 */
public class MatrixUtil {
    /**
     * @param matrix 旋转矩阵
     * @return 旋转角度
     */
    public static float getMatrixRotation(Matrix matrix) {
        if (matrix == null) return 0f;

        float[] v = new float[9];
        matrix.getValues(v);
        float result;
        /*
          M [0, 1, 2,
             3, 4, 5,
             6, 7, 8]
         */
        result = Math.round(Math.atan2(v[1], v[0]) * (180f / Math.PI));
        return result;
    }
}

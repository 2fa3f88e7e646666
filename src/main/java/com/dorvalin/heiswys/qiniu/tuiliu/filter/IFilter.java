/*
 * Declares a drawing filter: onDraw renders a texture id using coordinate buffers plus camera,
 * canvas and image sizes, and the other methods set size, report the target and release the
 * program.
 */
package com.dorvalin.heiswys.qiniu.tuiliu.filter;

import java.nio.FloatBuffer;

public interface IFilter {
    //调用此方法实现滤镜效果
    void onDraw(float[] cubeBuffer, FloatBuffer textureBuffer, int textureId, int cameraWidth, int cameraHeight,
                int canvasWidth, int canvasHeight, FloatBuffer imageBuffer, int imageWidth, int imageHeight);

    void releaseProgram();

    int getTextureTarget();

    void setTextureSize(int width, int height);
}

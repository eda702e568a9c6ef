/*
 * Holds a model's translation and rotation angles and turns them into a 4x4 OpenGL model matrix.
 * Callers chain the setters after create(), and all six values start at zero, so an untouched
 * instance yields the identity matrix. computeMatrix reads the current fields each time it is
 * called; nothing is cached.
 */
package app.graphics;

import android.opengl.Matrix;

public class ModelTransform {
  private float rotationZ = 0.0f;
  private float rotationY = 0.0f;
  private float rotationX = 0.0f;
  private float translateZ = 0.0f;
  private float translateY = 0.0f;
  private float translateX = 0.0f;

  private ModelTransform() {}

  public static ModelTransform create() {
    return new ModelTransform();
  }

  public float getTranslateX() {
    return translateX;
  }

  public float getTranslateY() {
    return translateY;
  }

  public float getTranslateZ() {
    return translateZ;
  }

  public float getRotationX() {
    return rotationX;
  }

  public float getRotationY() {
    return rotationY;
  }

  public float getRotationZ() {
    return rotationZ;
  }

  public ModelTransform setTranslateX(float translateX) {
    this.translateX = translateX;
    return this;
  }

  public ModelTransform setTranslateY(float translateY) {
    this.translateY = translateY;
    return this;
  }

  public ModelTransform setTranslateZ(float translateZ) {
    this.translateZ = translateZ;
    return this;
  }

  public ModelTransform setRotationX(float rotationX) {
    this.rotationX = rotationX;
    return this;
  }

  public ModelTransform setRotationY(float rotationY) {
    this.rotationY = rotationY;
    return this;
  }

  public ModelTransform setRotationZ(float rotationZ) {
    this.rotationZ = rotationZ;
    return this;
  }

  /**
   * Writes into the first 16 floats of matrix, so the array needs at least 16 elements. Because
   * rotateM post-multiplies, vertices are rotated about Z first, then X, then by the negated Y
   * angle, and are translated last. Angles are in degrees.
   */
  public void computeMatrix(float[] matrix) {
    // transform modelView matrix with M.
    Matrix.setIdentityM(matrix, 0);
    Matrix.translateM(matrix, 0, getTranslateX(), getTranslateY(), getTranslateZ());
    Matrix.rotateM(matrix, 0, -getRotationY(), 0, 1, 0);
    Matrix.rotateM(matrix, 0, getRotationX(), 1, 0, 0);
    Matrix.rotateM(matrix, 0, getRotationZ(), 0, 0, 1);
  }
}

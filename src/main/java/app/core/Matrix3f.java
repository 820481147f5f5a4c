/*
 * Holds a mutable 3x3 float matrix in nine row/column fields and offers in-place arithmetic
 * (multiply, add, scale, transpose, adjugate-based inversion), column- or row-major FloatBuffer
 * transfer, and quaternion rotations. Almost every operation overwrites the receiver, so callers
 * must copy first when they still need the old entries. The singular value decomposition chains
 * the private helpers. It forms AᵀA and runs five Jacobi sweeps through diagonalize, each calling
 * solveJacobiAngle and accumulating a quaternion. It then reduces A·V with three Givens rotations
 * from normalizeComponents and reads the singular values off the diagonal. All scratch matrices
 * are local and the static fields are final primitives, so calls share no hidden state.
 */
package app.core;

import com.mojang.datafixers.util.Pair;

import java.nio.FloatBuffer;
import java.util.Random;

import org.apache.commons.lang3.tuple.Triple;

public final class Matrix3f {
  /**
   * Row and column count, used by index to turn a (row, column) pair into a column-major offset.
   */
  private static final int DIMENSION = 3;
  /**
   * Equals (1 + √2)², the squared cotangent of π/8 (about 5.83), so solveJacobiAngle can test
   * whether a half-angle stays below π/8 without calling atan.
   */
  private static final float GAMMA = 3.0f + 2.0f * (float) Math.sqrt(2);
  /**
   * Fixed half-angle cosine and sine that solveJacobiAngle returns when the computed rotation
   * would exceed π/8.
   */
  private static final float COS_PI_8 = (float) Math.cos(Math.PI / 8);
  private static final float SIN_PI_8 = (float) Math.sin(Math.PI / 8);
  /**
   * Sine and cosine of 45°, so a quaternion with this value on one axis and on w is a 90-degree
   * turn about that axis; sortDiagonal builds its quarter turns from it.
   */
  private static final float INV_SQRT2 = 1.0f / (float) Math.sqrt(2);

  /**
   * Entry mRC is row R, column C, as multiply and toString read them; the fields default to zero,
   * which the no-argument constructor and diagonal rely on.
   */
  protected float m00;
  protected float m01;
  protected float m02;
  protected float m10;
  protected float m11;
  protected float m12;
  protected float m20;
  protected float m21;
  protected float m22;

  /**
   * 创建零矩阵。
   */
  public Matrix3f() {
  }

  /**
   * 从四元数构造旋转矩阵。
   *
   * @param quaternion 源四元数
   */
  public Matrix3f(final Quaternion quaternion) {
    // Builds the quaternion's rotation matrix, which is orthogonal only for a unit quaternion
    // because the diagonal uses 1 − 2(b² + c²) without the norm; for example (0, 0, 0, 1) gives
    // the identity.
    final float x = quaternion.getX();
    final float y = quaternion.getY();
    final float z = quaternion.getZ();
    final float w = quaternion.getW();

    // 缓存平方项。
    final float x2 = 2.0f * x * x;
    final float y2 = 2.0f * y * y;
    final float z2 = 2.0f * z * z;

    m00 = 1.0f - y2 - z2;
    m11 = 1.0f - z2 - x2;
    m22 = 1.0f - x2 - y2;

    // 缓存交叉乘积项。
    final float xy = x * y;
    final float yz = y * z;
    final float zx = z * x;
    final float xw = x * w;
    final float yw = y * w;
    final float zw = z * w;

    // Each off-diagonal pair shares one product and differs only in the sign of the w term, so
    // with w = 0 the matrix is symmetric.
    m10 = 2.0f * (xy + zw);
    m01 = 2.0f * (xy - zw);
    m20 = 2.0f * (zx - yw);
    m02 = 2.0f * (zx + yw);
    m21 = 2.0f * (yz + xw);
    m12 = 2.0f * (yz - xw);
  }

  public static Matrix3f diagonal(final float m00, final float m11, final float m22) {
    // Off-diagonal entries stay at their zero defaults; createScaleMatrix delegates here.
    final Matrix3f diagonal = new Matrix3f();
    diagonal.m00 = m00;
    diagonal.m11 = m11;
    diagonal.m22 = m22;
    return diagonal;
  }

  /**
   * 从4x4矩阵构造该矩阵。
   *
   * @param matrix4f 源矩阵
   */
  public Matrix3f(final Matrix4f matrix4f) {
    // Copies the nine same-named fields from the 4x4 matrix; its other entries are dropped.
    m00 = matrix4f.m00;
    m01 = matrix4f.m01;
    m02 = matrix4f.m02;
    m10 = matrix4f.m10;
    m11 = matrix4f.m11;
    m12 = matrix4f.m12;
    m20 = matrix4f.m20;
    m21 = matrix4f.m21;
    m22 = matrix4f.m22;
  }

  /**
   * 复制一个3x3矩阵。
   *
   * @param matrix3x3f 需要复制的源矩阵
   */
  public Matrix3f(final Matrix3f matrix3x3f) {
    m00 = matrix3x3f.m00;
    m01 = matrix3x3f.m01;
    m02 = matrix3x3f.m02;
    m10 = matrix3x3f.m10;
    m11 = matrix3x3f.m11;
    m12 = matrix3x3f.m12;
    m20 = matrix3x3f.m20;
    m21 = matrix3x3f.m21;
    m22 = matrix3x3f.m22;
  }

  /**
   * 求解对称2x2子矩阵的Jacobi旋转。
   *
   * @param a00 矩阵左上角元素
   * @param a01 非对角线分量
   * @param a11 矩阵右下角元素
   * @return 旋转半角的正弦与余弦
   */
  private static Pair<Float, Float> solveJacobiAngle(final float a00, final float a01, final float a11) {
    // Returns a pair proportional to (a01, 2(a00 − a11)), scaled by MathHelper.invSqrt of their
    // squared sum, as the half-angle sine and cosine of a rotation that reduces a01 in the
    // symmetric block.
    final float diff00 = 2.0f * (a00 - a11);
    final float diff11 = a01;
    // Because GAMMA is cot²(π/8), this holds exactly when the half-angle's tangent is below
    // tan(π/8); otherwise, including a00 == a11, the π/8 pair is used. Example a00 = 2, a11 = 1,
    // a01 = 0.5: 5.83 · 0.25 ≈ 1.46 < 4, so the result is proportional to (0.5, 2).
    if (GAMMA * diff11 * diff11 < diff00 * diff00) {
      final float invLength = MathHelper.invSqrt(diff00 * diff00 + diff11 * diff11);
      return Pair.of(invLength * diff11, invLength * diff00);
    } else {
      return Pair.of(SIN_PI_8, COS_PI_8);
    }
  }

  /**
   * 求解消去第二个分量的Givens旋转。
   *
   * @param m00 左分量
   * @param m10 右分量（需消去的分量）
   * @return 旋转半角的正弦与余弦
   */
  private static Pair<Float, Float> normalizeComponents(float m00, float m10) {
    // Uses the half-angle identity tan(φ/2) = sin φ / (1 + cos φ): y = m10 and x = |m00| + hypot.
    // For m00 = 3, m10 = 4 this gives hypot 5, y = 4, x = 8, so the pair is proportional to (4,
    // 8), whose double angle has tangent 4/3.
    final float hypot = (float) Math.hypot(m00, m10);
    // When both inputs are within 1e-6 of zero, y becomes 0 and x is kept positive by the 1e-6
    // floor, so the pair is (0, positive), an identity rotation, and invSqrt never receives zero.
    float y = hypot > 1.0e-6f ? m10 : 0.0f;
    float x = Math.abs(m00) + Math.max(hypot, 1.0e-6f);
    // For a negative m00 the roles of x and y swap, taking the complementary half-angle for the
    // left half-plane.
    if (m00 < 0) {
      final float tmp = x;x = y;y = tmp;
    }
    final float len = MathHelper.invSqrt(x * x + y * y);
    return Pair.of(y * len, x * len);
  }

  /**
   * 对角化对称矩阵。
   *
   * @param matrix 输入矩阵
   * @return 对角化四元数。
   */
  private static Quaternion diagonalize(final Matrix3f matrix) {
    // Runs one sweep of three approximate Jacobi rotations on the symmetric input, in the xy, xz
    // and yz planes. It overwrites matrix with Qᵀ·M·Q after each and returns the product of the
    // half-angle quaternions used.
    final Matrix3f buffer = new Matrix3f();
    final Quaternion quaternion = Quaternion.IDENTITY.copy();

    // A plane whose off-diagonal pair already has a squared sum of at most 1e-6 is skipped, so a
    // diagonal input returns the identity quaternion.
    if (matrix.m01 * matrix.m01 + matrix.m10 * matrix.m10 > 1.0e-6f) {
      // Averaging m01 and m10 treats small rounding asymmetry as symmetric.
      final Pair<Float, Float> coeff = solveJacobiAngle(matrix.m00, 0.5f * (matrix.m01 + matrix.m10), matrix.m11);
      float sin = coeff.getFirst();
      float cos = coeff.getSecond();
      final Quaternion halfRotationXY = new Quaternion(0.0f, 0.0f, sin, cos);
      // c² − s² and 2sc are the cosine and sine of the full angle, so buffer becomes the matrix of
      // halfRotationXY; m11 = c² + s² is 1 only when the pair has unit length.
      float m00 = cos * cos - sin * sin;
      float m01 = -2.0f * sin * cos;
      float m11 = cos * cos + sin * sin;
      quaternion.multiply(halfRotationXY);
      buffer.setIdentity();
      buffer.m00 = m00;
      buffer.m11 = m00;
      buffer.m10 = -m01;
      buffer.m01 = m01;
      buffer.m22 = m11;
      // m = Q^T * m * Q
      matrix.multiply(buffer);
      buffer.transpose();
      buffer.multiply(matrix);
      matrix.copyFrom(buffer);
    }
    if (matrix.m02 * matrix.m02 + matrix.m20 * matrix.m20 > 1.0e-6f) {
      final Pair<Float, Float> coeff = solveJacobiAngle(matrix.m00, 0.5f * (matrix.m02 + matrix.m20), matrix.m22);
      // The sine is negated because a y-axis rotation carries z toward x, the reverse of the (m00,
      // m02) pair's order; buffer below still equals the matrix of halfRotationXZ (m02 =
      // 2·sin·cos).
      float sin = -coeff.getFirst();
      float cos = coeff.getSecond();
      final Quaternion halfRotationXZ = new Quaternion(0.0f, sin, 0.0f, cos);
      float m00 = cos * cos - sin * sin;
      float m01 = -2.0f * sin * cos;
      float m11 = cos * cos + sin * sin;
      quaternion.multiply(halfRotationXZ);
      buffer.setIdentity();
      buffer.m00 = m00;
      buffer.m22 = m00;
      buffer.m20 = m01;
      buffer.m02 = -m01;
      buffer.m11 = m11;
      matrix.multiply(buffer);
      buffer.transpose();
      buffer.multiply(matrix);
      matrix.copyFrom(buffer);
    }
    if (matrix.m12 * matrix.m12 + matrix.m21 * matrix.m21 > 1.0e-6f) {
      // The yz plane works on m11 and m22 and needs no sign change, like the xy plane.
      final Pair<Float, Float> coeff = solveJacobiAngle(matrix.m11, 0.5f * (matrix.m12 + matrix.m21), matrix.m22);
      float sin = coeff.getFirst();
      float cos = coeff.getSecond();
      final Quaternion halfRotationYZ = new Quaternion(sin, 0.0f, 0.0f, cos);
      float m00 = cos * cos - sin * sin;
      float m01 = -2.0f * sin * cos;
      float m11 = cos * cos + sin * sin;
      quaternion.multiply(halfRotationYZ);
      buffer.setIdentity();
      buffer.m11 = m00;
      buffer.m22 = m00;
      buffer.m21 = -m01;
      buffer.m12 = m01;
      buffer.m00 = m11;
      matrix.multiply(buffer);
      buffer.transpose();
      buffer.multiply(matrix);
      matrix.copyFrom(buffer);
    }
    return quaternion;
  }

  /**
   * 按照轴长度的次序，从大到小对矩阵重新排列。
   *
   * @param diagonalState  待重排列的矩阵
   * @param rotationBuffer 累计旋转变换四元数
   */
  private static void sortDiagonal(final Matrix3f diagonalState, final Quaternion rotationBuffer) {
    // 取输入矩阵每一列长度的平方
    float col0Length = diagonalState.m00 * diagonalState.m00 + diagonalState.m10 * diagonalState.m10 + diagonalState.m20 * diagonalState.m20;
    float col1Length = diagonalState.m01 * diagonalState.m01 + diagonalState.m11 * diagonalState.m11 + diagonalState.m21 * diagonalState.m21;
    float col2Length = diagonalState.m02 * diagonalState.m02 + diagonalState.m12 * diagonalState.m12 + diagonalState.m22 * diagonalState.m22;
    // Each test exchanges two lines of entries with one negated, a 90-degree turn that keeps the
    // determinant's sign, and multiplies rotationBuffer by a quarter-turn quaternion about the
    // third axis.
    if (col0Length < col1Length) {
      float tmp = diagonalState.m10;
      diagonalState.m10 = -diagonalState.m00;
      diagonalState.m00 = tmp;
      tmp = diagonalState.m11;
      diagonalState.m11 = -diagonalState.m01;
      diagonalState.m01 = tmp;
      tmp = diagonalState.m12;
      diagonalState.m12 = -diagonalState.m02;
      diagonalState.m02 = tmp; // 旋转90度
      rotationBuffer.multiply(new Quaternion(0.0f, 0.0f, INV_SQRT2, INV_SQRT2));
      // The tracked lengths swap too, so the later comparisons see the moved values.
      float buffer = col0Length;
      col0Length = col1Length;
      col1Length = buffer;
    }
    if (col0Length < col2Length) {
      float tmp = diagonalState.m20;
      diagonalState.m20 = -diagonalState.m00;
      diagonalState.m00 = tmp;
      tmp = diagonalState.m21;
      diagonalState.m21 = -diagonalState.m01;
      diagonalState.m01 = tmp;
      tmp = diagonalState.m22;
      diagonalState.m22 = -diagonalState.m02;
      diagonalState.m02 = tmp;
      rotationBuffer.multiply(new Quaternion(0.0f, INV_SQRT2, 0.0f, INV_SQRT2));
      // Only col2Length is read afterwards, so col0Length is left as it was.
      col2Length = col0Length;
    }
    if (col1Length < col2Length) {
      float tmp = diagonalState.m20;
      diagonalState.m20 = -diagonalState.m10;
      diagonalState.m10 = tmp;
      tmp = diagonalState.m21;
      diagonalState.m21 = -diagonalState.m11;
      diagonalState.m11 = tmp;
      tmp = diagonalState.m22;
      diagonalState.m22 = -diagonalState.m12;
      diagonalState.m12 = tmp;
      rotationBuffer.multiply(new Quaternion(INV_SQRT2, 0.0f, 0.0f, INV_SQRT2));
    }
  }

  /**
   * 将矩阵转置
   */
  public void transpose() {
    float Mtemp;
    Mtemp = m01;
    m01 = m10;
    m10 = Mtemp;
    Mtemp = m02;
    m02 = m20;
    m20 = Mtemp;
    Mtemp = m12;
    m12 = m21;
    m21 = Mtemp;
  }

  /**
   * 奇异值分解。
   *
   * @return 左奇异旋转u、奇异值以及右奇异旋转v。
   */
  public Triple<Quaternion, FloatVector3, Quaternion> singularValueDecomposition() {
    final Quaternion quaternionU = Quaternion.IDENTITY.copy();
    final Quaternion quaternionV = Quaternion.IDENTITY.copy();
    final Matrix3f matrixTransposed = this.copy();

    // 计算源矩阵转置乘以自身
    matrixTransposed.transpose();
    matrixTransposed.multiply(this);
    // Five fixed sweeps with no convergence test; diagonalize rewrites matrixTransposed in place,
    // so each sweep continues from the last and quaternionV collects every rotation.
    for (int i = 0; i < 5; i++) {
      quaternionV.multiply(diagonalize(matrixTransposed));
    }
    // Normalized before building its matrix, because the quaternion constructor yields a rotation
    // only for unit length.
    quaternionV.normalize();
    // attenuationMatrix = A·V; the QR steps below make it upper triangular so the singular values
    // sit on its diagonal.
    final Matrix3f attenuationMatrix = new Matrix3f(this);
    attenuationMatrix.multiply(new Matrix3f(quaternionV));
    Matrix3f intermediate = new Matrix3f();
    // Accumulates c² + s² over the three Givens rotations; it stays 1 for unit pairs, and its
    // reciprocal later rescales the values and quaternionU.
    float svdVal = 1.0f;
    // 通过三次Givens旋转进行QR分解。
    {
      // The first rotation zeroes entry (1,0) using column 0's (m00, m10).
      final Pair<Float, Float> rotationXY = normalizeComponents(attenuationMatrix.m00, attenuationMatrix.m10);
      float sin = rotationXY.getFirst();
      float cos = rotationXY.getSecond();
      float m00 = cos * cos - sin * sin;
      float m01 = -2.0f * sin * cos;
      float m11 = cos * cos + sin * sin;
      svdVal *= m11;
      quaternionU.multiply(new Quaternion(0.0f, 0.0f, sin, cos));
      // 应用第一次旋转，M=Q*M
      intermediate.setIdentity();
      intermediate.m00 = m00;
      intermediate.m11 = m00;
      // These entries form the transpose of the quaternion's rotation R, so the product leaves
      // intermediate = Rᵀ·B while quaternionU accumulates R.
      intermediate.m10 = m01;
      intermediate.m01 = -m01;
      intermediate.m22 = m11;
      intermediate.multiply(attenuationMatrix);
    }
    {
      // The second rotation zeroes (2,0) against the updated m00; the sine is negated as in
      // diagonalize's xz plane.
      final Pair<Float, Float> rotationXZ = normalizeComponents(intermediate.m00, intermediate.m20);
      float sin = -rotationXZ.getFirst();
      float cos = rotationXZ.getSecond();
      float m00 = cos * cos - sin * sin;
      float m01 = -2.0f * sin * cos;
      float m11 = cos * cos + sin * sin;
      svdVal *= m11;
      quaternionU.multiply(new Quaternion(0.0f, sin, 0.0f, cos));
      final Matrix3f buffer = new Matrix3f();
      buffer.setIdentity();
      buffer.m00 = m00;
      buffer.m22 = m00;
      // Again the transpose of the y-axis rotation, matching the Rᵀ·B pattern of the first step.
      buffer.m20 = -m01;
      buffer.m02 = m01;
      buffer.m11 = m11;
      buffer.multiply(intermediate);
      // Rebinding to buffer keeps the left product; multiplying intermediate in place would
      // compute intermediate·buffer instead.
      intermediate = buffer;
    }
    {
      // The third rotation zeroes (2,1) against m11, so the whole lower triangle is now zero.
      final Pair<Float, Float> rotationYZ = normalizeComponents(intermediate.m11, intermediate.m21);
      float sin = rotationYZ.getFirst();
      float cos = rotationYZ.getSecond();
      float m00 = cos * cos - sin * sin;
      float m01 = -2.0f * sin * cos;
      float m11 = cos * cos + sin * sin;
      svdVal *= m11;
      quaternionU.multiply(new Quaternion(sin, 0.0f, 0.0f, cos));
      final Matrix3f buffer = new Matrix3f();
      buffer.setIdentity();
      buffer.m11 = m00;
      buffer.m22 = m00;
      buffer.m21 = m01;
      buffer.m12 = -m01;
      buffer.m00 = m11;
      buffer.multiply(intermediate);
      intermediate = buffer;
    }
    // For unit pairs svdVal is 1 and nothing changes; otherwise the diagonal is divided by the
    // accumulated scale and quaternionU is scaled by the square root of its reciprocal.
    final float invDetSqrt = 1.0f / svdVal;
    quaternionU.scale((float) Math.sqrt(invDetSqrt));
    // Only the diagonal of intermediate is returned; its upper off-diagonal entries are discarded.
    return Triple.of(quaternionU, new FloatVector3(invDetSqrt * intermediate.m00, invDetSqrt * intermediate.m11, invDetSqrt * intermediate.m22), quaternionV);
  }

  /**
   * 比较矩阵是否相等
   *
   * @param o 比较对象
   * @return 矩阵是否相等
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final Matrix3f that = (Matrix3f) o;

    // Float.compare treats NaN as equal to NaN and 0.0f as different from −0.0f, unlike ==.
    return Float.compare(that.m00, m00) == 0
        && Float.compare(that.m01, m01) == 0
        && Float.compare(that.m02, m02) == 0
        && Float.compare(that.m10, m10) == 0
        && Float.compare(that.m11, m11) == 0
        && Float.compare(that.m12, m12) == 0
        && Float.compare(that.m20, m20) == 0
        && Float.compare(that.m21, m21) == 0
        && Float.compare(that.m22, m22) == 0;

  }

  /**
   * 获取矩阵哈希值
   *
   * @return 矩阵哈希值
   */
  @Override
  public int hashCode() {
    // The != +0.0f test is also false for −0.0f, so both zeros hash to 0; equal matrices still
    // hash alike because equals already tells the zeros apart.
    int result = (m00 != +0.0f ? Float.floatToIntBits(m00) : 0);
    result = 31 * result + (m01 != +0.0f ? Float.floatToIntBits(m01) : 0);
    result = 31 * result + (m02 != +0.0f ? Float.floatToIntBits(m02) : 0);
    result = 31 * result + (m10 != +0.0f ? Float.floatToIntBits(m10) : 0);
    result = 31 * result + (m11 != +0.0f ? Float.floatToIntBits(m11) : 0);
    result = 31 * result + (m12 != +0.0f ? Float.floatToIntBits(m12) : 0);
    result = 31 * result + (m20 != +0.0f ? Float.floatToIntBits(m20) : 0);
    result = 31 * result + (m21 != +0.0f ? Float.floatToIntBits(m21) : 0);
    result = 31 * result + (m22 != +0.0f ? Float.floatToIntBits(m22) : 0);
    return result;
  }

  /**
   * 计算{row; column}元素在缓冲区中的下标。
   *
   * @param row    行
   * @param column 列
   * @return 缓冲区下标
   */
  private static int index(int row, int column) {
    // Column-major offset, e.g. index(1, 2) = 2 · 3 + 1 = 7.
    return column * DIMENSION + row;
  }

  /**
   * 从{@code buffer}中以列主序加载矩阵。
   *
   * @param buffer 缓存变量
   */
  public void load(final FloatBuffer buffer) {
    // Absolute gets read offsets 0 to 8 whatever the buffer's position is, and leave the position
    // unmoved.
    m00 = buffer.get(index(0, 0));
    m01 = buffer.get(index(0, 1));
    m02 = buffer.get(index(0, 2));
    m10 = buffer.get(index(1, 0));
    m11 = buffer.get(index(1, 1));
    m12 = buffer.get(index(1, 2));
    m20 = buffer.get(index(2, 0));
    m21 = buffer.get(index(2, 1));
    m22 = buffer.get(index(2, 2));
  }

  /**
   * 从{@code buffer}中以行主序加载矩阵。
   *
   * @param buffer 缓存变量
   */
  public void loadTransposed(FloatBuffer buffer) {
    m00 = buffer.get(index(0, 0));
    // Reading m01 from offset 1 means the buffer is taken row by row.
    m01 = buffer.get(index(1, 0));
    m02 = buffer.get(index(2, 0));
    m10 = buffer.get(index(0, 1));
    m11 = buffer.get(index(1, 1));
    m12 = buffer.get(index(2, 1));
    m20 = buffer.get(index(0, 2));
    m21 = buffer.get(index(1, 2));
    m22 = buffer.get(index(2, 2));
  }

  /**
   * storeMatrix uses the same flag meaning, so a matrix stored and reloaded with equal flags comes
   * back unchanged.
   */
  public void loadMatrix(final FloatBuffer buffer, boolean rowMajor) {
    if (rowMajor) {
      loadTransposed(buffer);
    } else {
      load(buffer);
    }
  }

  public void copyFrom(final Matrix3f Matrix3f) {
    m00 = Matrix3f.m00;
    m01 = Matrix3f.m01;
    m02 = Matrix3f.m02;
    m10 = Matrix3f.m10;
    m11 = Matrix3f.m11;
    m12 = Matrix3f.m12;
    m20 = Matrix3f.m20;
    m21 = Matrix3f.m21;
    m22 = Matrix3f.m22;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("tM:\n");
    sb.append(m00).append(" ").append(m01).append(" ").append(m02).append("\n");
    sb.append(m10).append(" ").append(m11).append(" ").append(m12).append("\n");
    sb.append(m20).append(" ").append(m21).append(" ").append(m22).append("\n");
    return sb.toString();
  }

  /**
   * 以列主序方式将该矩阵存储到{@code buffer}中。
   *
   * @param buffer 缓存变量
   */
  public void store(final FloatBuffer buffer) {
    // Absolute puts leave the position unmoved; a buffer with a limit under nine throws
    // IndexOutOfBoundsException.
    buffer.put(index(0, 0), m00);
    buffer.put(index(0, 1), m01);
    buffer.put(index(0, 2), m02);
    buffer.put(index(1, 0), m10);
    buffer.put(index(1, 1), m11);
    buffer.put(index(1, 2), m12);
    buffer.put(index(2, 0), m20);
    buffer.put(index(2, 1), m21);
    buffer.put(index(2, 2), m22);
  }

  /**
   * 以行主序方式将该矩阵存储到{@code buffer}中。
   *
   * @param buffer 缓存变量
   */
  public void storeTransposed(FloatBuffer buffer) {
    buffer.put(index(0, 0), m00);
    buffer.put(index(1, 0), m01);
    buffer.put(index(2, 0), m02);
    buffer.put(index(0, 1), m10);
    buffer.put(index(1, 1), m11);
    buffer.put(index(2, 1), m12);
    buffer.put(index(0, 2), m20);
    buffer.put(index(1, 2), m21);
    buffer.put(index(2, 2), m22);
  }

  public void storeMatrix(final FloatBuffer buffer, boolean rowMajor) {
    if (rowMajor) {
      storeTransposed(buffer);
    } else {
      store(buffer);
    }
  }

  /**
   * 将该矩阵设置为单位矩阵。
   */
  public void setIdentity() {
    m00 = 1.0f;
    m01 = 0.0f;
    m02 = 0.0f;
    m10 = 0.0f;
    m11 = 1.0f;
    m12 = 0.0f;
    m20 = 0.0f;
    m21 = 0.0f;
    m22 = 1.0f;
  }

  /**
   * 计算该矩阵的伴随矩阵，并将计算结果存储入该矩阵。
   *
   * @return 该矩阵行列式
   */
  public float cofactorInPlace() {
    // Each local is a signed cofactor of the current entries, all computed before any field is
    // written because later terms need the original values.
    float m00 = this.m11 * this.m22 - this.m12 * this.m21;
    float m01 = -(this.m10 * this.m22 - this.m12 * this.m20);
    float m02 = this.m10 * this.m21 - this.m11 * this.m20;
    float m10 = -(this.m01 * this.m22 - this.m02 * this.m21);
    float m11 = this.m00 * this.m22 - this.m02 * this.m20;
    float m12 = -(this.m00 * this.m21 - this.m01 * this.m20);
    float m20 = this.m01 * this.m12 - this.m02 * this.m11;
    float m21 = -(this.m00 * this.m12 - this.m02 * this.m10);
    float m22 = this.m00 * this.m11 - this.m01 * this.m10;
    // Determinant by expansion along row 0 with its own cofactors.
    float det = this.m00 * m00 + this.m01 * m01 + this.m02 * m02;
    // The cofactors are stored transposed (m01's cofactor goes into m10), which leaves the
    // adjugate; e.g. diagonal(2, 4, 5) gives 20, 10, 8 and det 40.
    this.m00 = m00;
    this.m10 = m01;
    this.m20 = m02;
    this.m01 = m10;
    this.m11 = m11;
    this.m21 = m12;
    this.m02 = m20;
    this.m12 = m21;
    this.m22 = m22;
    return det;
  }

  /**
   * 求该矩阵行列式。
   *
   * @return 该矩阵行列式
   */
  public float determinant() {
    // The same row-0 expansion as cofactorInPlace, without writing any field.
    final float m00 = this.m11 * this.m22 - this.m12 * this.m21;
    final float m01 = -(this.m10 * this.m22 - this.m12 * this.m20);
    final float m02 = this.m10 * this.m21 - this.m11 * this.m20;
    return this.m00 * m00 + this.m01 * m01 + this.m02 * m02;
  }

  /**
   * 将该矩阵求逆。
   *
   * @return 是否可逆
   */
  public boolean invert() {
    // A zero determinant returns false with the matrix already replaced by its adjugate; only an
    // exact 0 is rejected. Example diagonal(2, 4, 5) becomes 0.5, 0.25, 0.2.
    final float det = cofactorInPlace();
    if (det != 0.0) {
      scale(1.0f / det);
      return true;
    }

    return false;
  }

  /**
   * Any row or column other than 0 or 1 maps to index 2, so set(5, -1, v) writes m22 and throws
   * nothing.
   */
  public void set(int row, int col, float value) {
    if (row == 0) {
      switch (col) {
      case 0:
        m00 = value;
        return;
      case 1:
        m01 = value;
        return;
      default:
        m02 = value;
        return;
      }
    } else if (row == 1) {
      switch (col) {
      case 0:
        m10 = value;
        return;
      case 1:
        m11 = value;
        return;
      default:
        m12 = value;
        return;
      }
    } else {
      switch (col) {
      case 0:
        m20 = value;
        return;
      case 1:
        m21 = value;
        return;
      default:
        m22 = value;
        return;
      }
    }
  }

  /**
   * 将该矩阵乘上矩阵{@code right}，并存储在该矩阵中。
   *
   * @param right 乘法变量
   */
  public void multiply(final Matrix3f right) {
    // Computes this·right, with entry (r, c) as row r of this times column c of right; all nine
    // sums are taken before writing, so right may be this itself.
    float row0m0 = m00 * right.m00 + m01 * right.m10 + m02 * right.m20;
    float row0m1 = m00 * right.m01 + m01 * right.m11 + m02 * right.m21;
    float row0m2 = m00 * right.m02 + m01 * right.m12 + m02 * right.m22;
    float row1m0 = m10 * right.m00 + m11 * right.m10 + m12 * right.m20;
    float row1m1 = m10 * right.m01 + m11 * right.m11 + m12 * right.m21;
    float row1m2 = m10 * right.m02 + m11 * right.m12 + m12 * right.m22;
    float row2m0 = m20 * right.m00 + m21 * right.m10 + m22 * right.m20;
    float row2m1 = m20 * right.m01 + m21 * right.m11 + m22 * right.m21;
    float row2m2 = m20 * right.m02 + m21 * right.m12 + m22 * right.m22;

    // 更新元素。
    m00 = row0m0;
    m01 = row0m1;
    m02 = row0m2;
    m10 = row1m0;
    m11 = row1m1;
    m12 = row1m2;
    m20 = row2m0;
    m21 = row2m1;
    m22 = row2m2;
  }

  /**
   * 使该矩阵按{@code quaternion}表示的旋转进行旋转。
   *
   * @param quaternion 四元数
   */
  public void rotate(final Quaternion quaternion) {
    // Dispatches on which vector components are nonzero; every path computes this·R(q) as the
    // quaternion constructor defines it, and a zero vector part leaves the matrix unchanged.
    final boolean hasX = quaternion.getX() != 0.0f;
    final boolean hasY = quaternion.getY() != 0.0f;
    final boolean hasZ = quaternion.getZ() != 0.0f;
    if (hasX) {
      if (hasY || hasZ) {
        rotateFull(quaternion);
      } else {
        rotateAroundX(quaternion);
      }
    } else if (hasY) {
      if (hasZ) {
        rotateFull(quaternion);
      } else {
        rotateAroundY(quaternion);
      }
    } else if (hasZ) {
      rotateAroundZ(quaternion);
    }
  }

  /**
   * 使该矩阵绕x轴旋转。
   *
   * @param q 四元数
   */
  private void rotateAroundX(final Quaternion q) {
    final float q0 = q.getX();
    final float q1 = q.getW();
    // For a unit quaternion with x = sin(θ/2) and w = cos(θ/2), scaledSin is sin θ and roundedCos
    // is cos θ; x = w = 1/√2 gives 1 and 0, a 90° turn.
    final float scaledSin = 2.0f * (q0 * q1);
    final float scaledCos = 2.0f * q0 * q0;
    final float roundedCos = 1.0f - scaledCos;
    final float row1m1 = m01 * roundedCos + m02 * scaledSin;
    final float row1m2 = m01 * -scaledSin + m02 * roundedCos;
    // Column 1 becomes c·col1 + s·col2 and column 2 becomes −s·col1 + c·col2; column 0 is
    // unchanged because R's first row and column are the identity's.
    final float row2m1 = m11 * roundedCos + m12 * scaledSin;
    final float row2m2 = m11 * -scaledSin + m12 * roundedCos;
    final float row3m1 = m21 * roundedCos + m22 * scaledSin;
    final float row3m2 = m21 * -scaledSin + m22 * roundedCos;
    // 更新元素。
    m01 = row1m1;
    m02 = row1m2;
    m11 = row2m1;
    m12 = row2m2;
    m21 = row3m1;
    m22 = row3m2;
  }

  /**
   * 使该矩阵绕y轴旋转
   * @param quaternion 旋转四元数
   */
  private void rotateAroundY(final Quaternion quaternion) {
    final float q0 = quaternion.getY();
    final float q1 = quaternion.getW();
    final float scaledSin = 2.0f * (q0 * q1);
    final float scaledCos = 2.0f * q0 * q0;
    final float roundedCos = 1.0f - scaledCos;
    // About y the sine signs are mirrored because the rotation matrix has m02 = 2yw and m20 =
    // −2yw; only columns 0 and 2 change.
    final float row0m0 = m00 * roundedCos + m02 * -scaledSin;
    final float row0m2 = m00 * scaledSin + m02 * roundedCos;
    final float row1m0 = m10 * roundedCos + m12 * -scaledSin;
    final float row1m2 = m10 * scaledSin + m12 * roundedCos;
    final float row2m0 = m20 * roundedCos + m22 * -scaledSin;
    final float row2m2 = m20 * scaledSin + m22 * roundedCos;
    // 更新元素。
    m00 = row0m0; // 第0行元素(m00,m01,m02)。
    m02 = row0m2;
    m10 = row1m0; // 第1行元素(m10,m11,m12)。
    m12 = row1m2;
    m20 = row2m0; // 第2行元素(m20,m21,m22)。
    m22 = row2m2;
  }

  private void rotateAroundZ(final Quaternion quaternion) {
    final float q0 = quaternion.getZ();
    final float q1 = quaternion.getW();
    final float scaledSin = 2.0f * (q0 * q1);
    final float scaledCos = 2.0f * q0 * q0;
    final float roundedCos = 1.0f - scaledCos;
    // About z only columns 0 and 1 change, with m10 = 2zw as the positive term.
    final float row0m0 = m00 * roundedCos + m01 * scaledSin;
    final float row0m1 = m00 * -scaledSin + m01 * roundedCos;
    final float row1m0 = m10 * roundedCos + m11 * scaledSin;
    final float row1m1 = m10 * -scaledSin + m11 * roundedCos;
    final float row2m0 = m20 * roundedCos + m21 * scaledSin;
    final float row2m1 = m20 * -scaledSin + m21 * roundedCos;
    // 更新元素。
    m00 = row0m0; // 第0行元素(m00,m01,m02)。
    m01 = row0m1;
    m10 = row1m0; // 第1行元素(m10,m11,m12)。
    m11 = row1m1;
    m20 = row2m0; // 第2行元素(m20,m21,m22)。
    m21 = row2m1;
  }

  private void rotateFull(final Quaternion quaternion) {
    final float q0 = quaternion.getX();
    final float q1 = quaternion.getY();
    final float q2 = quaternion.getZ();
    final float q3 = quaternion.getW();
    // Sums and differences of these terms are the off-diagonal rotation entries, e.g. scaledSin1 +
    // scaledSin6 = 2(xy + zw) = R10, so each row is multiplied by the full R(q).
    final float scaledSin1 = 2.0f * q0 * q1;
    final float scaledSin2 = 2.0f * q0 * q2;
    final float scaledSin3 = 2.0f * q1 * q2;
    final float scaledSin4 = 2.0f * q0 * q3;
    final float scaledSin5 = 2.0f * q1 * q3;
    final float scaledSin6 = 2.0f * q2 * q3;
    final float scaledCos1 = 2.0f * q0 * q0;
    final float scaledCos2 = 2.0f * q1 * q1;
    final float scaledCos3 = 2.0f * q2 * q2;
    final float roundedCos1 = 1.0f - scaledCos2 - scaledCos3;
    final float roundedCos2 = 1.0f - scaledCos3 - scaledCos1;
    final float roundedCos3 = 1.0f - scaledCos1 - scaledCos2;
    // 执行旋转。
    float firstRotatedComponent = scaledSin1 + scaledSin6;
    float secondRotatedComponent = scaledSin3 - scaledSin4;
    final float row0m0 = m00 * roundedCos1 + m01 * firstRotatedComponent + m02 * (scaledSin2 - scaledSin5);
    final float row0m1 = m00 * (scaledSin1 - scaledSin6) + m01 * roundedCos2 + m02 * (scaledSin4 + scaledSin3);
    final float row0m2 = m00 * (scaledSin2 + scaledSin5) + m01 * secondRotatedComponent + m02 * roundedCos3;
    final float row1m0 = m10 * roundedCos1 + m11 * firstRotatedComponent + m12 * (scaledSin2 - scaledSin5);
    final float row1m1 = m10 * (scaledSin1 - scaledSin6) + m11 * roundedCos2 + m12 * (scaledSin4 + scaledSin3);
    final float row1m2 = m10 * (scaledSin2 + scaledSin5) + m11 * secondRotatedComponent + m12 * roundedCos3;
    final float row2m0 = m20 * roundedCos1 + m21 * firstRotatedComponent + m22 * (scaledSin2 - scaledSin5);
    final float row2m1 = m20 * (scaledSin1 - scaledSin6) + m21 * roundedCos2 + m22 * (scaledSin4 + scaledSin3);
    final float row2m2 = m20 * (scaledSin2 + scaledSin5) + m21 * secondRotatedComponent + m22 * roundedCos3;

    // 更新元素。
    m00 = row0m0;
    m01 = row0m1;
    m02 = row0m2;
    m10 = row1m0;
    m11 = row1m1;
    m12 = row1m2;
    m20 = row2m0;
    m21 = row2m1;
    m22 = row2m2;
  }

  /**
   * 让该矩阵数乘{@code scalar}，并缩放该矩阵。
   *
   * @param scalar 缩放系数
   */
  public void scale(float scalar) {
    m00 *= scalar;
    m01 *= scalar;
    m02 *= scalar;
    m10 *= scalar;
    m11 *= scalar;
    m12 *= scalar;
    m20 *= scalar;
    m21 *= scalar;
    m22 *= scalar;
  }

  /**
   * 将矩阵{@code matrix}与该矩阵求和，并将计算结果保存入该矩阵中。
   *
   * @param matrix 相加矩阵
   */
  public void add(final Matrix3f matrix) {
    // Adds entry by entry; passing this doubles every entry.
    m00 += matrix.m00;
    m01 += matrix.m01;
    m02 += matrix.m02;
    m10 += matrix.m10;
    m11 += matrix.m11;
    m12 += matrix.m12;
    m20 += matrix.m20;
    m21 += matrix.m21;
    m22 += matrix.m22;
  }

  /**
   * 将该矩阵减去矩阵{@code matrix}，并将计算结果保存入该矩阵中。
   *
   * @param matrix 参与计算的第二个矩阵
   */
  public void subtract(final Matrix3f matrix) {
    m00 -= matrix.m00;
    m01 -= matrix.m01;
    m02 -= matrix.m02;
    m10 -= matrix.m10;
    m11 -= matrix.m11;
    m12 -= matrix.m12;
    m20 -= matrix.m20;
    m21 -= matrix.m21;
    m22 -= matrix.m22;
  }

  /**
   * 获得对角线元素和。
   *
   * @return 对角线元素和
   */
  public float trace() {
    return m00 + m11 + m22;
  }

  /**
   * 深拷贝该矩阵。
   *
   * @return 该矩阵的深拷贝
   */
  public Matrix3f copy() {
    // Goes through the copy constructor, so later in-place calls on either matrix leave the other
    // alone.
    return new Matrix3f(this);
  }

  /**
   * Row r dotted with (v0, v1, v2); the three dotRow methods together give the components of
   * this·v.
   */
  public float dotRow0(final float v0, final float v1, final float v2) {
    return m00 * v0 + m01 * v1 + m02 * v2;
  }

  public float dotRow1(final float v0, final float v1, final float v2) {
    return m10 * v0 + m11 * v1 + m12 * v2;
  }

  public float dotRow2(final float v0, final float v1, final float v2) {
    return m20 * v0 + m21 * v1 + m22 * v2;
  }

  /**
   * Each entry comes from nextFloat in [0, 1), drawn in row order, so a seeded Random gives a
   * repeatable matrix.
   */
  public void randomize(final Random random) {
    m00 = random.nextFloat();
    m01 = random.nextFloat();
    m02 = random.nextFloat();
    m10 = random.nextFloat();
    m11 = random.nextFloat();
    m12 = random.nextFloat();
    m20 = random.nextFloat();
    m21 = random.nextFloat();
    m22 = random.nextFloat();
  }

  /**
   * Produces target·this by multiplying a copy of target by this and copying the result back;
   * target is left unmodified.
   */
  public void premultiply(Matrix3f target) {
    Matrix3f premultiply = target.copy();
    premultiply.multiply(this);
    this.copyFrom(premultiply);
  }

  // The names other callers use for the same operations.
  public static Matrix3f createScaleMatrix(final float x, final float y, final float z) {
    return diagonal(x, y, z);
  }

  /**
   * Right-multiplies by the full matrix built from the quaternion; unlike rotate, it always does
   * the nine-term product, even for a zero vector part.
   */
  public void multiply(final Quaternion quaternion) {
    this.multiply(new Matrix3f(quaternion));
  }
}

/*
 * Reorients the six planes held by the base class so they face the viewer, computed once at
 * construction from the ship and item transforms. It builds world-space up and right axes and a
 * view direction from the sun angle and a tilt setting. It then projects that direction onto the
 * plane perpendicular to each axis. Any up or right plane whose dot with its projected view is
 * negative is turned one degree at a time about its axis until it faces the viewer. When both
 * planes of a pair are negative they are also negated and offset. Nothing changes when no level is
 * loaded.
 */
package app.core;

public class HandIkLayer extends BoatSeatBase {
	public HandIkLayer(Matrix4f itemTransform, Matrix4f shipTransform) {
		super(itemTransform, shipTransform);
		this.computeArmRotations(itemTransform, shipTransform);
	}

	private void computeArmRotations(Matrix4f itemTransform, Matrix4f shipTransform) {
		Level level = Feature2.getInstance().level;
		if (level == null)
			return;
		// Working on a copy leaves shipTransform unchanged; the product is transposed before it
		// transforms the axes.
		Matrix4f local2world = shipTransform.copy();
		local2world.multiply(itemTransform);
		local2world.transpose();

		// With w set to 0 the axes act as directions, so translation in the transform does not
		// move them.
		Matrix4 localUp = new Matrix4(0, 1, 0, 0);
		localUp.transform(local2world);
		localUp.normalize();

		Matrix4 localRight = new Matrix4(-1, 0, 0, 0);
		localRight.transform(local2world);
		localRight.normalize();

		float yRot = level.getSunAngle(0);
		float xRot = GameSettings.tiltDegrees * MathHelper.DEG_TO_RAD;
		// Angles strictly between pi/2 and 3pi/2 get pi added, so pi becomes 2pi; angles at or
		// outside those bounds are used unchanged.
		if (yRot > MathHelper.HALF_PI && yRot < 3 * MathHelper.HALF_PI)
			yRot += (float)Math.PI;
		Matrix4 viewDir = new Matrix4(-MathHelper.sin(yRot), MathHelper.cos(yRot) * MathHelper.cos(xRot), -MathHelper.cos(yRot) * MathHelper.sin(xRot), 0);
		viewDir.normalize();

		// remove the component of the view direction along the local up axis
		FloatVector3 tmpDirection = new FloatVector3(localUp);
		tmpDirection.scale(localUp.dot(viewDir));
		FloatVector3 projectedViewer = new FloatVector3(viewDir);
		projectedViewer.subtract(tmpDirection);
		projectedViewer.normalize();
		Matrix4 viewUp = new Matrix4(projectedViewer.getX(), projectedViewer.getY(), projectedViewer.getZ(), 0);

		// same projection, this time along the local right axis
		tmpDirection = new FloatVector3(localRight);
		tmpDirection.scale(localRight.dot(viewDir));
		projectedViewer = new FloatVector3(viewDir);
		projectedViewer.subtract(tmpDirection);
		projectedViewer.normalize();
		Matrix4 viewRight = new Matrix4(projectedViewer.getX(), projectedViewer.getY(), projectedViewer.getZ(), 0);

		// These are the base class's own array entries, so normalizing and rotating them changes
		// the stored planes in place.
		Matrix4 rotLHUp = this.planes[0], rotRHUp = this.planes[1], rotLHRight = this.planes[2], rotRHRight = this.planes[3], rotOUp = this.planes[4], rotORight = this.planes[5];
		rotLHUp.normalize();
		rotRHUp.normalize();
		rotLHRight.normalize();
		rotRHRight.normalize();
		rotOUp.normalize();
		rotORight.normalize();

		float lhUpDot = rotLHUp.dot(viewUp);
		float rhUpDot = rotRHUp.dot(viewUp);
		float lhRightDot = rotLHRight.dot(viewRight);
		float rhRightDot = rotRHRight.dot(viewRight);
		float outAngleLimit = Feature2.getSettings().getExpansion();
		// Example: with an expansion of 2 and the diagonal setting on, an up dot of -0.5 gives an
		// offset of 0.5 * 2 * 1.414 = 1.414.
		float diagonalComponentFactor = Feature2.isDiagonal() ? 1.414f : 1;

		// rotOUp is pushed out by the expansion limit whenever at least one up dot is negative,
		// whichever one it is.
		if (lhUpDot < 0 || rhUpDot < 0) {
			float lhDot = 0;
			float rhDot = 0;

			rotOUp.add(0, 0, 0, 1 * outAngleLimit);

			// When both are negative, the two planes are turned in opposite directions, then all
			// four components are negated and w is raised by the scaled absolute dot.
			if (lhUpDot < 0 && rhUpDot < 0) {
				this.rotateUntilVisible(rotLHUp, viewUp, -1, localUp);
				this.rotateUntilVisible(rotRHUp, viewUp, 1, localUp);
				rotLHUp.set(-rotLHUp.getX(), -rotLHUp.getY(), -rotLHUp.getZ(), -rotLHUp.getW());
				rotRHUp.set(-rotRHUp.getX(), -rotRHUp.getY(), -rotRHUp.getZ(), -rotRHUp.getW());
				lhDot = -lhUpDot * outAngleLimit * diagonalComponentFactor;
				rhDot = -rhUpDot * outAngleLimit * diagonalComponentFactor;
				rotLHUp.add(0, 0, 0, lhDot);
				rotRHUp.add(0, 0, 0, rhDot);

			} else if (lhUpDot < 0) {
				this.rotateUntilVisible(rotLHUp, viewUp, -1, localUp);
			} else {
				this.rotateUntilVisible(rotRHUp, viewUp, 1, localUp);
			}
		}

		int minHeight = level.getMinY();
		int maxHeight = level.getMaxHeight();
		float playerHeight = (int)Feature2.getInstance().player.getY();
		// These are the distances from the player's whole-block y to the world floor and to the
		// height limit, each clamped to the range 0 to the expansion limit. Example: y 70, min -64
		// and limit 16 give a floorDelta of 16.
		float floorDelta = Feature2.clamp(playerHeight - minHeight, 0, outAngleLimit);
		float ceilDelta = Feature2.clamp(maxHeight - playerHeight, 0, outAngleLimit);

		// the right-axis planes are offset by the distance to the height limits
		if (lhRightDot < 0 || rhRightDot < 0) {
			float lhDot = 0;
			float rhDot = 0;

			rotORight.add(0, 0, 0, 1 * outAngleLimit);

			if (lhRightDot < 0 && rhRightDot < 0) {
				this.rotateUntilVisible(rotLHRight, viewRight, -1, localRight);
				this.rotateUntilVisible(rotRHRight, viewRight, 1, localRight);
				rotLHRight.set(-rotLHRight.getX(), -rotLHRight.getY(), -rotLHRight.getZ(), -rotLHRight.getW());
				rotRHRight.set(-rotRHRight.getX(), -rotRHRight.getY(), -rotRHRight.getZ(), -rotRHRight.getW());
				// The left plane is offset by the ceiling distance and the right plane by the
				// floor distance.
				lhDot = -lhRightDot * ceilDelta;
				rhDot = -rhRightDot * floorDelta;
				rotLHRight.add(0, 0, 0, lhDot);
				rotRHRight.add(0, 0, 0, rhDot);

			} else if (lhRightDot < 0) {
				this.rotateUntilVisible(rotLHRight, viewRight, -1, localRight);
			} else {
				this.rotateUntilVisible(rotRHRight, viewRight, 1, localRight);
			}
		}
	}

	// rotates quat one degree at a time around the axis until it faces the viewer
	private float rotateUntilVisible(Matrix4 quat, Matrix4 viewer, int dir, Matrix4 localUp) {
		// Each step turns by dir degrees about the given axis, and the callers pass -1 or +1. The
		// loop ends only once the dot with viewer is nonnegative, and angle returns the signed
		// total of degrees turned.
		FloatVector3 upVec = new FloatVector3(localUp);
		Quaternion rotation = upVec.rotationDegrees(dir);
		float angle = 0;
		while (true) {
			float dot = quat.dot(viewer);
			if (dot >= 0)
				break;
			quat.rotate(rotation);
			quat.normalize();
			angle += dir;
		}
		return angle;
	}
}

/*
 * Animation that turns a view about a vertical axis through its horizontal centre, interpolating
 * the angle from fromDegrees to toDegrees each frame.
 */
package com.pelnetro.easyfeemobile.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的 3D 转动，从 fromDegrees 转到 toDegrees；转轴在 View 的水平中点，centerY 为转动中心的纵坐标
 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerY;
	private float centerX;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The width is first known here, so the horizontal pivot and the Camera are set up in
		// initialize.
		centerX = width / 2f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore undo the rotation, so each frame starts from the unrotated camera
		// instead of adding to the last angle.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the pivot from the origin to (centerX, centerY): shift to the origin before the
		// rotation and back after it.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}

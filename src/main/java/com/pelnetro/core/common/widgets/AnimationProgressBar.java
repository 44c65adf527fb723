/*
 * Animates a ProgressBar from its current value to a target in small timed steps.
 * setGradientProgress builds a runnable that waits 500 ms, then adds one step, sets the progress
 * and reposts itself every 15 ms until its step count runs out.
 */
package com.pelnetro.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带缓动的progressBar
 * 
 */
public class AnimationProgressBar extends ProgressBar {
	private ProcessAnimation GProgress;

	public AnimationProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置带渐进效果的进度条
	 * 
	 * @param tgPro
	 */
	public void setGradientProgress(int tgPro) {
		GProgress = new ProcessAnimation(tgPro);
		postDelayed(GProgress, 500);
	}

	private class ProcessAnimation implements Runnable {
		private int startProgress = 0;
		private int endProgress = 0;
		private int speed = 0;
		private int num = 50;
		private int time = 15;

		public ProcessAnimation(int target) {
			startProgress = AnimationProgressBar.this.getProgress();
			endProgress = target;
			caculate();
		}

		/**
		 * Picks step size and count from the distance: over 60 steps by 3, over 20 by 2, otherwise
		 * by 1, with the sign following the direction. For 0 to 90, num = 30+0+2 = 32 and speed =
		 * 3.
		 */
		private void caculate() {
			int pDif = endProgress - startProgress;

			if (pDif == 0) {
				num = 0;
			} else {
				if (Math.abs(pDif) > 60) {
					num = Math.abs(pDif / 3 + pDif % 3) + 2;
					speed = Math.abs(pDif) * 3 / pDif;
				} else if (Math.abs(pDif) > 20) {
					num = Math.abs(pDif / 2 + pDif % 2) + 1;
					speed = Math.abs(pDif) * 2 / pDif;
				} else {
					num = Math.abs(pDif);
					speed = Math.abs(pDif) / pDif;
				}
			}
		}

		@Override
		public void run() {
			// When fewer than two steps remain, speed drops to ±1. For 0 to 90 this gives 29 steps
			// to 87, then 88, 89 and 90 on the 32nd tick.
			if (num > 0) {
				num--;
				// slow down to single steps near the target, keeping the direction
				if (Math.abs(endProgress-startProgress)<Math.abs(speed*2)){
					speed=Integer.signum(speed);
				}
				startProgress += speed;
				AnimationProgressBar.this.setProgress(startProgress);
				AnimationProgressBar.this.postDelayed(this, time);
			}
		}

	}
}

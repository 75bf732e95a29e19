/*
 * FrameLayout that shows every touch event to the gesture detector first and then dispatches it
 * normally. The detector's result is ignored, so children still receive and handle the same
 * events.
 */
package app.alribex.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.alribex.MainActivity;

// Dokunma olaylarını akışı kesmeden GestureDetector'a da ileten kapsayıcı
public final class GestureFrameLayout extends FrameLayout {
	public final GestureDetector detector;

	public GestureFrameLayout(MainActivity context, GestureDetector detector) {
		super(context);
		this.detector = detector;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
}

/*
 * Touch handler that shrinks a view while it is pressed, using one spring per listener. A press
 * points the spring at 1 and attaches a listener that maps the spring value to the view's scale.
 * Release and cancel both send the spring back to 0. Only a release forwards the touch to the
 * wrapped click listener, because this handler consumes the events that would otherwise produce a
 * normal click.
 */
package com.cymevio.ui.listener;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

/**
 * Does custom spring animations for UI views
 */
public class SpringAnimationOnTouchListener implements View.OnTouchListener {
    private View.OnClickListener listener;

    private final Spring spring;

    public static class GenericSpringListener extends SimpleSpringListener {
        /**
         * Default shrink amount: at full press the view is scaled to 1 - 0.2 = 0.8 of its size.
         */
        private float factor = 0.2f;

        private final View view;

        public GenericSpringListener(View view) {
            this.view = view;
        }

        public GenericSpringListener(View view, float factor) {
            this.view = view;
            this.factor = factor;
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            if (view != null) {
                float value = (float) spring.getCurrentValue();
                // The spring runs from 0 at rest to 1 when pressed. With factor 0.2, a value of
                // 0.5 gives a scale of 0.9, and a value of 1 gives 0.8. Overshoot past 1 shrinks
                // the view slightly further.
                float scale = 1f - (factor * value);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    public SpringAnimationOnTouchListener(View.OnClickListener clickListener) {
        this.listener = clickListener;

        // Each listener instance builds its own spring system and spring, so views sharing one
        // listener also share one spring.
        SpringSystem springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Listeners from earlier presses are removed, so the spring drives only the
                    // view pressed now.
                    spring.removeAllListeners();
                    spring.addListener(new GenericSpringListener(view));
                    spring.setEndValue(1f);
                    // Returning true consumes the press, so this view keeps receiving the matching
                    // UP or CANCEL event.
                    return true;
                case MotionEvent.ACTION_UP:
                    spring.setEndValue(0f);
                    if (listener != null) {
                        // The click is raised by hand, since consuming the touch events stops the
                        // view's own click handling.
                        listener.onClick(view);
                    }
                    return true;
                // Cancel only releases the spring; it does not count as a click.
                case MotionEvent.ACTION_CANCEL:
                    spring.setEndValue(0f);
                    return true;
            }
        }
        // A null event or any other action, such as a move, is not consumed.
        return false;
    }
}

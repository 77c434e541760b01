/*
 * Loops an ImageView through the drawable ids of a typed array resource. A Runnable posts itself
 * back to a Handler once per frame. changeAnimation fills the frames and delay fields, which that
 * Runnable reads again on every tick. start clears any pending tick before it runs the first one,
 * so only one loop runs at a time.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj.Classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.widget.ImageView;

// Shows the drawables of an array resource in turn on an ImageView, looping, at fps frames a second.
public class FramesSequenceAnimation {
    private final Context context;
    /**
     * Tied to the looper of the thread that constructs this object, so every tick runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    private ImageView imageView;
    private int[] frames;
    private int delay;
    private int index;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            imageView.setImageResource(frames[index]);
            // Wraps to 0 after the last frame: with 4 frames the index goes 0, 1, 2, 3, 0.
            index = (index + 1) % frames.length;
            // Reposts itself with no end condition; only the removeCallbacks in start clears a
            // pending tick.
            handler.postDelayed(this, delay);
        }
    };

    public FramesSequenceAnimation(Context context, ImageView imageView, int arrayRes, int fps) {
        this.context = context;
        changeAnimation(imageView, arrayRes, fps);
    }

    /**
     * May be called while the loop runs: the next tick reads the new frames and delay and starts
     * again from index 0. The array must hold at least one entry for a tick to show anything.
     */
    public void changeAnimation(ImageView imageView, int arrayRes, int fps) {
        this.imageView = imageView;
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            // An entry that is not a resource reference gives id 0.
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        // Integer division: 24 fps gives a 41 ms delay, and 0 fps throws ArithmeticException.
        delay = 1000 / fps;
        index = 0;
    }

    // (Re)starts the loop from the first frame; a loop already running is stopped first.
    public void start() {
        // Without this, a second start would add a second chain of ticks and double the frame
        // rate.
        handler.removeCallbacks(nextFrame);
        index = 0;
        nextFrame.run();
    }
}

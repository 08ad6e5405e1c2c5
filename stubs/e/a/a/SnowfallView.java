/*
 * Flakes get their positions, speeds and radii of 1 to 3 dp only in onSizeChanged, so nothing
 * shows before layout. While running, each onDraw moves the flakes and schedules the next frame.
 */
package e.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Stand-in for the snowfall view library, which no registry here serves: a view that draws white
 * flakes and, while it runs, moves each one down a little every frame, back to the top once it
 * has left the bottom.
 */
public class SnowfallView extends View {
    private static final int FLAKES = 40;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] x = new float[FLAKES];
    private final float[] y = new float[FLAKES];
    private final float[] speed = new float[FLAKES];
    private final float[] radius = new float[FLAKES];
    private boolean running;

    public SnowfallView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        running = true;
        postInvalidateOnAnimation();
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < FLAKES; i++) {
            x[i] = random.nextFloat() * w;
            y[i] = random.nextFloat() * h;
            speed[i] = (1 + random.nextFloat() * 2) * density;
            radius[i] = (1 + random.nextFloat() * 2) * density;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < FLAKES; i++) {
            canvas.drawCircle(x[i], y[i], radius[i], paint);
            if (running) {
                y[i] += speed[i];
                if (y[i] - radius[i] > getHeight()) {
                    y[i] = -radius[i];
                    x[i] = random.nextFloat() * getWidth();
                }
            }
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}

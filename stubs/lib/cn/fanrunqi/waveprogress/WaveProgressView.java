/*
 * Stand-in for the WaveProgressView library, which no registry reachable here serves (see
 * README.md, stubs/): fills the share current/max of its height in the wave colour, under a wave.
 */
package cn.fanrunqi.waveprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int current;
    private int max = 100;
    private float waveHeight = 10;
    private float waveWidth = 15;
    private int waveSpeed;
    private float offset;

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
    }

    /** May be called from any thread. */
    public void setCurrent(int current, String text) {
        // The text argument is ignored and never drawn in this stub, unlike the library, which
        // shows that text over the wave.
        this.current = current;
        postInvalidate();
    }

    public void setMaxProgress(int max) {
        this.max = max;
    }

    public void setWaveColor(String color) {
        paint.setColor(Color.parseColor(color));
    }

    public void setWave(float height, float width) {
        waveHeight = height;
        waveWidth = width;
    }

    public void setmWaveSpeed(int speed) {
        waveSpeed = speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float level = getHeight() * (1 - (float) current / max);
        path.reset();
        path.moveTo(0, getHeight());
        for (int x = 0; x <= getWidth(); x += 2) {
            path.lineTo(x, level + waveHeight / 2 * (float) Math.sin((x + offset) / waveWidth));
        }
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
        offset += waveSpeed;
    }
}

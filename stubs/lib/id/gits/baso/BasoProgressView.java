/*
 * Stand-in for the BasoProgressView library, which no registry reachable here serves (see
 * README.md, stubs/): a panel over a list that shows a spinner while it loads, or a message with an
 * image and a button, or hides so the list shows.
 */
package id.gits.baso;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BasoProgressView extends LinearLayout {
    private final ProgressBar progressBar;
    private final ImageView image;
    private final TextView message;
    private final Button button;

    public BasoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        progressBar = new ProgressBar(context);
        image = new ImageView(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.parseColor("#757575"));
        button = new Button(context);
        addView(progressBar);
        addView(image);
        addView(message);
        addView(button);
        startProgress();
    }

    public void startProgress() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        image.setVisibility(GONE);
        message.setVisibility(GONE);
        button.setVisibility(GONE);
    }

    public void stopAndError(String text) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        message.setText(text);
        message.setVisibility(VISIBLE);
        image.setVisibility(VISIBLE);
        button.setVisibility(VISIBLE);
    }

    public void stopAndGone() {
        setVisibility(GONE);
    }

    public void setFinishedImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setFinishedButtonText(String text) {
        button.setText(text);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}

/*
 * A launcher screen whose whole content is a single centred button. Clicking it starts
 * RecordSpeechActivity without finishing this activity, so it stays on the back stack.
 */
package marathi.type.marathitype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The launcher: one button that opens the dictation screen, which comes back here on back.
 */
public class HomeSpeechActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button start = new Button(this);
        start.setText("बोलून मजकूर लिहा");
        start.setOnClickListener(this);
        // The button itself is the content view, so android.R.id.content has it as its only child,
        // which the launcher test reaches through getChildAt(0).
        setContentView(start, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(HomeSpeechActivity.this, RecordSpeechActivity.class));
    }
}

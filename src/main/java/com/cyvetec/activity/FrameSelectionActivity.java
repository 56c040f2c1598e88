/*
 * Fills a grid with one tappable thumbnail for each drawable in frames and records the tapped one
 * in Constant.frameId. What a tap does depends on Constant.screenFlag, which onResume refreshes
 * from the intent's "flag" extra: opened from the editor, the picker just finishes back to it;
 * otherwise it starts EditorActivity with the frame as "selected_frame". The two slide animations
 * mirror each other, so returning looks like going back.
 */
package com.cyvetec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.cyvetec.R;
import com.cyvetec.constant.Constant;

/**
 * The launcher, and the editor's frame picker when started with the "flag" extra "editscreen".
 */
public class FrameSelectionActivity extends AppCompatActivity {

    static final int[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4, R.drawable.frame5, R.drawable.frame6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selection);
        GridLayout glFrames = findViewById(R.id.glFrames);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The loop variable is final, so each listener captures its own frame id.
        for (final int frame : frames) {
            // Inflated with the grid as parent but not attached, so the item layout's params apply
            // before addView adds it.
            ImageView imgItemIcon = (ImageView) inflater.inflate(R.layout.item_layout, glFrames, false);
            imgItemIcon.setImageResource(frame);
            imgItemIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFrame(frame);
                }
            });
            glFrames.addView(imgItemIcon);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so that the launcher is the main screen again when the editor ends.
        String flag = getIntent().getStringExtra("flag");
        Constant.screenFlag = flag == null ? "mainscreen" : flag;
    }

    private void selectFrame(int frame) {
        Constant.frameId = frame;
        if (Constant.screenFlag.equals("editscreen")) {
            // EditorActivity.onResume shows Constant.frameId on return.
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        } else {
            Intent i = new Intent(getApplicationContext(), EditorActivity.class);
            i.putExtra("selected_frame", frame);
            startActivity(i);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }
}

/*
 * Shows a question and its answer from a ServiceInfo passed as the extra kefu, with a back button
 * that closes the screen.
 */
package com.velvotor.videoparsemusic.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.bean.ServiceInfo;

/**
 * One common question and its answer, given as the ServiceInfo extra "kefu".
 */
public class QuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ServiceInfo info = (ServiceInfo) getIntent().getSerializableExtra("kefu");
        // Without the extra, both text views keep whatever the layout gives them.
        if (info != null) {
            ((TextView) findViewById(R.id.questionText)).setText(info.getQuestion());
            ((TextView) findViewById(R.id.answerText)).setText(info.getAnswer());
        }
        // Back only finishes this activity.
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows an html text asset below a title, both named by intent extras, and starts a second screen
 * chosen by name. onCreate fills the shared activity_details layout and wires its confirm button,
 * while onClick resolves "ACTIVITY_TO_LAUNCH" by reflection only when the button is tapped.
 */
package mkcl.os.mscit.learner.Books.ui.ActivityList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import mkcl.os.mscit.learner.R;

/**
 * Shows "ABOUT_TEXT_TITLE" and the html asset named by "ABOUT_TEXT"; its start button opens the
 * class that "ACTIVITY_TO_LAUNCH" names inside the app's package.
 */
public class AboutScreen extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        setTitle(getIntent().getStringExtra("ABOUT_TEXT_TITLE"));
        // The Scanner's "\\A" delimiter matches only at the start of input, so next() returns the
        // whole asset as one token; the asset must hold at least one character. A missing asset is
        // only logged and leaves the text unset.
        try (InputStream in = getAssets().open(getIntent().getStringExtra("ABOUT_TEXT"))) {
            ((TextView) findViewById(R.id.txt_details)).setText(Html.fromHtml(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Button btnStart = (Button) findViewById(R.id.btn_confirm);
        btnStart.setText(R.string.start);
        btnStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // The extra is a class name relative to the app's package: with package p and extra
            // "ui.Foo" the class loaded is p.ui.Foo. An unknown name is logged and nothing opens.
            startActivity(new Intent(this, Class.forName(getPackageName() + "." + getIntent().getStringExtra("ACTIVITY_TO_LAUNCH"))));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}

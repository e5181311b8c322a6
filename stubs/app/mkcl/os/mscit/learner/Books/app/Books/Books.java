/*
 * Stand-in for the augmented reality book scanner that AboutScreen's start button opens: it needs
 * an AR engine and a camera, which can't be had here, so this plain screen says so.
 */
package mkcl.os.mscit.learner.Books.app.Books;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import mkcl.os.mscit.learner.R;

public class Books extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.book_scanner_not_available);
        setContentView(message);
    }
}

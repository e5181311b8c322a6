/*
 * A Robolectric test that opens ExamPreparationActivity and checks its exam list row by row: each
 * row must show the expected exam name and a progress of 0/10.
 */
package mkcl.os.mscit.learner.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mkcl.os.mscit.learner.R;

@RunWith(RobolectricTestRunner.class)
public class ExamPreparationActivityTest {

    /**
     * The tall h1000dp screen lets all eight rows be laid out. RecyclerView only creates children
     * for rows that fit, so on a shorter screen the child count would fall below eight.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void theEightExamsShowInOrder() {
        RecyclerView list = Robolectric.setupActivity(ExamPreparationActivity.class).findViewById(R.id.recyclerViewExamPreparation);
        // Adobe Photoshop is expected at both index 0 and index 6, so the order is checked
        // position by position rather than as a set.
        String[] names = {"Adobe Photoshop", "Adobe Illustrator", "Autocad", "Corel Draw", "Adobe Flash", "Adobe Premier", "Adobe Photoshop", "KLiC Inclination test"};
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.txt_exam_name)).getText().toString());
            assertEquals("0/10", ((TextView) list.getChildAt(i).findViewById(R.id.txt_exam_progress)).getText().toString());
        }
    }
}

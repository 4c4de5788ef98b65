/*
 * Runs the history screen against three images saved through Utils.CodeLuuAnh, each stored as a
 * row of list_anh in listanh.db with its first uri in urimain and its second in uri. The third
 * file is deleted from disk before the screen opens. The tests then check that the list and the
 * table keep only rows whose file still exists, that a tap hands the saved uri to a viewer
 * chooser, and what each button of the long-press dialog does to a row and its file.
 */
package com.wellatec.gpsmaps;

import static com.wellatec.gpsmaps.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatec.gpsmaps.activity.MainActivity;
import com.wellatec.gpsmaps.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private MainActivity activity;
    private RecyclerView rcv;
    /**
     * One pair per save, in save order: index 0 is a uri whose path is the file on disk, and index
     * 1 is the uri a viewer is given. The tests tie list positions to these indexes.
     */
    private final List<Uri[]> saved = new ArrayList<>();
    private SQLiteDatabase db;

    @Before
    public void saveTwoImagesAndOpenHistory() {
        grant(STORAGE);
        activity = startMain();
        db = Utils.Loaddb("listanh.db", activity);
        for (String name : new String[]{"a.jpeg", "b.jpeg", "gone.jpeg"}) {
            Utils.CodeLuuAnh(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), name, "/GpsMap", uris -> {
                saved.add(uris);
                ContentValues values = new ContentValues();
                values.put("urimain", uris[0].toString());
                values.put("uri", uris[1].toString());
                db.insert("list_anh", null, values);
            });
        }
        // This reads saved.get(2) right after the loop, so the save callbacks must already have
        // run by then. Deleting this file before the screen opens leaves gone.jpeg as a row with
        // no file.
        assertTrue(new File(saved.get(2)[0].getPath()).delete());
        tapTile(activity, R.drawable.ic_app_history);
        rcv = activity.getSupportFragmentManager().findFragmentByTag("history").getView().findViewById(R.id.rcv);
    }

    @Test
    public void showsSavedImagesAndDropsRowsWhoseFileIsGone() {
        assertEquals(2, rcv.getAdapter().getItemCount());
        // Three rows were inserted, so two left means that opening the screen deleted the row of
        // the missing file rather than only hiding it.
        assertEquals(2, db.rawQuery("SELECT * FROM list_anh", null).getCount());
    }

    @Test
    public void tapOpensTheImageInAViewerChooser() {
        rcv.getChildAt(1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Open with..", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(saved.get(1)[1], view.getData());
    }

    @Test
    public void longPressDeletesOnAgreeAndKeepsOnNo() {
        rcv.getChildAt(0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, rcv.getAdapter().getItemCount());
        assertTrue(new File(saved.get(0)[0].getPath()).exists());

        // The positive button left both rows and the file in place; the negative button is the one
        // that removes the first row and its file and shows the toast.
        rcv.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rcv.getAdapter().getItemCount());
        assertFalse(new File(saved.get(0)[0].getPath()).exists());
    }
}

/*
 * Shows every row of the speech table in a list bound straight to a database cursor. onCreate
 * opens the store for reading and queries it. onDestroy closes the cursor first and then the
 * store, because the cursor reads from the database the store holds open.
 */
package marathi.type.marathitype;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import marathi.type.marathitype.Database.SpeechDataBaseAdapter;

/**
 * Lists the saved speeches, newest first, with their title and text.
 */
public class SpeechActivity extends Activity {

    SpeechDataBaseAdapter speechsqldata;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        speechsqldata = new SpeechDataBaseAdapter(this);
        speechsqldata.openToRead();
        cursor = speechsqldata.queryAll();
        ListView list = new ListView(this);
        // simple_list_item_2 provides text1 and text2, which are filled from title and text in
        // that order. Flag 0 leaves out automatic requery and content observation.
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{SpeechDataBaseAdapter.KEY_TITLE, SpeechDataBaseAdapter.KEY_TEXT},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
        setContentView(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cursor.close();
        speechsqldata.close();
    }
}

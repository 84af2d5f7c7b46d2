/*
 * Copies the bundled kidpad.db asset into the app's database folder, then opens that copy
 * read-only through a handle of its own rather than the helper's. createDataBase must run before
 * openDataBase, because opening reads the copied file. close releases that handle before the
 * helper's own.
 */
package mobile.stury0.kidpad;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Opens the word database that ships in assets, copied to the app's database folder.
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "kidpad.db";

	private final Context myContext;

	private SQLiteDatabase myDataBase;

	// The context is only kept here.
	public DataBaseHelper(Context context) {
		// The version is fixed at 1 and onCreate and onUpgrade are empty: the schema comes from
		// the copied file, not from SQL run here.
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	// Copies the bundled database unless it is already in place.
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		// An existing file is kept as it is, so a new copy is made only after the file has been
		// removed.
		if (dbFile.exists())
			return;
		// On a fresh install the database folder may not exist yet, and FileOutputStream cannot
		// create a file in a missing folder.
		dbFile.getParentFile().mkdirs();
		InputStream is = myContext.getAssets().open(DB_NAME);
		OutputStream os = new FileOutputStream(dbFile);
		byte[] buffer = new byte[8192];
		int length;
		while ((length = is.read(buffer)) > 0) {
			os.write(buffer, 0, length);
		}
		os.close();
		is.close();
	}

	public void openDataBase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() {
		// close may run when openDataBase never did, leaving the handle null.
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

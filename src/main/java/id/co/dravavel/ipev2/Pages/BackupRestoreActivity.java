/*
 * Backs up and restores the local database by copying its file. Each button first runs
 * checkpoint() so that the database file holds everything, then copies between the database path
 * and backupFile(). Backup also makes the folder first. Any exception on either path is caught and
 * shown as a long toast with its message.
 */
package id.co.dravavel.ipev2.Pages;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opened by five taps on the device ID at login. Backup copies the local database to the db
 * folder (/storage/emulated/0/Android/media/id.co.dravavel.ipev2/db on the device), making the
 * folder when it is not there; restore copies that file back over the local database.
 */
public class BackupRestoreActivity extends AppCompatActivity {
    Context context;
    Button btnBackup, btnRestore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        context = getApplicationContext();

        btnBackup = findViewById(R.id.btnBackup);
        btnRestore = findViewById(R.id.btnRestore);

        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    checkpoint();
                    // mkdirs() returns false when the folder already exists, and that result is
                    // ignored. A folder that cannot be made shows up as the copy's exception
                    // instead.
                    backupFile().getParentFile().mkdirs();
                    copyFile(context.getDatabasePath(GeneralDBHelper.getDBName()), backupFile());
                    Toast.makeText(context, "Backup berhasil: " + backupFile().getPath(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(context, "Backup gagal: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    checkpoint();
                    // FileOutputStream truncates the database file before writing, so the backup
                    // replaces it whole. A missing backup file makes FileInputStream throw before
                    // the target is opened, which leaves the database as it was.
                    copyFile(backupFile(), context.getDatabasePath(GeneralDBHelper.getDBName()));
                    Toast.makeText(context, "Restore berhasil", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(context, "Restore gagal: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Moves what the write-ahead log still holds into the database file and empties the log, so
     * the file alone is the whole database: a backup misses nothing, and no old log page is laid
     * over a restored file.
     */
    private void checkpoint() {
        GeneralDBHelper helper = new GeneralDBHelper(context);
        Cursor c = helper.getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(TRUNCATE)", null);
        // rawQuery runs its statement only when the cursor is stepped, so moveToFirst() is what
        // performs the checkpoint.
        c.moveToFirst();
        c.close();
        // Closing the helper closes the connection it opened before the file is copied.
        helper.close();
    }

    /**
     * The external storage root is /storage/emulated/0 on the device.
     */
    public File backupFile() {
        // Built anew on each call. It ends with the same database name that getDatabasePath uses,
        // so backup and restore always meet at one path.
        return new File(Environment.getExternalStorageDirectory(), "Android/media/" + context.getPackageName() + "/db/" + GeneralDBHelper.getDBName());
    }

    private void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        byte[] buf = new byte[8192];
        int len;
        // read() returns -1 at the end of the file, which ends the loop. Each pass writes only the
        // len bytes read, so a short last chunk is copied exactly.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }
}

/*
 * Lists the documents or ID cards and starts a new scan from the camera or from a gallery pick.
 * The launch intent's "id" extra sets isID, which goes to the HARRY_MyDoc fragment as an argument
 * and on to every screen started from here. Both start paths first set HARRY_Constant.inFile to 0.
 * A gallery pick comes back in onActivityResult. That method turns the uri into a file path with
 * getRealPathFromURI, decodes it into HARRY_Constant.clicked, stores the uri and opens the crop
 * screen.
 */
package harry.bmd.cameratopdfscanner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import harry.bmd.cameratopdfscanner.fragment.HARRY_MyDoc;
import harry.bmd.cameratopdfscanner.util.HARRY_Constant;

/**
 * Lists the documents (or, with the "id" extra, the ID cards) and starts a new one from the
 * camera or the gallery.
 */
public class HARRY_HomeActivity extends AppCompatActivity {
    /**
     * Read once in onCreate, before scan or gallery can run; false when the extra is absent.
     */
    boolean isID = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harry_activity_home);
        isID = getIntent().getBooleanExtra("id", false);

        // The fragment gets the mode through its arguments bundle, under the same "id" key the
        // intent used.
        Bundle bundle = new Bundle();
        bundle.putBoolean("id", isID);
        HARRY_MyDoc myDoc = new HARRY_MyDoc();
        myDoc.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, myDoc).commit();
    }

    public void scan(View view) {
        // inFile 0: the page starts a new document folder.
        HARRY_Constant.inFile = 0;
        Intent intent = new Intent(this, HARRY_CameraActivity.class);
        intent.putExtra("id", isID);
        startActivity(intent);
    }

    public void gallery(View view) {
        // Same reset as scan, so a pick from this screen also starts a new document folder.
        HARRY_Constant.inFile = 0;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the shared fields and the screen as
        // they are.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri image = data.getData();
            // The crop screen gets the picture through the static HARRY_Constant fields set here;
            // the intent carries only the mode.
            HARRY_Constant.clicked = BitmapFactory.decodeFile(getRealPathFromURI(getApplicationContext(), image));
            HARRY_Constant.uri = image;
            Intent intent = new Intent(getApplicationContext(), HARRY_CropActivity.class);
            intent.putExtra("id", isID);
            startActivity(intent);
        }
    }

    /**
     * The file path of a picked image: a file uri's path, or a content uri's DATA column (null when
     * the provider has none).
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // A file uri already holds the path, so the content resolver is asked only for other
        // schemes.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The query asks only for the DATA column; try-with-resources closes the cursor on each
        // return.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // A provider that gives no cursor or an empty result yields null instead of a path.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
    }
}

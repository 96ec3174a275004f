package harry.bmd.cameratopdfscanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The launcher: opens the documents or the ID cards; back opens the exit screen.
 */
public class HARRY_MainActivity extends AppCompatActivity {
    /**
     * A native ad loaded ahead for the exit screen; null until one is served.
     */
    public static UnifiedNativeAd unifiedNativeAd1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harry_activity_main);
    }

    public void documents(View view) {
        openHome(false);
    }

    public void idcards(View view) {
        openHome(true);
    }

    /**
     * Both buttons open the same screen; only the "id" extra tells documents apart from ID cards.
     */
    private void openHome(boolean isID) {
        Intent intent = new Intent(this, HARRY_HomeActivity.class);
        intent.putExtra("id", isID);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen; it stays open under the exit
        // screen.
        startActivity(new Intent(this, HARRY_Exit.class));
    }
}

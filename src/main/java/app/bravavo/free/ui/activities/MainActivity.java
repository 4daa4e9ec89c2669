package app.bravavo.free.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.bravavo.free.NetApplication;
import app.bravavo.free.R;

/**
 * The screen opened after the splash and by the default push notification. It hands its native-ad
 * container to AdManager and asks for the native home ad.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        NetApplication.getAppComponent().setAdContainer(findViewById(R.id.ad_container));
        NetApplication.getAppComponent().loadNativeAd();
    }
}

package me.melrino.versionslog.example;

import android.app.Activity;
import android.os.Bundle;

import me.melrino.versionslog.VersionsLog;

/**
 * The example app: shows the change log from assets/versions.xml when it starts.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new VersionsLog(this).show();
    }
}

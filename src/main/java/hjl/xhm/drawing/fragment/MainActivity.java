/*
 * Activity whose onCreate only calls the superclass, setting no layout or views.
 */
package hjl.xhm.drawing.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Tuning screen for three App grid values: seconds per 10 points, seconds per level and the
 * double-tap count. It shows the current values. On update it parses all three fields, stores them
 * through App.setGridVariable, reads them back with getGridVariable and shows them again.
 */
package rcom.PointPi.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import rcom.PointPi.App.App;
import rcom.PointPi.GameOfOnes.R;

public class TestSettings extends Activity implements View.OnClickListener {

    Button btn_update;
    EditText et_double_tab, et_sec_per_level, et_sec_score10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_settings);

        btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);
        et_double_tab = (EditText) findViewById(R.id.et_double_tab);
        et_sec_per_level = (EditText) findViewById(R.id.et_sec_per_level);
        et_sec_score10 = (EditText) findViewById(R.id.et_sec_score10);
        showSettingData();
    }

    private void showSettingData() {
        et_double_tab.setText(""+ App.no_of_double_tab);
        et_sec_per_level.setText(""+ App.sec_per_level);
        et_sec_score10.setText(""+ App.sec_per_10_points);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_update) {
            // An empty or non-numeric field changes nothing: the saved values are read back and
            // shown again.
            try {
                // Fields are parsed and assigned one at a time, so a failure on a later field
                // comes after earlier App values have already changed. Integer.parseInt accepts a
                // sign but not spaces: "-5" is accepted, " 5" is not.
                App.sec_per_10_points = Integer.parseInt(et_sec_score10.getText().toString());
                App.sec_per_level = Integer.parseInt(et_sec_per_level.getText().toString());
                App.no_of_double_tab = Integer.parseInt(et_double_tab.getText().toString());
            } catch (NumberFormatException e) {
                App.getGridVariable();
                showSettingData();
                return;
            }

            // Showing the values after the read-back gives what App holds, not the typed text:
            // "007" comes back as "7".
            App.setGridVariable();
            App.getGridVariable();
            showSettingData();
        }
    }
}

/*
 * Hosts the main screen, which shows a fragment in fr_container and swaps it when one of two
 * tappable layouts is chosen, with a call button and an exit menu item. Each tap on a layout hides
 * the prompt text, shows the detail text and replaces the fragment with a fresh instance, starting
 * from the FrSomnet fragment set in onCreate.
 */
package data.sostec.so.diraac;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import data.sostec.so.diraac.Fragment.FrHormuud;
import data.sostec.so.diraac.Fragment.FrSomnet;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    Button btn_call, btn_call_two;
    LinearLayout ln_somtel, ln_hortel, ln_somnet;
    /**
     * Number used by call(), either placed directly or shown in the dialer.
     */
    String phone = "0610000000";
    TextView tv_prom, tv_fh;
    Activity sActivity;

    FragmentManager manager;

    //bools
    boolean bn_somtel = false, bn_hortel = false, bn_somnet = false;

    //Fragments
    FrSomnet somnet = FrSomnet.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updated_main_activity);
        sActivity = this;

        //Bind Views
        tv_prom = findViewById(R.id.promt);
        tv_fh = findViewById(R.id.faahfaahin);

        ln_somnet = findViewById(R.id.somnet_ln);
        ln_hortel = findViewById(R.id.hormuud_ln);
        btn_call = findViewById(R.id.btn_call_center);
        btn_call_two = findViewById(R.id.btn_call_center_two);
        // onClick handles clicks from these three views only.
        ln_hortel.setOnClickListener(this);
        ln_somnet.setOnClickListener(this);
        btn_call.setOnClickListener(this);

        // Kept so onClick can later swap fragments in the same container.
        manager = getSupportFragmentManager();

        //Start with somnet as default first layout
        manager.beginTransaction().replace(R.id.fr_container, somnet).commit();
        bn_somnet = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.exit_menu:
                finish();
                break;
        }

        // Handled items still fall through to super; the exit item has already called finish().
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Runs for every registered click, including the call button, before the switch picks the
        // action.
        tv_prom.setVisibility(View.GONE);
        tv_fh.setVisibility(View.VISIBLE);

        switch (v.getId()) {

            case R.id.hormuud_ln:
                Log.d("TAG", bn_hortel + " ");
                FrHormuud hormuud = FrHormuud.newInstance();
                // replace removes whichever fragment is showing and adds no back stack entry, so
                // Back leaves the activity instead of returning to the previous fragment.
                manager.beginTransaction().replace(R.id.fr_container, hormuud).commit();
                bn_hortel = true;
                tv_fh.setText(R.string.faahfaahinHortel);
                break;

            case R.id.somnet_ln:
                FrSomnet somnet = FrSomnet.newInstance();
                manager.beginTransaction().replace(R.id.fr_container, somnet).commit();
                bn_somnet = true;
                tv_fh.setText(R.string.faahfaahin);
                break;

            case R.id.btn_call_center:
                call();
                break;
        }

    }

    /**
     * Uses ACTION_CALL only when CALL_PHONE is granted and otherwise opens the dialer prefilled
     * with the number; either way the activity finishes right after starting it.
     */
    public void call() {

        Intent callintent = new Intent(Intent.ACTION_CALL);
        callintent.setData(Uri.parse("tel:" + phone));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
            finish();
        } else {
            startActivity(callintent);
            finish();
        }
    }
}

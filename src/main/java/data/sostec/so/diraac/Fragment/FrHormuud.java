/*
 * Shows nine tappable options in a fragment and turns a tap into a USSD code that is dialled or
 * called. onCreateView inflates the layout and hands it to findView, which labels the options
 * either from string resources or from prices and values read through Helper, and wires each
 * option's click listener. Each listener stores the chosen amount in ChargeFee and passes it to
 * checkPerm, which places the code directly when CALL_PHONE is granted or opens the dialer
 * prefilled otherwise. The listener installed last wins, so the label source also decides whether
 * taps send fixed amounts or the stored prices.
 */
package data.sostec.so.diraac.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import data.sostec.so.diraac.R;
import data.sostec.so.diraac.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class FrHormuud extends Fragment {

    TextView tv_prom;

    Activity sActivity;
    FrameLayout frameLayout;
    TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8, tv_9;
    View view;
    /**
     * Collects the option views as each wiring pass runs; every pass appends text_1 once more and
     * then all nine views, so the list grows by ten per pass.
     */
    ArrayList<TextView> textV;

    /**
     * Filled only by getDataFromSh, with index 0 to 8 matching text_1 to text_9; click() reads
     * priceList by the same index.
     */
    final List<String> valueList = new ArrayList<>();
    final List<String> priceList = new ArrayList<>();

    Helper helper = new Helper();

    /**
     * Amount chosen by the last tap, "0" until a tap happens; dial reads this field rather than
     * its parameter, so every listener sets it before calling checkPerm.
     */
    String ChargeFee = "0";
    /**
     * Placed between the *799* prefix and the amount, e.g. a fee of "3" gives *799*12345678*3#.
     */
    String AccNo = "12345678";

    public static FrHormuud newInstance() {
        return new FrHormuud();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.layout_fr_hormuud, container, false);
        // Cached so checkPerm can run its permission check from inside the click listeners.
        sActivity = getActivity();

        //Bind Views
        findView(view);

        return view;
    }

    private void findView(View view) {
        frameLayout = view.findViewById(R.id.fr_container);

        //TextView Dollar
        tv_1 = view.findViewById(R.id.text_1);
        tv_2 = view.findViewById(R.id.text_2);
        tv_3 = view.findViewById(R.id.text_3);
        tv_4 = view.findViewById(R.id.text_4);
        tv_5 = view.findViewById(R.id.text_5);
        tv_6 = view.findViewById(R.id.text_6);
        tv_7 = view.findViewById(R.id.text_7);
        tv_8 = view.findViewById(R.id.text_8);
        tv_9 = view.findViewById(R.id.text_9);

        textV = new ArrayList<>();

        //Get first TextView
        TextView textviewOne = view.findViewById(R.id.text_1);
        textV.add(textviewOne);

        //Set onclick to each values in hortel
        for (int i = 1; i <= 9; i++) {
            // Derives each id from text_1 by offset, so text_1 to text_9 must have consecutive
            // resource ids; i = 3 reaches text_1 + 2, which must be text_3.
            TextView temp = view.findViewById(R.id.text_1+i-1) ;
            // The tag 1 to 9 is what the listener switches on, since its view parameter shadows
            // temp.
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // You can recognize selected textview comparing its tag with number in tags
                    if ((int)view.getTag()==1){
                        ChargeFee = "1";
                    }else if ((int)view.getTag()==2){
                        ChargeFee = "2";

                    }else if ((int)view.getTag()==3){
                        ChargeFee = "3";

                    }else if ((int)view.getTag()==4){
                        ChargeFee = "4";

                    }else if ((int)view.getTag()==5){
                        ChargeFee = "5";

                    }else if ((int)view.getTag()==6){
                        ChargeFee = "6";

                    }else if ((int)view.getTag()==7){
                        ChargeFee = "7";

                    }else if ((int)view.getTag()==8){
                        ChargeFee = "8";

                    }else if ((int)view.getTag()==9){
                        ChargeFee = "10";

                    }

                    checkPerm(ChargeFee);
                }
            });
                textV.add(temp);
        }

        //Get prices and values for Hortel from SharedPreferences, else from string resources
        String Kprice = "hortelprice7";
        String Kvalue = "hortelvalue7";

        String price = helper.getHortelPrice(Kprice, getActivity());
        String value = helper.getHortelValue(Kvalue, getActivity());

        if (price.equals("") | value.equals("")) {
           getDataFromStrings();
        }else {
            getDataFromSh(getActivity());
        }

    }

    /**
     * Loads nine pairs, keys hortelprice0 to hortelprice8 and hortelvalue0 to hortelvalue8, into
     * index-aligned lists and then shows them through setData.
     */
    private void getDataFromSh(Context context) {

        //retrieve prices from sharedPreferen
        for (int a = 0; a < 9; a++) {

            String price = "hortelprice" + a;
            String value = "hortelvalue" + a;

            // Inserting at index a while the lists grow in step keeps entry a paired with key
            // suffix a.
            priceList.add(a, helper.getHortelPrice(price, context));
            valueList.add(a, helper.getHortelValue(value, context));
        }

        // Reads the MyPref file directly instead of going through Helper, and checks the entries
        // with suffix 6.
        SharedPreferences myP = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String price = myP.getString("hortelprice6", "");
        String value = myP.getString("hortelvalue6", "");

        // Even when this falls back to resource labels, setData below still runs afterwards, so
        // its stored-price texts and listeners end up in place.
        if (price == "" | value == "") {
            getDataFromStrings();
        }
        setData(priceList, valueList);
    }

    /**
     * Labels all nine options from string resources, then rewires them through Stringclick with
     * fixed-amount listeners.
     */
    private void getDataFromStrings() {
        //Dollar , Values for Hortel
        tv_1.setText(R.string.honedollar);
        tv_2.setText(R.string.htwodollar);
        tv_3.setText(R.string.hthreedollar);
        tv_4.setText(R.string.hfourdollar);
        tv_5.setText(R.string.hfivedollar);
        tv_6.setText(R.string.hsixdollar);
        tv_7.setText(R.string.hsevendollar);
        tv_8.setText(R.string.heightdollar);
        tv_9.setText(R.string.hninedollar);

        Stringclick();
    }



    /**
     * Renders each option as a dollar price over a value in MB, e.g. price 2 and value 500 give
     * "$2" above "500 MB"; both lists need at least nine entries or get throws
     * IndexOutOfBoundsException.
     */
    protected void setData(List<String> price, List<String> value) {
            //set Prices for Hortel
            tv_1.setText("$" + price.get(0) + "\n" + value.get(0) + " MB");
            tv_2.setText("$" + price.get(1) + "\n" + value.get(1) + " MB");
            tv_3.setText("$" + price.get(2) + "\n" + value.get(2) + " MB");
            tv_4.setText("$" + price.get(3) + "\n" + value.get(3) + " MB");
            tv_5.setText("$" + price.get(4) + "\n" + value.get(4) + " MB");
            tv_6.setText("$" + price.get(5) + "\n" + value.get(5) + " MB");
            tv_7.setText("$" + price.get(6) + "\n" + value.get(6) + " MB");
            tv_8.setText("$" + price.get(7) + "\n" + value.get(7) + " MB");
            tv_9.setText("$" + price.get(8) + "\n" + value.get(8) + " MB");

        // Wiring after the texts are set makes taps send the stored price rather than a fixed
        // amount.
        click();
    }


    /**
     * Installs the same fixed-amount listeners as findView, with tag 9 again sending "10".
     */
    private void Stringclick() {
        //Get first TextView
        TextView textview1 = view.findViewById(R.id.text_1);
        textV.add(textview1);
        //Set onclick to each values in hortel
        for (int i = 1; i <= 9; i++) {
            TextView temp = view.findViewById(R.id.text_1+i-1) ;
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        if ((int)view.getTag()==1){
                            ChargeFee = "1";
                        }else if ((int)view.getTag()==2){
                            ChargeFee = "2";

                        }else if ((int)view.getTag()==3){
                            ChargeFee = "3";

                        }else if ((int)view.getTag()==4){
                            ChargeFee = "4";

                        }else if ((int)view.getTag()==5){
                            ChargeFee = "5";

                        }else if ((int)view.getTag()==6){
                            ChargeFee = "6";

                        }else if ((int)view.getTag()==7){
                            ChargeFee = "7";

                        }else if ((int)view.getTag()==8){
                            ChargeFee = "8";

                        }else if ((int)view.getTag()==9){
                            ChargeFee = "10";

                        }

                    checkPerm(ChargeFee);
                }
            });
            textV.add(temp);
        }



    }

    /**
     * Installs listeners that send the stored price of the tapped option, tag n reading index n -
     * 1, e.g. tapping text_4 sends priceList.get(3).
     */
    private void click() {

        //Get first TextView
        TextView textviewOne = view.findViewById(R.id.text_1);
        textV.add(textviewOne);

        //Set onclick to each values in hortel
        for (int i = 1; i <= 9; i++) {
            TextView temp = view.findViewById(R.id.text_1 + i - 1);
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if ((int) view.getTag() == 1) {
                        ChargeFee = priceList.get(0);
                    } else if ((int) view.getTag() == 2) {
                        ChargeFee = priceList.get(1);

                    } else if ((int) view.getTag() == 3) {
                        ChargeFee = priceList.get(2);

                    } else if ((int) view.getTag() == 4) {
                        ChargeFee = priceList.get(3);

                    } else if ((int) view.getTag() == 5) {
                        ChargeFee = priceList.get(4);

                    } else if ((int) view.getTag() == 6) {
                        ChargeFee = priceList.get(5);

                    } else if ((int) view.getTag() == 7) {
                        ChargeFee = priceList.get(6);

                    } else if ((int) view.getTag() == 8) {
                        ChargeFee = priceList.get(7);

                    } else if ((int) view.getTag() == 9) {
                        ChargeFee = priceList.get(8);

                    }
                    checkPerm(ChargeFee);
                }
            });
            textV.add(temp);
        }

    }

    /**
     * Chooses how the code is sent: without CALL_PHONE the dialer opens prefilled for the user to
     * confirm, with it the call is placed at once; no permission request is made here.
     */
    public void checkPerm(String charge){

        if (ActivityCompat.checkSelfPermission(sActivity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            dial(charge);

        } else {

            ussd(charge);
        }
    }

    private void ussd(String charge) {

        String  ussd = "*799*" + AccNo + "*" + charge + "#";

        // Uri.encode turns the trailing # into %23 so Uri.parse does not read it as a URI fragment
        // and drop it from the number; * is left as is.
        ussd= Uri.encode(ussd);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd));
        startActivityForResult(intent, 1);
    }

    private void dial(String charge) {

        // Built from the ChargeFee field rather than the charge parameter; the listeners pass
        // ChargeFee, so both hold the same value.
        String ussd = "*799*" + AccNo + "*" + ChargeFee + "#";

        // Uri.fromParts escapes the number itself, so no separate Uri.encode step is needed here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", ussd, null));
        startActivity(intent);

    }
}

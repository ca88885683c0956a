/*
 * Shows nine tappable bundle boxes; a tap turns the box into a USSD string "*799*" + AccNo + "*" +
 * fee + "#" and either calls it directly or opens the dialer with it. findView wires the taps with
 * fixed fees 1–9 and then picks a label source. Fixed resource strings go through
 * getDataFromStrings and Stringclick. Stored price/value pairs read via Helper go through
 * getDataFromSh, setData and click, where the fee is the stored price. Each wiring pass replaces
 * the listeners set by the one before, so the last pass decides what a tap sends.
 */
package data.sostec.so.diraac.Fragment;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import data.sostec.so.diraac.R;
import data.sostec.so.diraac.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class FrSomnet extends Fragment {


    /**
     * The nine boxes are looked up once here, and later passes only change their text and
     * listeners.
     */
    FrameLayout frameLayout;
    TextView
            tv_1,
            tv_2,
            tv_3,
            tv_4,
            tv_5,
            tv_6,
            tv_7,
            tv_8,
            tv_9;

    /**
     * This is captured in onCreateView before findView runs, because checkPerm uses it for the
     * permission check.
     */
    Activity sActivity;
    /**
     * Every wiring pass adds text_1 and then the nine boxes again, so the list grows by ten
     * entries per pass.
     */
    ArrayList<TextView> textV;
    View view;

    /**
     * getDataFromSh fills indices 0–8 from keys price0..price8 and value0..value8, and click reads
     * priceList by the same index.
     */
    final List<String> valueList = new ArrayList<>();
    final List<String> priceList = new ArrayList<>();

    /**
     * This holds the fee of the last tapped box; dial builds its code from this field.
     */
    String ChargeFee = "0";
    String AccNo = "32293444";
    String evc = "0610000000";


    Helper helper = new Helper();

    public static FrSomnet newInstance() {

        return new FrSomnet();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // sActivity must be set before findView, since findView can wire taps that call checkPerm.
        view = inflater.inflate(R.layout.layout_fr_somnet, container, false);
        sActivity = getActivity();
        findView(view);
        return view;
    }

    private void findView(View view) {
        frameLayout = view.findViewById(R.id.fr_container);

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
        TextView textviewOne = view.findViewById(R.id.text_1);
        textV.add(textviewOne);
        // Each box is found by offsetting from text_1's id, so the nine ids are taken to be
        // consecutive. Its tag holds its 1-based position.
        for (int i = 1; i <= 9; i++) {
            TextView temp = view.findViewById(R.id.text_1 + i - 1);
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Before any label source is chosen, a tap sends the box position as the fee,
                    // so tapping box 4 gives "4".
                    if ((Integer) view.getTag() == 1) {
                        ChargeFee = "1";
                    } else if ((Integer) view.getTag() == 2) {
                        ChargeFee = "2";
                    } else if ((Integer) view.getTag() == 3) {
                        ChargeFee = "3";
                    } else if ((Integer) view.getTag() == 4) {
                        ChargeFee = "4";
                    } else if ((Integer) view.getTag() == 5) {
                        ChargeFee = "5";
                    } else if ((Integer) view.getTag() == 6) {
                        ChargeFee = "6";
                    } else if ((Integer) view.getTag() == 7) {
                        ChargeFee = "7";
                    } else if ((Integer) view.getTag() == 8) {
                        ChargeFee = "8";
                    } else if ((Integer) view.getTag() == 9) {
                        ChargeFee = "9";
                    }
                    checkPerm(ChargeFee);
                }
            });
            textV.add(temp);
        }

        // Only the price7/value7 pair is probed to choose between stored data and resource labels.
        String Kprice = "price7";
        String Kvalue = "value7";
        String price = helper.getPrice(Kprice,getActivity());
        String value = helper.getValue(Kvalue,getActivity());
// fall back to the string resources if the stored keys are empty
        if((price.equals("")|(value.equals("")))){
            getDataFromStrings();
        }else {
            getDataFromSh(getActivity());
        }
    }

    /**
     * If CALL_PHONE is not granted, the dialer opens with the code filled in for the user to
     * place. If it is granted, the call starts at once through ACTION_CALL.
     */
    public void checkPerm(String charge) {
        Log.d("TAG", charge);
        if (ActivityCompat.checkSelfPermission(sActivity, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            dial(charge);
        } else {
            ussd(charge);
        }
    }

    private void ussd(String charge) {


        // For fee "3" this gives "*799*" + AccNo + "*3#".
        String ussdCode = "*799*" + AccNo + "*" + charge + "#";
        // Encoding turns '#' into %23; left raw, it would end the tel URI's scheme-specific part
        // and start a fragment, so the code would be cut short.
        String ussdCode1 = Uri.encode(ussdCode);

        startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdCode1)), 1);
    }

    private void dial(String charge) {
        // The code is built from the ChargeFee field, not the parameter. Both hold the same value
        // here, because every listener stores the fee in the field before passing it on.
        String phone = "*799*" + AccNo + "*" + ChargeFee + "#";
        // fromParts encodes the scheme-specific part itself, so no Uri.encode step is needed here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }

    private void getDataFromSh(Context context) {
        SharedPreferences myP;

        // add(index, …) with index running from 0 appends in order, so each list ends with nine
        // entries in key order.
        for (int index = 0; index < 9; index++) {
            String price = "price" + index;
            String value = "value" + index;
            priceList.add(index, helper.getPrice(price, context));
            valueList.add(index, helper.getValue(value, context));
        }

        // price6/value6 are read straight from "MyPref", not through Helper.
        myP = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String price = myP.getString("price6", "");
        String value = myP.getString("value6", "");

        // Whatever this check decides, setData runs next, and its labels and listeners replace
        // those set by getDataFromStrings.
        if ((price == "") | (value == "")) {
            getDataFromStrings();
        }

        setData(priceList, valueList);
    }

    /**
     * These labels come from fixed string resources, and Stringclick then binds fees 1–9 to the
     * boxes in order.
     */
    private void getDataFromStrings() {
        tv_1.setText(R.string.onedollar);
        tv_2.setText(R.string.twodollar);
        tv_3.setText(R.string.threedollar);
        tv_4.setText(R.string.fourdollar);
        tv_5.setText(R.string.fivedollar);
        tv_6.setText(R.string.sixdollar);
        tv_7.setText(R.string.sevendollar);
        tv_8.setText(R.string.eightdollar);
        tv_9.setText(R.string.ninedollar);

        Stringclick();
    }


    /**
     * Each box shows "$" + price + newline + value + " MB"; price "5" with value "500" shows
     * "$5\n500 MB". Both lists need at least nine entries, or get throws
     * IndexOutOfBoundsException.
     */
    protected void setData(List<String> price, List<String> value) {
        tv_1.setText("$" + price.get(0) + "\n" + value.get(0) + " MB");
        tv_2.setText("$" + price.get(1) + "\n" + value.get(1) + " MB");
        tv_3.setText("$" + price.get(2) + "\n" + value.get(2) + " MB");
        tv_4.setText("$" + price.get(3) + "\n" + value.get(3) + " MB");
        tv_5.setText("$" + price.get(4) + "\n" + value.get(4) + " MB");
        tv_6.setText("$" + price.get(5) + "\n" + value.get(5) + " MB");
        tv_7.setText("$" + price.get(6) + "\n" + value.get(6) + " MB");
        tv_8.setText("$" + price.get(7) + "\n" + value.get(7) + " MB");
        tv_9.setText("$" + price.get(8) + "\n" + value.get(8) + " MB");

        click();
    }


    /**
     * This repeats findView's wiring with fixed fees and replaces any listener the boxes already
     * had.
     */
    private void Stringclick() {
        TextView textview1 = view.findViewById(R.id.text_1);
        textV.add(textview1);
        for (int i = 1; i <= 9; i++) {
            TextView temp = view.findViewById(R.id.text_1 + i - 1);
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    if ((Integer) view.getTag() == 1) {
                        ChargeFee = "1";
                    } else if ((Integer) view.getTag() == 2) {
                        ChargeFee = "2";
                    } else if ((Integer) view.getTag() == 3) {
                        ChargeFee = "3";
                    } else if ((Integer) view.getTag() == 4) {
                        ChargeFee = "4";
                    } else if ((Integer) view.getTag() == 5) {
                        ChargeFee = "5";
                    } else if ((Integer) view.getTag() == 6) {
                        ChargeFee = "6";
                    } else if ((Integer) view.getTag() == 7) {
                        ChargeFee = "7";
                    } else if ((Integer) view.getTag() == 8) {
                        ChargeFee = "8";
                    } else if ((Integer) view.getTag() == 9) {
                        ChargeFee = "9";
                    }

                    checkPerm(ChargeFee);
                }
            });
            textV.add(temp);
        }
    }

    /**
     * Here the fee is the stored price for the box, not its position. If priceList index 1 holds
     * "3", tapping box 2 sends a code ending "*3#".
     */
    private void click() {
        TextView textviewOne = view.findViewById(R.id.text_1);
        textV.add(textviewOne);
        for (int i = 1; i <= 9; i++) {
            TextView temp = view.findViewById(R.id.text_1 + i - 1);
            temp.setTag(i);
            temp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    if ((Integer) view.getTag() == 1) {
                        ChargeFee = priceList.get(0);
                    } else if ((Integer) view.getTag() == 2) {
                        ChargeFee = priceList.get(1);
                    } else if ((Integer) view.getTag() == 3) {
                        ChargeFee = priceList.get(2);
                    } else if ((Integer) view.getTag() == 4) {
                        ChargeFee = priceList.get(3);
                    } else if ((Integer) view.getTag() == 5) {
                        ChargeFee = priceList.get(4);
                    } else if ((Integer) view.getTag() == 6) {
                        ChargeFee = priceList.get(5);
                    } else if ((Integer) view.getTag() == 7) {
                        ChargeFee = priceList.get(6);
                    } else if ((Integer) view.getTag() == 8) {
                        ChargeFee = priceList.get(7);
                    } else if ((Integer) view.getTag() == 9) {
                        ChargeFee = priceList.get(8);
                    }

                    checkPerm(ChargeFee);
                }
            });
            textV.add(temp);
        }
    }


}

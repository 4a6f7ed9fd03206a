/*
 * Runs a mobile recharge form where the user enters a 10-digit number and an amount, picks an
 * operator and a circle from lists read out of stored preferences, and sends a recharge request to
 * the server. Typing the fourth digit, or picking a contact, starts a prefix lookup whose JSON
 * answer preselects the operator and circle by matching a code and a name. The chosen operator and
 * circle are kept as indexes into three arrays, where index 0 is a placeholder that validation
 * rejects. A submit click first runs validateInput, then compares the stored wallet points with
 * the stored minimum, and only then sends the request; on success it broadcasts RECHARGE_HIT and
 * closes the screen.
 */
package com.renbemex.freemobilerecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.data.ApiResponse;
import com.app.promo.AppUtils;
import com.app.promo.Logger;
import com.app.promo.OptionsPopup;

public class RechargeActivity extends AdActivity implements OptionsPopup.ItemSelectionListener {
    private Toolbar toolbar;
    /**
     * These fields hold a snapshot of the form, taken on a valid submit click. submitRecharge
     * reads these fields, so a Retry from the error dialog resends the same values.
     */
    private String rechargeAmount, mobileNumber, operatorCode, operatorName, circleName;
    private ProgressDialog progressDialog;
    EditText mobileNumberInput, rechargeAmountInput;
    TextView operatorTextView, circleTextView;
    String[] operatorCodes, operatorNames, circleNames;
    Context context;
    OptionsPopup operatorPicker, circlePicker;
    /**
     * Request code that lets onActivityResult tell the contact-picker result apart from other
     * results.
     */
    private final int contactRequestCode = 2;
    /**
     * Indexes into operatorCodes/operatorNames and into circleNames, where 0 is the placeholder
     * entry that means nothing is chosen.
     */
    private int selectedOperatorIndex = 0, selectedCircleIndex = 0;
    /**
     * Prefix of the last lookup that returned a non-empty operator code. Null means no result is
     * in place, which lets the text watcher and the contact picker start a new lookup.
     */
    private String lookedUpPrefix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.txtRecharge));

        operatorTextView = (TextView) findViewById(R.id.mobileOperatorSpinner);
        circleTextView = (TextView) findViewById(R.id.mobileCircleSpinner);

        mobileNumberInput = (EditText) findViewById(R.id.mobileNumber);
        rechargeAmountInput = (EditText) findViewById(R.id.rechargeAmount);

        findViewById(R.id.rechargeRequestBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    rechargeAmount = getRechargeAmount();
                    mobileNumber = getMobileNumber();
                    operatorCode = getOperatorCode();
                    operatorName = getOperatorName();
                    circleName = getCircleName();
                    // Points are stored as a string. validateInput has already parsed the same
                    // stored value, so a click that reaches this line has numeric points.
                    float walletPoints = Float.parseFloat(prefs.getPoints());
                    // Example: with a minimum of 50 and 40 points, the minimum-balance dialog is
                    // shown instead of submitting, even though an amount of 20 passed validation.
                    if (Float.parseFloat(prefs.getMinRecharge()) <= walletPoints) {
                        submitRecharge();
                    } else {
                        FreeRechargeApplication.getInstance().showMinimumBalanceDialog(RechargeActivity.this, prefs.getMinRecharge());
                    }
                }
            }
        });

        findViewById(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        });


        // Each preference string holds a '#'-separated list. The code uses the same index into
        // operatorCodes and operatorNames, so entry i of one must match entry i of the other.
        operatorCodes = prefs.getProviderCode().split("#");
        operatorNames = prefs.getProviderName().split("#");
        circleNames = prefs.getCircle().split("#");
        // Index 0 of each list is a placeholder meaning "nothing selected"
        List <String> options = new ArrayList<String>(Arrays.asList(operatorCodes));
        // Prepending moves every real entry up by one, so entry i of the stored list becomes i+1
        // here. Each of the three arrays gets one placeholder, which keeps the codes and names
        // aligned.
        options.add(0,"-1");
        operatorCodes = options.toArray(new String[0]);



         options = new ArrayList<String>(Arrays.asList(operatorNames));
        options.add(0,"Select Mobile Operator");
        operatorNames = options.toArray(new String[0]);

         options = new ArrayList<String>(Arrays.asList(circleNames));
        options.add(0,"Select Mobile Circle");
        circleNames = options.toArray(new String[0]);

        mobileNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, not just the changed span. Below four characters, any
                // earlier lookup is discarded and the operator goes back to the placeholder, but
                // the circle selection is left as it is.
                int len = mobileNumberInput.getText().toString().length();
                if (len >= 4) {
                    Logger.log("start:" + start + " before:" + before);

                } else if (len < 4) {
                    lookedUpPrefix = null;
                    selectedOperatorIndex = 0;
                    operatorTextView.setText(operatorNames[selectedOperatorIndex]);
                }
                // Starts one lookup when the fourth character arrives. before == 0 means
                // characters were added and none were replaced. Example: typing '9876' looks up
                // '9876'; deleting back to '987' clears the result, and typing a fourth digit
                // again starts a new lookup.
                if (lookedUpPrefix == null && len == 4 && before == 0) {
                    String prefix = mobileNumberInput.getText().toString().trim();
                    lookupPrefix(prefix);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // The activity itself is this picker's listener, and the index it reports is used directly
        // as selectedOperatorIndex, with the placeholder at 0.
        operatorPicker = new OptionsPopup(this, operatorNames, false);
        operatorPicker.setItemListener(this);
        operatorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(RechargeActivity.this);
                operatorPicker.showAnchored(view);
            }
        });
        circlePicker = new OptionsPopup(this, circleNames, false);
        // The circle picker has its own listener because the activity's listener methods serve the
        // operator picker.
        circlePicker.setItemListener(new OptionsPopup.ItemSelectionListener() {
            @Override
            public void onItemValueSelected(String value) {

            }

            @Override
            public void onItemIndexSelected(int index) {
                selectedCircleIndex = index;
                circleTextView.setText(circleNames[selectedCircleIndex]);
            }
        });
        circleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(RechargeActivity.this);
                circlePicker.showAnchored(view);
            }
        });
        context = this;
        findViewById(R.id.btn_plans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(context)) {
                    if (selectedOperatorIndex == 0) {
                        showToast(getString(R.string.errorMsgValidOperator));
                    }
                } else {
                    showToast("No connection found. Please connect & try again.");
                }
            }
        });
        // Must run after the arrays are built, because it sets both labels from their placeholder
        // entries.
        resetForm();
        scheduleAds(false);
        loadNinegameBanner();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    private void showProgress() {
        // A new dialog is made only when none is showing, so repeated calls never stack dialogs.
        // hideProgress dismisses whichever dialog is current.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void pickContact() {
        Intent intentPick = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        // With the phone content type, the pick returns a URI for a single phone row.
        // onActivityResult then queries that URI for its NUMBER column.
        intentPick.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intentPick, contactRequestCode);
    }


    private void lookupPrefix(final String prefix) {
        // The prefix is appended as a plain query value. The reply is read as JSON with
        // operator_code and circle fields.
        String url = prefs.getDomain() + "get_operator.php?prefix=" + prefix;
        Logger.log("url operator: " + url);

        final Request request = new Request.Builder()
                .url(url)
                .build();
        FreeRechargeApplication.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            // A failure is only logged. lookedUpPrefix stays null, so the next qualifying edit or
            // contact pick tries again.
            @Override public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read on the HTTP callback thread. Applying the result is posted
                    // to the UI thread because it changes views and the selection fields.
                    final String body = response.body().string();
                    Logger.log("response: ** " + body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject operator = new JSONObject(body);
                                String code = operator.optString("operator_code");
                                String circle = operator.optString("circle");
                                // optString gives "" for a missing field, so a missing or empty
                                // operator_code leaves the form and lookedUpPrefix untouched, and
                                // a later edit can retry.
                                if (code.equals("")) {
                                    return;
                                }
                                // Both loops start at 1 to skip the placeholder and compare
                                // ignoring case. They do not stop at a match, so with duplicate
                                // entries the last match wins. An unmatched code or circle leaves
                                // that selection as it was.
                                for (int i = 1; i < operatorCodes.length; i++) {
                                    if (operatorCodes[i].equalsIgnoreCase(code)) {
                                        selectedOperatorIndex = i;
                                        operatorTextView.setText(operatorNames[i]);
                                    }
                                }
                                for (int i = 1; i < circleNames.length; i++) {
                                    if (circleNames[i].equalsIgnoreCase(circle)) {
                                        selectedCircleIndex = i;
                                        circleTextView.setText(circleNames[i]);
                                    }
                                }
                                // Recorded after any parsed reply with a non-empty code, even when
                                // neither list matched.
                                lookedUpPrefix = prefix;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    response.close();
                }
            }
        });
    }

    private void submitRecharge() {
        showProgress();
        // Sends the operator code, circle, operator name, user id, amount and number as query
        // values, plus the current time in milliseconds. Spaces in the circle name become %20.
        String rechargeUrl = prefs.getDomain() + "RechargeManually.php?operator_code=" + operatorCode + "&recharge_date_time=" + System.currentTimeMillis() + "&circle=" + circleName.replace(" ", "%20") + "&operator_name=" + operatorName + "&user_id=" + prefs.getUserId() + "&recharge_amount=" + rechargeAmount + "&recharge_number=" + mobileNumber;
        Logger.log("url balance: " + rechargeUrl);

        final Request request = new Request.Builder()
                .url(rechargeUrl)
                .build();
        FreeRechargeApplication.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        showServerError();
                    }
                });
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    // A non-success status goes through onFailure, so both paths hide the progress
                    // dialog and show the Retry/Close dialog.
                    onFailure(call, new IOException("Unexpected code " + response.code()));
                } else {
                    final String body = response.body().string();
                    Logger.log("response: ** " + body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Stays null when the body is not valid JSON, which selects the
                                // server-error dialog below.
                                ApiResponse apiResponse = null;
                                try {
                                    apiResponse = new ApiResponse(body);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // A response value of "1" means success. Any other value shows the
                                // server's message as a toast and leaves the form open for another
                                // try.
                                if (apiResponse != null && apiResponse.getResponse().equals("1")) {

                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(RechargeActivity.this);
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Recharge successful");
                                    alertDialog.setMessage(apiResponse.getMessage());

                                    alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // RECHARGE_HIT is broadcast only after the user
                                            // confirms the success dialog, and then the screen
                                            // closes.
                                            sendBroadcast(new Intent("RECHARGE_HIT"));
                                            finish();
                                        }
                                    });

                                    alertDialog.create().show();

                                } else if (apiResponse == null) {
                                    showServerError();
                                } else {
                                    Toast.makeText(RechargeActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Placed outside the try, so the progress dialog is hidden whichever
                            // way the body was handled, including after a caught exception.
                            hideProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shared by network failures, non-success statuses and unparseable bodies. Close ends the
     * activity; Retry resubmits using the values captured at the last valid click.
     */
    private void showServerError() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Server Error");
        alertDialog.setMessage("Sorry there was an error getting data from the server pls retry or try again later.");
        alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitRecharge();
            }
        });

        alertDialog.create().show();
    }

    /**
     * Clearing the number field also fires the text watcher, which sets lookedUpPrefix back to
     * null because the length drops below four.
     */
    protected void resetForm() {
        mobileNumberInput.setText("");
        rechargeAmountInput.setText("");
        selectedOperatorIndex = 0;
        operatorTextView.setText(operatorNames[selectedOperatorIndex]);
        selectedCircleIndex = 0;
        circleTextView.setText(circleNames[selectedCircleIndex]);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own message: the
     * number is exactly 10 characters, the amount is not blank, the amount is from 10 to 100
     * inclusive, the wallet is loaded and not below the amount, then an operator and a circle are
     * chosen. Example: an amount of 150 fails with the 'lesser than Rs 100' error before the
     * wallet is read.
     */
    private boolean validateInput() {
        if (mobileNumberInput.getText().toString().length() != 10) {
            mobileNumberInput.setError("Mobile Number should be 10 digits");
        } else {

            String amount = rechargeAmountInput.getText().toString();
            if (amount.trim().equals("")) {
                rechargeAmountInput.setError("Please enter a recharge amount between 10 and 100");
            } else {
                // Parsed as a float, so a decimal amount such as 10.5 passes the range check.
                float amountNum = Float.parseFloat(amount);
                if (amountNum < 10) {
                    rechargeAmountInput.setError("Recharge Value should be higher than Rs 10");
                } else if (amountNum > 100) {
                    rechargeAmountInput.setError("Recharge Value should be lesser than Rs 100");
                } else {
                    String walletPoints = prefs.getPoints();
                    // The stored points hold "Loading" until the value is known, so this must be
                    // checked before the parse below.
                    if (walletPoints.equals("Loading")) {
                        FreeRechargeApplication.getInstance().showAlertDialogWithDismiss(this, "Your wallet value is not available. Please wait for a couple of minutes and try again.", null, true);
                    } else if (amountNum > Float.parseFloat(walletPoints)) {
                        FreeRechargeApplication.getInstance().showAlertDialogWithDismiss(this, "Your current wallet value is Rs " + walletPoints + ". Please try again with a value lesser than your wallet value.", null, true);
                    } else if (selectedOperatorIndex == 0) {
                        FreeRechargeApplication.getInstance().showAlertDialog(this, "Please select your Mobile Operator.", null);

                    } else if (selectedCircleIndex == 0) {
                        FreeRechargeApplication.getInstance().showAlertDialog(this, "Please select your Mobile Circle.", null);

                    } else {
                        return true;
                    }
                }
            }

        }

        return false;
    }

    private String getMobileNumber() {
        return mobileNumberInput.getText().toString();
    }

    private String getRechargeAmount() {
        return rechargeAmountInput.getText().toString();
    }


    /**
     * Index 0 would return the "-1" placeholder. These getters are called only after validateInput
     * has required real indexes.
     */
    private String getOperatorCode() {
        return operatorCodes[selectedOperatorIndex];
    }

    private String getOperatorName() {
        return operatorNames[selectedOperatorIndex];
    }

    private String getCircleName() {
        return circleNames[selectedCircleIndex];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result for request code 1 carries an amount in the "amount" extra, which replaces the
        // amount field.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String newText = intent.getStringExtra("amount");
                rechargeAmountInput.setText(newText);
            } else if (resultCode == RESULT_CANCELED) {

            }
        } else if (requestCode == contactRequestCode) {
            if (resultCode == RESULT_OK) {
                // Clearing the field first fires the text watcher, which drops any earlier lookup
                // so the picked number gets its own.
                mobileNumberInput.setText("");
                Uri contactData = intent.getData();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor c = context.getContentResolver().query(contactData, projection, null, null, null);
                c.moveToFirst();
                String num = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                c.close();
                if (num != null && !num.equals("")) {
                    // Normalises the picked number by removing the +91 country code, spaces and
                    // dashes, then one leading zero. Example: '+91 98765-43210' becomes
                    // '9876543210', and '09876543210' becomes '9876543210'.
                    num = num.replace("+91", "").replace(" ", "").replace("-", "");
                    if (num.startsWith("0")) {
                        num = num.substring(1);
                    }
                    // isValidNumber shows a toast and returns false for blank or short numbers.
                    // Numbers of ten or more characters go on to AppUtils.isValidNumber, which
                    // decides whether the number is filled in.
                    if (isValidNumber(num)) {
                        if (num.length() < 10) {
                            showToast(getString(R.string.errorMsgValidMobile));
                        } else if (AppUtils.isValidNumber(num)) {
                            mobileNumberInput.setText(num);
                            // The first four digits are looked up here directly, because setting a
                            // full ten-digit number never meets the text watcher's length-4
                            // trigger.
                            String prefix = num.substring(0, 4);
                            if (lookedUpPrefix == null) {
                                lookupPrefix(prefix);
                            }
                        } else {
                            showToast(getString(R.string.errorMsgValidMobile));
                        }
                    }
                } else {
                    showToast(getString(R.string.errorMsgValidMobile));
                }
            } else if (resultCode == RESULT_CANCELED) {

            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true for any string of ten or more characters; blank input and shorter input each
     * get their own toast.
     */
    private boolean isValidNumber(String num) {
        boolean isValid = false;
        if (num == null || num.equals("")) {
            showToast(getString(R.string.provide_number));
        } else if (num.length() < 10) {
            showToast(getString(R.string.provide_valid_number));
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onItemValueSelected(String value) {

    }

    @Override
    public void onItemIndexSelected(int index) {
        // Only the operator picker reports here, so the index updates the operator selection and
        // its label.
        selectedOperatorIndex = index;
        operatorTextView.setText(operatorNames[selectedOperatorIndex]);
    }
}

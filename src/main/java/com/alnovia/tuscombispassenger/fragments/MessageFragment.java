/*
 * Lets the passenger write a message to the currently selected company and send it, showing a
 * success dialog when the server's reply contains "success". onCreateView builds the form and
 * attaches two click handlers. The first is a hidden tap counter on the company label that flips
 * the stored "server" URL and the "isTest" flag between two values. The second validates both
 * fields and then hands the message text and company id to NetworkUtils. The tap count is held per
 * fragment instance, so a newly created fragment starts counting again from zero.
 */
package com.alnovia.tuscombispassenger.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.utils.DeliveryBoy;
import com.alnovia.tuscombispassenger.utils.NetworkUtils;
import com.alnovia.tuscombispassenger.utils.Preference;
import com.alnovia.tuscombispassenger.utils.Utils;
import com.alnovia.tuscombispassenger.utils.VectorDrawableUtils;
import com.alnovia.tuscombispassenger.widgets.SweetAlertDialog;

public class MessageFragment extends Fragment {

    public EditText subjectInput;
    public EditText messageInput;
    /**
     * Taps on the company label since the last environment switch; each switch sets it back to 0.
     */
    public int tapCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, null);
        // AppCompat's vector-from-resources switch is a static, process-wide setting, so turning
        // it on here affects every later inflation, not only this view.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getActivity().setTitle(getString(R.string.send_messages_to_company));
        subjectInput = view.findViewById(R.id.etSubject);
        messageInput = view.findViewById(R.id.etMessage);
        Utils.setCompanyTextColorOnView(view.findViewById(R.id.tvContactCompany));
        Utils.setCompanyTextColorOnView(view.findViewById(R.id.textlogin));
        // Five taps on the company label toggle between the test and production servers
        view.findViewById(R.id.tvContactCompany).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapCount++;
                // The stored "isTest" flag defaults to false, so the first switch always goes to
                // the test server. For example, taps one to four do nothing; the fifth tap stores
                // the test URL, sets isTest to true and resets the count; five more taps switch
                // back to production.
                if (tapCount >= 5 && !Preference.getGlobalInstance().getValue(getActivity(), "isTest", false)) {
                    Toast.makeText(getActivity(), "Test Environment", Toast.LENGTH_SHORT).show();
                    Preference.getGlobalInstance().put(getActivity(), "server", "https://server.example/test_restapi/");
                    Preference.getGlobalInstance().put(getActivity(), "isTest", true);
                    tapCount = 0;
                } else if (tapCount >= 5 && Preference.getGlobalInstance().getValue(getActivity(), "isTest", false)) {
                    Toast.makeText(getActivity(), "Production Environment", Toast.LENGTH_SHORT).show();
                    Preference.getGlobalInstance().put(getActivity(), "server", "https://server.example/restapi/");
                    Preference.getGlobalInstance().put(getActivity(), "isTest", false);
                    tapCount = 0;
                }
            }
        });
        Button sendBtn = view.findViewById(R.id.btnSend);
        VectorDrawableUtils.setCompanyColor(sendBtn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before anything is sent. Otherwise the request is
                // skipped and an error is set on the empty field.
                if (TextUtils.isEmpty(subjectInput.getText())) {
                    subjectInput.setError("Please provide title");
                    return;
                }

                if (TextUtils.isEmpty(messageInput.getText())) {
                    messageInput.setError(getString(R.string.please_title));
                    return;
                }

                // The reply arrives through the DeliveryBoy callback and is cast to String. Only a
                // success reply produces visible feedback; any other reply shows nothing. The
                // company id comes from AppController's selectedCompany at the moment of the tap.
                NetworkUtils.getInstance(getActivity()).sendMessagetoCompany(new DeliveryBoy() {
                                                                                 @Override
                                                                                 public void deliver(Object object) {
                                                                                     String result = ((String) object);
                                                                                     // The check ignores case, so "Success" and "SUCCESS"
                                                                                     // both match, as does any longer reply that contains
                                                                                     // the word.
                                                                                     if (result.toLowerCase().contains("success")) {
                                                                                         SweetAlertDialog confirmDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                                                                                         confirmDialog.setTitleText(getString(R.string.successfully_sent))
                                                                                                 .setContentText(getString(R.string.message_sent_to_company))
                                                                                                 .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                     @Override
                                                                                                     public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                                         // Confirming only closes the dialog; both input
                                                                                                         // fields keep their text.
                                                                                                         sweetAlertDialog.dismiss();
                                                                                                     }
                                                                                                 }).show();
                                                                                     }
                                                                                 }
                                                                             }, AppController.getInstance().selectedCompany.getId(),
                        messageInput.getText().toString());
            }
        });
        return view;
    }
}

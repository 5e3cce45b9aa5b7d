/*
 * Shows the logged-in passenger's full name and email, with links to the edit-profile and
 * change-password screens. Each time the view is created, it reads the passenger from
 * AppController and, when a company colour is set, tints the header with it.
 */
package com.alnovia.tuscombispassenger.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alnovia.tuscombispassenger.AppController;
import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.activities.ChangePasswordActivity;
import com.alnovia.tuscombispassenger.activities.EditProfileActivity;

public class ProfileFragment extends Fragment{
    public TextView editProfileView;
    public TextView changePasswordView;
    public TextView usernameView, emailView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, null);
        getActivity().setTitle(getString(R.string.profile));
        editProfileView = view.findViewById(R.id.tvEditProfie);
        changePasswordView = view.findViewById(R.id.tvChangePass);
        usernameView = view.findViewById(R.id.tvUsername);
        emailView = view.findViewById(R.id.tvUserEmail);

        // The a_space_b string resource takes the first name and the last name as its two format
        // arguments.
        usernameView.setText(getString(R.string.a_space_b, AppController.getLoggedInPassenger().getFirstName(),
                AppController.getLoggedInPassenger().getLastName()));
        emailView.setText(AppController.getLoggedInPassenger().getEmail());
        editProfileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the profile editor also finishes the host activity, so it is not on the
                // back stack. Changing the password leaves the host activity in place.
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                // getActivity() returns null when the fragment is no longer attached, so finish is
                // called only when a host activity is present.
                if (getActivity()!= null) {
                    getActivity().finish();
                }
            }
        });
        changePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
            }
        });
        // A companyColor of 0 means no colour is set; in that case the layout's own backgrounds
        // are left unchanged.
        if(AppController.companyColor != 0) {
            view.findViewById(R.id.profile_layout).setBackgroundColor(AppController.companyColor);
            view.findViewById(R.id.header_cover_image).setBackgroundColor(AppController.companyColor);
        }
        return view;
    }
}
